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
        String clazz = getE().para.get("clazz")+"";
        return clazz;
    }
    public String getMethod() {
        String method = getE().para.get("method")+"";
        return method;
    }

    @Override
    public Object execute() {
        return null;
    }
}
