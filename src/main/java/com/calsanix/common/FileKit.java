package com.calsanix.common;

import com.jfinal.template.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public class FileKit {

    /**
     * The folder (or jar) the class was loaded from, ending in "/", e.g. target/classes/.
     */
    public static String rootPath(Class clazz) {
        try {
            return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/";
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes str as UTF-8, creating missing parent folders.
     */
    public static void strToFile(String str, File file, boolean append) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(str);
        }
    }

    public static void strToFile(String str, File file) throws IOException {
        strToFile(str, file, false);
    }

    /**
     * Renders an Enjoy template file with data into out.
     */
    public static void tplRender(File template, File out, Kv data) throws IOException {
        strToFile(Engine.use().getTemplate(template.getPath()).renderToString(data), out);
    }
}
