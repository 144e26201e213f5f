/*
 * Renders detail.html from detailTpl.html. Every field row reaches the template, not only those
 * that showColumn would keep. Each row carries a "field" rewritten to the same codes
 * createFiledLabel uses, except that SELECT keeps the bare field name.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailKit extends PageKit {
    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/detail.html");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", getFileDir(clazz));
        List<Map> detailList = new ArrayList<>();
        // The list is filled after being stored, which works because kv holds the list itself and
        // rendering happens only after the loop.
        kv.set("fieldList", detailList);

        // The encoded "field" goes on a copy of each row, so the caller's list and the kits that
        // run after this one keep the sheet's own fields.
        fieldList.forEach(x -> {
            String field = String.valueOf(x.get("field"));
            // edit "2" is checked first and overrides the tag. Example: a row tagged FILE_EXT gets
            // only its selects value as field.
            if("2".equals(String.valueOf(x.get("edit")))){
                field = field + "||" + x.get("selects");
            } else if ("SELECT_EXT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                field = field + "|" + x.get("selects");
            } else if ("INPUT_DT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                field = field + "=dt";
            } else if ("FILE_EXT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                field = String.valueOf(x.get("selects"));
            }
            Map detail = new HashMap(x);
            detail.put("field", field);
            detailList.add(detail);
        });

        return engine.getTemplate(tplPath + "front/detailTpl.html").renderToString(kv);
    }
}
