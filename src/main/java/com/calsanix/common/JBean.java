/*
 * Answers are built through the by factories, which set code and message and attach an optional
 * body; toJson turns all three fields into JSON with Gson.
 */
package com.calsanix.common;

import com.google.gson.Gson;

/**
 * The answer of a call: a code, a message and a body.
 */
public class JBean {
    private int code;
    private String message;
    private Object body;

    public static JBean by(int code, String message) {
        // The body stays null here, and Gson by default leaves null fields out of the toJson
        // output.
        return by(code, message, null);
    }

    public static JBean by(int code, String message, Object body) {
        JBean jBean = new JBean();
        jBean.set(code, message);
        jBean.setBody(body);
        return jBean;
    }

    public void set(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
