/*
 * Renders MapperTpl.xml into an XML mapper for one entity, saved under resources/mapper as
 * <clazz>Mapper.xml, passing para's remark, verify and condition along with the table name, the
 * fields tagged as numeric or not, and an order-by clause chosen per class.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class XmlSqlKit extends XmlKit {

	private String pkg = "resources.mapper";
	
	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+"Mapper.xml");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		Kv kv = createTplData(clazz);
		kv.set("remark", para.get("remark"));
		kv.set("verify", para.get("verify"));
		kv.set("condition", para.get("condition"));
		kv.set("table", getTableName(clazz));
		kv.set("fields", dealField(fieldList));
		kv.set("order", createOrder(clazz,fieldList));
		
		return engine.getTemplate(tplPath+"MapperTpl.xml").renderToString(kv);
	}
	
	/**
	 * Keys are class names made by getClazzName from three table names; any other class falls back
	 * to order by `id` desc in createOrder.
	 */
	private static Map ordMap = Kv.of(getClazzName("basic_platform"), "order by `keyPlat` desc,`id` desc")
			.set(getClazzName("basic_enterprise"), "order by `keyEnterprise` desc,`id` desc")
			.set(getClazzName("basic_ip"), "order by `status` desc,`id` desc"); 
	
	private String createOrder(String clazz,List<Map> fieldList) {
			return String.valueOf(ordMap.getOrDefault(clazz, "order by `id` desc"));
	} 
	
	private static List<String> numbers = Arrays.asList("Integer","Long");
	private List<Map> dealField(List<Map> fieldList) {
		fieldList.stream().forEach(f->{
			String jType = getFiledType(f.get("cate")+"");
			if(jType!="Date" && jType!="String" && !numbers.contains(jType)) {
				System.out.println(jType);
			}
			// isNumber is true only when getFiledType maps cate to Integer or Long.
			f.put("isNumber", numbers.contains(jType));
		});
		return fieldList;
	}

}
