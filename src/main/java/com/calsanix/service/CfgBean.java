/*
 * Carries one generation run's settings as a mutable bean: every String field takes its PropKit
 * value when the bean is constructed, and setters then override single values for that run.
 */
package com.calsanix.service;

import com.calsanix.common.PropKit;

import java.util.List;

/**
 * Settings of one code generation run. Each String starts at the conf/conf.txt value of the same
 * key; sheetNames is comma-separated and ca holds the kit keywords (service, ddl, front, es).
 */
public class CfgBean {

	/**
	 * Public and static: one value for the whole JVM, shared by every instance and set directly
	 * rather than through a setter.
	 */
	public static String appHome;

	/**
	 * The empty-string default means a missing key reads as "", never null, until a setter is
	 * given null.
	 */
	private String fileName = PropKit.getProperty("fileName", "");
	private String xlsPath = PropKit.getProperty("xlsPath", "");
	private String sheetNames = PropKit.getProperty("sheetNames", "");
	private String pkg = PropKit.getProperty("pkg", "");
	private String tplPath = PropKit.getProperty("tplPath", "");
	private String dirPath = PropKit.getProperty("dirPath", "");
	private String pageDirPath = PropKit.getProperty("pageDirPath", "");
	private String pageModel = PropKit.getProperty("pageModel", "");
	private String author = PropKit.getProperty("author", "");
	/**
	 * No default: ca stays null until setCa is called.
	 */
	private List<String> ca;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getXlsPath() {
		return xlsPath;
	}

	public void setXlsPath(String xlsPath) {
		this.xlsPath = xlsPath;
	}

	public String getSheetNames() {
		return sheetNames;
	}

	public void setSheetNames(String sheetNames) {
		this.sheetNames = sheetNames;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getTplPath() {
		return tplPath;
	}

	public void setTplPath(String tplPath) {
		this.tplPath = tplPath;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getPageDirPath() {
		return pageDirPath;
	}

	public void setPageDirPath(String pageDirPath) {
		this.pageDirPath = pageDirPath;
	}

	public String getPageModel() {
		return pageModel;
	}

	public void setPageModel(String pageModel) {
		this.pageModel = pageModel;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getCa() {
		return ca;
	}

	public void setCa(List<String> ca) {
		this.ca = ca;
	}
}
