/*
 * Carries one value of a dynamic model: the owning cateId, the attrId it belongs to and the value
 * as a string, as filled by DnyCate.createDnyV.
 */
package com.calsanix.dynamic.entity;

/** 对接实体属性 */
public class DnyV {
    private int cateId;
    private int attrId;
    private String v;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
