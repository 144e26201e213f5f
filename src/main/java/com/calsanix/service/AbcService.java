/*
 * REST service abc works on Excel files in the upload folder under apphome: sheets lists a file's
 * sheet names, and creater runs the code generator on one of them.
 */
package com.calsanix.service;

import com.calsanix.common.JBean;
import com.calsanix.kit.creator.Runner;
import com.lxyer.excel.poi.ExcelKit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.redkale.net.http.RestMapping;
import org.redkale.net.http.RestService;

@RestService(name = "abc", automapping=true)
public class AbcService extends BaseService{

	
	@RestMapping(name="sheets", comment="得到所有的sheetName")
	public List<String> sheets(String fileName) {
		
		List<String> sheets = new ArrayList<String>();
		try {
			// Only the plain name is kept, so the lookup stays inside the upload folder; a missing
			// file or a read error gives an empty list.
			if (fileName != null) fileName = new File(fileName).getName();
			File file = new File(apphome, "upload/" + fileName);
			if(file.exists())
				sheets = ExcelKit.getSheetNames(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sheets.stream()
				.filter(x-> !x.contains("版本记录") && 
						!x.contains("表说明") && 
						!x.contains("表名称"))
				.collect(Collectors.toList());
	}
	
	@RestMapping(name="creater", comment="构建代码")
	public JBean creater(CfgBean cfgBean) {
		JBean jBean = new JBean();
		try {
			String fileName = cfgBean.getFileName();
			if (fileName != null) fileName = new File(fileName).getName();
			cfgBean.setXlsPath(new File(apphome, "upload/" + fileName).getPath());
			// appHome is a static field, so its value is shared by every CfgBean.
			CfgBean.appHome = apphome.getPath();
			String res = Runner.run(cfgBean);
			// Newlines and tabs become HTML breaks and spaces for display; an IOException yields
			// code -1 with its message instead.
			res = res.replace("\n", "<br>").replace("\t", "&nbsp;&nbsp;&nbsp;");
			jBean.setBody(res);
		} catch (IOException e) {
			e.printStackTrace();
			jBean.set(-1, e.getMessage());
		}
		
		return jBean;
	}
	
}
