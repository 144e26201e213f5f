/*
 * Builds a service interface by plain string concatenation: it imports the entity from the domain
 * package, extends BaseService typed with that entity, and fills a Javadoc header from para's
 * remark, timeStr() and author; the field list is not read.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ServiceKit extends ICreator{

	private String pkg = ICreator.pkg+".service";

	public File getFile(String clazz) {
		return new File(filePath(pkg)+clazz+"Service.java");
	}

	public String createStr(String clazz,List<Map> fieldList,Map para) {
		StringBuffer buf = new StringBuffer();
		buf.append("package "+pkg+";\n\n"
				+ "import "+ICreator.pkg+".domain."+clazz+";\n"
				+ "import com.calsanix.common.BaseService;\n\n"
				+ "/**\n"
				+ " * 类名称: "+clazz+"Service<br>\n"
				+ " * 类描述: "+para.get("remark")+"<br>\n"
				+ " * 修改时间: "+timeStr()+"<br>\n"
				+ " * @author "+author+"\n"
				+ " */\n"
				+ "public interface "+clazz+"Service extends BaseService<"+clazz+"> {\n"
						+ "   \n}\n");
		return buf.toString();
	}

}
