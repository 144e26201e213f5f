/*
 * Holds one dny_attr row: attrId is the generated key, cate the category it belongs to, and attr
 * the name that attach keys are matched against.
 */
package com.calsanix.dynamic.entity;

/** 属性定义，按模型(cate)分类 */
public class DnyAttr {
    private int attrId;
    private int cate;
    private String attr;

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
