/*
 * Drives one generation run. setCfgBean installs the settings, creators builds the generators
 * chosen by the configured ca entries, and create sends every configured sheet through each of
 * them. Most generators write their own file per sheet. SqlKit output is gathered into one DDL
 * file, and CtrlExtKit data is gathered and rendered into two files under tmp/ once all sheets are
 * done. The text that is printed and returned lists each sheet that completed.
 */
package com.calsanix.kit.creator;

import com.calsanix.common.FileKit;
import com.calsanix.common.Kv;
import com.calsanix.kit.creator.impl.ControllerKit;
import com.calsanix.kit.creator.impl.DaoMapper;
import com.calsanix.kit.creator.impl.EsSqlKit;
import com.calsanix.kit.creator.impl.JavaBeanKit;
import com.calsanix.kit.creator.impl.ServiceImplKit;
import com.calsanix.kit.creator.impl.ServiceKit;
import com.calsanix.kit.creator.impl.SqlKit;
import com.calsanix.kit.creator.impl.XmlESKit;
import com.calsanix.kit.creator.impl.XmlSqlKit;
import com.calsanix.kit.creator.impl.page.ConditionKit;
import com.calsanix.kit.creator.impl.page.CtrlExtKit;
import com.calsanix.kit.creator.impl.page.CtrlKit;
import com.calsanix.kit.creator.impl.page.DetailCtrlKit;
import com.calsanix.kit.creator.impl.page.DetailKit;
import com.calsanix.kit.creator.impl.page.EditCtrlKit;
import com.calsanix.kit.creator.impl.page.EditKit;
import com.calsanix.kit.creator.impl.page.JsServiceKit;
import com.calsanix.kit.creator.impl.page.ListKit;
import com.calsanix.service.CfgBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代码生成流程入口
 *
 */
public class Runner {

	/**
	 * Entries are matched without regard to case against "service", "ddl", "front" and "es". Other
	 * entries add nothing, and a repeated entry adds its creators again, so their output is
	 * produced twice.
	 */
	private static List<ICreator> creators(CfgBean cfgBean){
		List<ICreator> creators = new ArrayList<>();
		List<String> ca = cfgBean.getCa();
		ca.forEach(x->{
			if("service".equalsIgnoreCase(x)){
				creators.add(new JavaBeanKit());
				creators.add(new XmlSqlKit());

				creators.add(new ControllerKit());
				creators.add(new ServiceKit());
				creators.add(new ServiceImplKit());
				creators.add(new DaoMapper());

			}
			if("ddl".equalsIgnoreCase(x)){
				creators.add(new SqlKit());
			}
			if("front".equalsIgnoreCase(x)){
				creators.add(new CtrlKit());
				creators.add(new CtrlExtKit());
				creators.add(new JsServiceKit());
				// list
				creators.add(new ListKit());
				// edit
				creators.add(new EditKit());
				creators.add(new EditCtrlKit());
				creators.add(new ConditionKit());

				// detail
				creators.add(new DetailKit());
				creators.add(new DetailCtrlKit());
			}
			if("es".equalsIgnoreCase(x)){
				creators.add(new XmlESKit());
				creators.add(new EsSqlKit());
			}
		});
		return creators;
	}
	
	public static String create(List<ICreator> creators) throws IOException {
		StringBuffer infoBuf = new StringBuffer();
		StringBuilder sqlBuf = new StringBuilder();

		List<Kv> ctrList = new ArrayList<>();
		infoBuf.append("------------ start ... ------------\n");
		infoBuf.append("create service code path:"+ICreator.dirPath+ "\n");
		infoBuf.append("create page code path:"+ICreator.pageDirPath+ "\n");
		// 每个sheet对应一张表
		ICreator.sheetNames().forEach(k->{
			try {
				List<Map> list = ICreator.readExcelSheet(k);//读取表结构
				// dealData also sees the two leading rows, since they are removed only afterwards.
				dealData(list);
				// 第二行不参与生成
				list.remove(1);
				// Removing index 1 first leaves the first row at index 0; the reverse order would
				// drop the original third row instead. A sheet with fewer than two rows throws
				// here, and the outer catch prints the error and leaves that sheet out of the
				// summary.
				Map rowHead = list.remove(0);//第一行为表关联数据
				String remark = ICreator.getRemark(rowHead);
				String verify = ICreator.getVerify(rowHead);
				String[] condition = ICreator.getCondition(rowHead);
				String clazz = ICreator.getClazzName(rowHead);
				// condition is null when the header row has no must value.
				Kv para = Kv.of("remark",remark).set("verify",verify).set("condition",condition)
						.set("table",k);
				creators.forEach(x->{
					// Only IOException is caught for each creator. Any other exception ends this
					// sheet's loop, skipping its remaining creators and its summary line.
					try {
						if(x instanceof CtrlExtKit){
							Kv kv = ((CtrlExtKit)x).createStrExt(list);
							kv.set("beanFL",ICreator.toLowerCaseFirst(clazz));
							kv.set("beanL",clazz.toLowerCase());
							kv.set("remark",remark);
							ctrList.add(kv);
						}else if(x instanceof SqlKit){
							// DDL text is only collected here; it is written once after all
							// sheets.
							sqlBuf.append(x.createStr(clazz,list,para));
						}else{
							x.createFile(x.createStr(clazz,list,para),clazz);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				});
				infoBuf.append("\t\t==> "+k+"\n");
			}catch (Exception e){
				e.printStackTrace();
			}
		});
		// 单独生成sql数据文件
		if(sqlBuf.length()>0){
			File file = SqlKit.getFile();
			FileKit.strToFile(sqlBuf.toString(),file);
			infoBuf.append("sql.ddl:"+ICreator.dirPath+"resources/ddl/\n\t\t==>"+file.getName()+"\n");
		}
		if(ctrList.size()>0){
			// Templates are resolved under tplPath, and the tmp/ paths resolve against the process
			// working directory.
			String strCtr = ICreator.engine.getTemplate(ICreator.tplPath+"front/ext/CtrlExtTpl.js").renderToString(Kv.of("data",ctrList));
			FileKit.strToFile(strCtr,new File("tmp/listCtrl.js"));

			String strList = ICreator.engine.getTemplate(ICreator.tplPath+"front/ext/listExtTpl.html").renderToString(Kv.of("data",ctrList));
			FileKit.strToFile(strList,new File("tmp/list.html"));
		}
		infoBuf.append("------------ complete! -----------\n");
		System.out.println(infoBuf.toString());
		return infoBuf.toString();
	}

	/**
	 * field为tru的行，filter设为like
	 * @param list
	 */
	private static void dealData(List<Map> list) {
		list.stream().filter(x->"tru".equalsIgnoreCase(x.get("field")+"")).forEach(x->{
			x.put("filter","like");
		});
	}

	public static String run(CfgBean cfgBean) throws IOException{
		// Must come first, because create reads the static paths set here.
		ICreator.setCfgBean(cfgBean);
		List<ICreator> creators = creators(cfgBean);
		return create(creators);
	}
}
