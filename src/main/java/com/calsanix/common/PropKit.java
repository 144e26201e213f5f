/*
 * Loads key/value settings from conf/conf.txt under the class root of ICreator once, when the
 * class loads. getProperty returns them with ${clazzRoot} replaced by that root path. If the file
 * can't be read, the error is printed and lookups fall back to their defaults.
 */
package com.calsanix.common;

import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropKit {
    public static String clazzRoot = FileKit.rootPath(ICreator.class);
    public static Properties prop = new Properties();

    static {
        try (FileInputStream in = new FileInputStream(new File(clazzRoot + "conf/conf.txt"))) {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(String k, String defaultValue) {
        return prop.getProperty(k, defaultValue).replace("${clazzRoot}", clazzRoot);
    }
}
