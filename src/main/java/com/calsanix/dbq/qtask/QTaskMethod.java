package com.calsanix.dbq.qtask;

import com.calsanix.dbq.E;

/**
 * 本地查询--即调方法
 */
public class QTaskMethod extends QTaskAbs implements QTask{

    public QTaskMethod(E e) {
        super(e);
    }

    /**
     * para must be non-null. Because of the string concatenation, a missing key returns the text
     * "null" rather than null.
     */
    public String getClazz() {
        return getE().para.get("clazz")+"";
    }
    public String getMethod() {
        return getE().para.get("method")+"";
    }

    /**
     * Calls the public static no-argument method of the class, e.g. clazz "com.x.Stat" and method
     * "today". A failing call is printed and gives null.
     */
    @Override
    public Object execute() {
        try {
            return Class.forName(getClazz()).getMethod(getMethod()).invoke(null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
