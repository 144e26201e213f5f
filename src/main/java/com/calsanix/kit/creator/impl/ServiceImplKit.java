/*
 * Renders ServiceImpTpl.java into a service implementation for one entity from the class data and
 * remark only, saved in the service.impl package as <clazz>ServiceImpl.java.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.common.Kv;
import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ServiceImplKit extends ICreator{

	private String pkg = ICreator.pkg+".service.impl";
	
	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+"ServiceImpl.java");
	}

    @Override
    public String createStr(String clazz,List<Map> fieldList, Map para) {
    	
    	Kv kv = createTplData(clazz);
		kv.set("remark", para.get("remark"));
		
		return engine.getTemplate(tplPath+"ServiceImpTpl.java").renderToString(kv);
    }

	
}
