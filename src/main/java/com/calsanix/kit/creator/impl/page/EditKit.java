/*
 * Renders edit.html from editTpl.html after stamping every field row with an "isMust" value, and
 * adds a hasEdit2 flag.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class EditKit extends PageKit {
    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/edit.html");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        // Writes into the caller's row maps, so isMust stays on them for any later reader of the
        // same list.
        fieldList.forEach(x -> x.put("isMust", isMust(x)));

        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", getFileDir(clazz));
        kv.set("fieldList", fieldList);
        kv.set("hasEdit2", hasEdit2(fieldList));

        return engine.getTemplate(tplPath + "front/editTpl.html").renderToString(kv);
    }

    private boolean hasEdit2(List<Map> fieldList) {
        // True when any row's edit value is "2"; an empty list gives false.
        return fieldList.stream().filter(x -> "2".equalsIgnoreCase(String.valueOf(x.get("edit")))).count() > 0;
    }
}
