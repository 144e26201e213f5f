/*
 * Renders MapperTpl.java into a mapper interface for one entity from the class data and remark
 * alone, written to the dao package as <clazz>Mapper.java.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.common.Kv;
import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DaoMapper extends ICreator{

	private String pkg = ICreator.pkg+".dao";
	
	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+"Mapper.java");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		
		Kv kv = createTplData(clazz);
		kv.set("remark", para.get("remark"));
		
		return engine.getTemplate(tplPath+"MapperTpl.java").renderToString(kv);
	}
	
}
