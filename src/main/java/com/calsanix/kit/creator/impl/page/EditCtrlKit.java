/*
 * Renders editCtrl.js from editCtrlTpl.js, passing the template data, the remark, the directory
 * name, the field list and a hasDate flag.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class EditCtrlKit extends PageKit {

    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/editCtrl.js");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", getFileDir(clazz));
        kv.set("fieldList", fieldList);
        kv.set("hasDate", hasDate(fieldList));
        return engine.getTemplate(tplPath + "front/editCtrlTpl.js").renderToString(kv);
    }

    /**
     * True once any row has edit "1" and tag INPUT_DT. Rows with edit "2" or no edit value never
     * count, and an empty list gives false.
     */
    private boolean hasDate(List<Map> fieldList) {
        return fieldList.stream().filter(x ->
                "1".equals(String.valueOf(x.get("edit"))) &&
                        "INPUT_DT".equalsIgnoreCase(String.valueOf(x.get("tag")))
        ).count() > 0;
    }
}
