/*
 * Renders list.html from listTpl.html with a "condition" string made of "/"-joined field labels.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ListKit extends PageKit {

    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/list.html");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("condition", getCondition(fieldList, para));
        return engine.getTemplate(tplPath + "front/listTpl.html").renderToString(kv);
    }

    /**
     * Unlike CtrlKit's getConditionLabel, the match here is exact and case-sensitive with no
     * trimming, and each field row adds its remark1 at most once, in field-list order. Example:
     * conditions {"name"} against fields "name" and "Name" give only the first row's label. para
     * "condition" must be a String[] when present.
     */
    private String getCondition(List<Map> fieldList, Map para) {
        StringBuilder buf = new StringBuilder();
        if (para.get("condition") != null) {
            List<String> list = Arrays.asList((String[]) para.get("condition"));
            fieldList.stream().filter(x -> list.contains(x.get("field") + "")).forEach(x -> {
                buf.append(x.get("remark1") + "/");
            });
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

}
