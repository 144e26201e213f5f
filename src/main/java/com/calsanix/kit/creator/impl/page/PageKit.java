/*
 * Base for the page generators. Output goes under dirPath + pageModel + "/" + getFileDir(clazz),
 * and each subclass picks the file name and template.
 */
package com.calsanix.kit.creator.impl.page;

import com.calsanix.kit.creator.ICreator;

public abstract class PageKit extends ICreator {

    /**
     * Static, so every page kit shares one value; it is copied from pageDirPath when the class
     * initialises.
     */
    public static String dirPath = pageDirPath;

    public String getFileDir(String clazz){
        return toLowerCaseFirst(clazz);
    }

    @Override
    public String filePath(String clazz) {
        return dirPath + pageModel + "/" + getFileDir(clazz);
    }
}
