/*
 * Renders a controller source for one entity: createStr trims each field name, adds isMust and a
 * Java type to every field map, then fills the ActionTpl.java template with the class data,
 * remark, fields and a date flag, while getFile places the result in the controller package as
 * <clazz>Controller.java.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.common.Kv;
import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ControllerKit extends ICreator{

	private String pkg = ICreator.pkg+".controller";
	
	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+"Controller.java");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		
		// Writes into the caller's maps; fieldType has to be set here because hasDate reads it. A
		// null field name becomes the text null.
		fieldList.forEach(x->{
			x.put("field",(x.get("field")+"").trim());
			x.put("isMust", isMust(x));
			x.put("fieldType", getFiledType(x.get("cate")+""));
		});
		
		Kv kv = createTplData(clazz);
		kv.set("remark", para.get("remark"));
		kv.set("fieldList", fieldList);
		kv.set("hasDate", hasDate(fieldList));
		
		return engine.getTemplate(tplPath+"ActionTpl.java").renderToString(kv);
	}
	
	
	protected boolean hasDate(List<Map> fieldList) {
		// True only if some field is typed Date and also carries a non-empty filter value.
		return fieldList.stream().filter(x->
			x.get("filter")!=null && "Date".equalsIgnoreCase(String.valueOf(x.get("fieldType")))&& String.valueOf(x.get("filter")).length()>0)
		.count()>0;
	}

}
