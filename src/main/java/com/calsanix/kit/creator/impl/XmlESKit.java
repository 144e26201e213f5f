/*
 * Builds an XML mapper of SQL fragments for a search-index store, written to
 * esmapper/<clazz>Mapper.xml. createStr derives an index and a type name from the class name, then
 * appends an insert fragment, a findCount and findList pair, and an update fragment in that order
 * inside one mapper element. Optional parts are wrapped in isNotEmpty tags keyed on a parameter
 * name, with type="String" added for text properties.
 */
package com.calsanix.kit.creator.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class XmlESKit extends XmlKit {

	@Override
	public File getFile(String clazz) {
		return new File(dirPath+"esmapper/"+clazz+"Mapper.xml");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		
		StringBuffer buf = new StringBuffer();
		// The first two letters of the class name become a prefix: BaIp gives type ba_ip and index
		// ba_ip_all. A name shorter than two characters makes substring throw.
		String esIndex = clazz.substring(0,2).toLowerCase()+"_"+clazz.substring(2).toLowerCase()+"_all";
		String esType =  clazz.substring(0,2).toLowerCase()+"_"+clazz.substring(2).toLowerCase();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<mapper namespace=\""+clazz+"Mapper\">\n");
		buf.append(insertStr(clazz, fieldList, esType,esIndex));
		buf.append(findStr(clazz, fieldList, esType));
		buf.append(updateStr(clazz, fieldList, esType));
		buf.append("\n</mapper>");
		return buf.toString();
	}
	
	//update
	private StringBuffer updateStr(String clazz,List<Map> filed,String esType) {
		StringBuffer buf = new StringBuffer();
		buf.append("\t<sql id=\"update\">\n\t\tupdate "+esType+" set\n");
		List<String> arr = Arrays.asList("status","update_user_name","update_user_id","update_time");
		for(int i=0;i<arr.size();i++) {
			// Only status omits the String type attribute, and only the last column, update_time,
			// gets no trailing comma.
			buf.append("\t\t<isNotEmpty property=\""+arr.get(i)+"\""+("status".equals(arr.get(i))?"":" type=\"String\"")+">\n"
					+ "\t\t\t"+arr.get(i)+"=#{"+arr.get(i)+"}"+(i==arr.size()-1?"":",")+"\n"
					+ "\t\t</isNotEmpty>\n");
		}
		buf.append("\t\t where\n"
				+ "\t\t<isNotEmpty property=\"uid\">\n"
				+ "\t\t\t uid=#{uid}\n"
				+ "\t\t</isNotEmpty>\n"
				+ "\t</sql>\n\n");
		return buf;
	}
	
	private StringBuffer insertStr(String clazz,List<Map> filed,String esType,String esIndex) {
		StringBuffer buf = new StringBuffer();
		buf.append("\t<sql id=\"insert\">\n"
				+ "\t\tinsert into\n"
				+ "\t\t"+esIndex+"."+esType+" (\n");
		// tag counts emitted columns so only the first gets no leading comma; field names are
		// lower-cased.
		int tag = 0;
		for(Map map:filed) {
			String field = (map.get("field")+"").toLowerCase();
			String type = getFiledType(map.get("cate")+"");
			
			// Fields for which isMust holds are listed unconditionally; the rest are wrapped in
			// isNotEmpty.
			buf.append(isMust(map)? "\t\t"+(tag++==0?"":",")+field+"\n" : "\t\t<isNotEmpty property=\""+field+"\""+("String".equals(type)?" type=\"String\">\n":">\n")+
					"\t\t\t"+(tag++==0?"":",")+field+"\n"
					+ "\t\t</isNotEmpty>\n");
		}
		buf.append("\t\t)\n"
				+ "\t\tvalues (\n");
		// Reset so the values list counts its own commas; here every value is wrapped in
		// isNotEmpty.
		tag = 0;
		for(Map map:filed) {
			String field = (map.get("field")+"").toLowerCase();
			String type = getFiledType(map.get("cate")+"");
			buf.append(
					"\t\t<isNotEmpty property=\""+field+"\""+("String".equals(type)?" type=\"String\">\n":">\n")+
					"\t\t\t"+(tag++==0?"":",")+"#{"+field+"}\n"
					+ "\t\t</isNotEmpty>\n");
		}
		buf.append("\t\t)\n"
				+ "\t</sql>\n\n");
		return buf;
	}

	private StringBuffer findStr(String clazz,List<Map> filed,String esType) {
		StringBuffer buf = new StringBuffer();
		// filter holds exact-match parameters; conditions is a fixed set of column names searched
		// together by the one free-text condition parameter.
		List<String> filter = Arrays.asList("uid","insert_user_id","tru","status");
		List<String> conditions = Arrays.asList("ip","ip_md5","url","md5","name","domain","organization","version","information","interpolator","beforetitle","aftertitle","faketarget");
		StringBuffer condBuf = new StringBuffer();
		List<String> _conditions = new ArrayList<>();
		// Only entity fields whose lower-cased name is in conditions join the search, in field
		// order; fields Name and Url give and (name like #{condition} or url like #{condition}).
		filed.forEach(fMap->{
			if(conditions.contains((fMap.get("field")+"").toLowerCase()))_conditions.add((fMap.get("field")+"").toLowerCase());
		});
		// With no matching fields condBuf stays empty and neither statement gets a condition
		// clause.
		if(_conditions.size()>0) {
			condBuf.append("\t\t<isNotEmpty property=\"condition\" type=\"String\">\n"
				+ "\t\t\tand (");
			for(int i=0;i<_conditions.size();i++)
				condBuf.append((i==0?"":" or ")+_conditions.get(i)+" like #{condition}");
			condBuf.append(")\n"
				+ "\t\t</isNotEmpty>\n");
		}
		
		buf.append("\t<sql id=\"findCount\">\n"
				+ "\t\tselect count(1) from "+esType+" where 1=1\n");
		buf.append("\n");
		buf.append(condBuf);
		// status and uid are written without the String type attribute, the other two with it.
		filter.forEach(x->buf.append("\t\t<isNotEmpty property=\""+x+"\""+(("status".equals(x)||"uid".equals(x))?"":" type=\"String\"")+">\n"
				+ "\t\t\t and "+x+"=#{"+x+"}\n"
				+ "\t\t</isNotEmpty>\n"));
		// Both date bounds are exclusive and written as &gt; and &lt;, because raw angle brackets
		// would break the XML.
		buf.append("\t\t<isNotEmpty property=\"startDate\" type=\"String\">\n"
				+ "\t\t\t and datatime &gt; #{startDate}\n"
				+ "\t\t</isNotEmpty>\n"
				+ "\t\t<isNotEmpty property=\"endDate\" type=\"String\">\n"
				+ "\t\t\t and datatime &lt; #{endDate}\n"
				+ "\t\t</isNotEmpty>\n");
		buf.append("\n");
		buf.append("\t</sql>\n\n");
		buf.append("\t<sql id=\"findList\">\n"
				+ "\t\tselect * from "+esType+" where 1=1\n");
		buf.append("\n");
		// The same condBuf contents go into both statements, so findCount and findList share their
		// filters.
		buf.append(condBuf);
		filter.forEach(x->buf.append("\t\t<isNotEmpty property=\""+x+"\""+(("status".equals(x)||"uid".equals(x))?"":" type=\"String\"")+">\n"
				+ "\t\t\t and "+x+"=#{"+x+"}\n"
				+ "\t\t</isNotEmpty>\n"));
		buf.append("\t\t<isNotEmpty property=\"startDate\" type=\"String\">\n"
				+ "\t\t\t and datatime &gt; #{startDate}\n"
				+ "\t\t</isNotEmpty>\n"
				+ "\t\t<isNotEmpty property=\"endDate\" type=\"String\">\n"
				+ "\t\t\t and datatime &lt; #{endDate}\n"
				+ "\t\t</isNotEmpty>\n");
		// Only findList pages its results, through limit and offset.
		buf.append("\t\t<isNotEmpty property=\"maxResult\">\n"
				+ "\t\t\tlimit #{maxResult}\n"
				+ "\t\t</isNotEmpty>\n"
				+ "\t\t<isNotEmpty property=\"startPosition\">\n"
				+ "\t\t\toffset #{startPosition}\n"
				+ "\t\t</isNotEmpty>\n");
		buf.append("\t</sql>\n\n");
		return buf;
	}

}
