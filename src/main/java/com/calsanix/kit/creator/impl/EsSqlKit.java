/*
 * Builds, without a template, a SQL file with one list statement for the table named by para's
 * table entry: each field becomes an optional equality test, rows with status 9 are left out, and
 * paging applies only when maxResult is set. XmlKit's filePath puts the file under
 * resources/es_sql.
 */
package com.calsanix.kit.creator.impl;

import java.io.File;
import java.util.List;
import java.util.Map;

public class EsSqlKit extends XmlKit{

	private String pkg = "resources.es_sql";
	
	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+".sql");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		StringBuilder buf = new StringBuilder();
		buf.append("# ").append(para.get("remark")).append("\n");
		buf.append("# 列表查询\n");
		buf.append("#sql("+para.get("table")+".list)\n");
		buf.append(" select * from "+para.get("table")+"_all\n");
		// 1=1 lets each optional condition below begin with and.
		buf.append("    where 1=1\n");
		
		fieldList.forEach(m->{
			buf.append("    #if("+m.get("field")+")\n").append("        and `"+m.get("field")+"`=").append("#("+m.get("field")+")\n").append("    #end\n");
		});
		buf.append("    and `status` != 9\n");
		buf.append("    order by `id` desc").append("\n");
		buf.append("    #if(maxResult)\n").append("        limit #(startPosition),#(maxResult)\n").append("    #end\n");
		buf.append("#end\n");
		return buf.toString();
	}
	
}
