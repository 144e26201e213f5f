/*
 * Renders the class's service script from ServiceTpl.js. For directory name d the file is
 * d/dService.js under dirPath + pageModel. The template gets no field list, only the template
 * data, the remark and the directory name.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class JsServiceKit extends PageKit {
    @Override
    public File getFile(String clazz) {
        String fileDir = getFileDir(clazz);
        return new File(dirPath + pageModel + "/" + fileDir + "/" + fileDir + "Service.js");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        String fileDir = getFileDir(clazz);
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", fileDir);
        return engine.getTemplate(tplPath + "front/ServiceTpl.js").renderToString(kv);
    }
}
