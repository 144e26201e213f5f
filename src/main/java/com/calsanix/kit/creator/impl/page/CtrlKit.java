/*
 * Renders listCtrl.js from CtrlTpl.js. createStr gathers the class's template data, the field
 * list, and a "/"-joined label string for the search conditions. It also adds two comma-separated
 * quoted lists from createFiledLabel: the column labels and the encoded field specs, both only for
 * rows that showColumn keeps.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CtrlKit extends PageKit {

    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/listCtrl.js");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        Kv kv = createTplData(clazz);
        kv.set("remark", para.get("remark"));
        kv.set("fileDir", getFileDir(clazz));
        kv.set("fieldList", fieldList);
        kv.set("conditionLabel", getConditionLabel(fieldList, para));

        // Passing kv makes createFiledLabel add "label" and "field" to this same Kv rather than a
        // new one.
        kv = createFiledLabel(fieldList, kv);

        return engine.getTemplate(tplPath + "front/CtrlTpl.js").renderToString(kv);
    }

    /**
     * Field names left out of the list unless the row's column value is "1"; matching is exact and
     * case-sensitive.
     */
    private static List<String> noShow = Arrays.asList("id", "tokenID", "truCode", "insertUserId", "insertTime", "updateUserName", "updateUserId", "updateTime", "eventdate", "status");

    private boolean showColumn(Map map) {
        // A missing column value becomes the string "null" and so falls through to the noShow
        // check.
        return "1".equalsIgnoreCase(String.valueOf(map.get("column"))) ? true : !noShow.contains(map.get("field") + "");
    }

    protected Kv createFiledLabel(List<Map> fieldList, Kv res) {
        if (res == null) {
            res = Kv.of();
        }
        StringBuilder labelBuf = new StringBuilder();
        StringBuilder fieldBuf = new StringBuilder();
        fieldList.forEach(x -> {
            if (showColumn(x)) {
                labelBuf.append("\"" + x.get("remark1") + "\",");
                // edit "2" wins over any tag and gives "f||selects" for field f. Otherwise the tag
                // decides: SELECT gives "f=f", SELECT_EXT "f|selects", INPUT_DT "f=dt", FILE_EXT
                // only the selects value, and any other tag plain "f". Example: field "sex" with
                // tag SELECT becomes "sex=sex".
                if ("2".equals(String.valueOf(x.get("edit")))) {
                    fieldBuf.append("\"" + x.get("field") + "||" + x.get("selects") + "\",");
                } else {
                    if ("SELECT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                        fieldBuf.append("\"" + x.get("field") + "=" + x.get("field") + "\",");
                    } else if ("SELECT_EXT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                        fieldBuf.append("\"" + x.get("field") + "|" + x.get("selects") + "\",");
                    } else if ("INPUT_DT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                        fieldBuf.append("\"" + x.get("field") + "=dt\",");
                    } else if ("FILE_EXT".equalsIgnoreCase(String.valueOf(x.get("tag")))) {
                        fieldBuf.append("\"" + x.get("selects") + "\",");
                    } else {
                        fieldBuf.append("\"" + x.get("field") + "\",");
                    }
                }
            }
        });
        // Drops the trailing comma; with no shown rows both strings stay empty.
        if (labelBuf.length() > 0) {
            labelBuf.deleteCharAt(labelBuf.length() - 1);
        }
        if (fieldBuf.length() > 0) {
            fieldBuf.deleteCharAt(fieldBuf.length() - 1);
        }
        res.set("label", labelBuf.toString());
        res.set("field", fieldBuf.toString());
        return res;
    }


    /**
     * Joins with "/" the remark1 of each row whose trimmed field equals a condition name, ignoring
     * case, in field-list order. Example: conditions {"name","code"} with remarks "Name" and
     * "Code" give "Name/Code". A condition repeated in para adds its label again. para "condition"
     * must be a String[] when present.
     */
    private String getConditionLabel(List<Map> fieldList, Map para) {
        StringBuilder buf = new StringBuilder();
        if (para.get("condition") != null) {
            List<String> conditions = Arrays.asList((String[]) para.get("condition"));
            fieldList.forEach(m -> {
                for (String str : conditions) {
                    if ((m.get("field") + "").trim().equalsIgnoreCase(str)) {
                        buf.append(m.get("remark1") + "/");
                    }
                }
            });
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }


}
