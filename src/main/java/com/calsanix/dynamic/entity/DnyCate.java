/*
 * Holds one dynamic model's ids and a free-form attach map, and looks up attribute definitions in
 * a class-wide cache keyed by cate. setAttrCache fills that cache; after that, getAttrs, getAttr
 * and createDnyV on any instance read the list stored under that instance's own cate. createDnyV
 * builds a DnyV that pairs this model's cateId with an attribute id and a string value.
 */
package com.calsanix.dynamic.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 动态模型，属性定义按模型缓存 */
public class DnyCate {
    private int cateId;
    private int cate;
    private int cateName;
    private Map attach = new HashMap<>();

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public int getCateName() {
        return cateName;
    }

    public void setCateName(int cateName) {
        this.cateName = cateName;
    }

    public Map<String, Object> getAttach() {
        return attach;
    }

    public void setAttach(Map attach) {
        this.attach = attach;
    }

    public DnyCate set(String k,Object v){
        attach.put(k,v);
        return this;
    }

    public String get(String k){
        // A missing key or a null value comes back as the string "null", never as null.
        return attach.get(k)+"";
    }

    /**
     * Static, so every DnyCate shares it; each key is an attribute's getCate(), and lookups use
     * this instance's cate.
     */
    private static Map<Integer,List<DnyAttr>> attrCache = new HashMap<>();

    public void setAttrCache(List<DnyAttr> attrs){
        attrs.forEach(x->{
            List<DnyAttr> list = attrCache.get(x.getCate());
            if(list == null){
                list = new ArrayList<>();
            }
            // Adds to any list already stored, so passing the same attributes twice stores them
            // twice.
            list.add(x);
            attrCache.put(x.getCate(),list);
        });
    }

    public List<DnyAttr> getAttrs(){
        List<DnyAttr> dnyAttrs = attrCache.get(cate);
        if(dnyAttrs == null){
            // The new empty list is not put into the cache, so adding to it does not change the
            // cache.
            dnyAttrs = new ArrayList<>();
        }
        return dnyAttrs;
    }

    /**
     * Returns null when no list exists for cate or when the list has no match.
     */
    public DnyAttr getAttr(int attrId){
        List<DnyAttr> dnyAttrs = attrCache.get(cate);
        if(dnyAttrs == null){
            return null;
        }
        return dnyAttrs.stream().filter(x->x.getAttrId() == attrId).findFirst().orElse(null);
    }

    public DnyAttr getAttr(String attr){
        List<DnyAttr> dnyAttrs = attrCache.get(cate);
        if(dnyAttrs == null){
            return null;
        }
        // The call is made on the stored name, so a cached attribute whose getAttr() is null
        // throws here.
        return dnyAttrs.stream().filter(x->x.getAttr().equals(attr)).findFirst().orElse(null);
    }

    public DnyV createDnyV(String attr,String v){
        return createDnyV(getAttr(attr),v);
    }

    public DnyV createDnyV(int attrId,String v){
        return createDnyV(getAttr(attrId),v);
    }

    /**
     * A null attr, such as an unknown name or id passed through the overloads above, throws
     * NullPointerException at attr.getAttrId().
     */
    public DnyV createDnyV(DnyAttr attr,String v){
        DnyV dnyV = new DnyV();
        dnyV.setCateId(this.cateId);
        dnyV.setAttrId(attr.getAttrId());
        dnyV.setV(v);
        return dnyV;
    }
}
