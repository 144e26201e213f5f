/*
 * Makes subclasses write to dirPath plus the package with dots turned into slashes, so
 * resources.mapper becomes resources/mapper/.
 */
package com.calsanix.kit.creator.impl;

import com.calsanix.kit.creator.ICreator;

public abstract class XmlKit extends ICreator {

    @Override
    public String filePath(String pkg) {
        return dirPath+pkg.replace('.', '/')+"/";
    }

}
