/*
 * Renders condition.html for one class from the conditionTpl.html template, passing the class's
 * template data, the remark from para and the whole field list.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ConditionKit extends PageKit {

    @Override
    public File getFile(String clazz) {
        // Resolves to the same directory as filePath(clazz), spelled out here rather than reused.
        return new File(dirPath + pageModel + "/" + getFileDir(clazz) + "/condition.html");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fieldList", fieldList);
        return engine.getTemplate(tplPath + "front/conditionTpl.html").renderToString(kv);
    }

}
