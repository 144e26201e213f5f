/*
 * Renders an entity class source for one entity: createStr normalises every field map as the
 * controller kit does, also joins two remark columns, then fills BeanTpl.java along with a flag
 * for whether any field is Date.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.common.Kv;
import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class JavaBeanKit extends ICreator{

	private String pkg = ICreator.pkg+".domain";

	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+".java");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		
		fieldList.forEach(x->{
			x.put("field",(x.get("field")+"").trim());
			x.put("isMust", isMust(x));
			x.put("fieldType", getFiledType(x.get("cate")+""));
			// For remark1 Name and remark2 required the remark becomes Name (required).
			x.put("remark",x.get("remark1")+" ("+x.get("remark2")+")");
		});
		
		Kv kv = createTplData(clazz);
		kv.set("remark", para.get("remark"));
		kv.set("fieldList", fieldList);
		kv.set("hasDate", hasDate(fieldList));
		
		return engine.getTemplate(tplPath+"BeanTpl.java").renderToString(kv);
	}
	
	
	protected boolean hasDate(List<Map> fieldList) {
		return fieldList.stream().filter(x->"Date".equalsIgnoreCase(String.valueOf(x.get("fieldType")))).count()>0;
	}

}
