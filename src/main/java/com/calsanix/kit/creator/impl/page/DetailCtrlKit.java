/*
 * Renders detailCtrl.js into the class's page directory from detailCtrlTpl.js, passing the
 * template data, the remark, the directory name and the unchanged field list.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DetailCtrlKit extends PageKit {
    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/detailCtrl.js");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", getFileDir(clazz));
        kv.set("fieldList", fieldList);
        return engine.getTemplate(tplPath + "front/detailCtrlTpl.js").renderToString(kv);
    }
}
