/*
 * Produces the same listCtrl.js text as CtrlKit by delegating to one shared static CtrlKit, and
 * also exposes that kit's label and field strings without rendering any template.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.common.Kv;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CtrlExtKit extends PageKit {

    private static CtrlKit ctrlKit = new CtrlKit();

    @Override
    public File getFile(String clazz) {
        return new File(filePath(clazz) + "/listCtrl.js");
    }

    @Override
    public String createStr(String clazz, List<Map> fieldList, Map para) {
        return ctrlKit.createStr(clazz, fieldList, para);
    }

    public Kv createStrExt(List<Map> fieldList) {
        // Passing null makes createFiledLabel start from an empty Kv, so the result holds only
        // "label" and "field".
        return ctrlKit.createFiledLabel(fieldList, null);
    }

    @Override
    public String getFileDir(String clazz) {
        return toLowerCaseFirst(clazz);
    }

}
