/*
 * Saves and loads DnyCate records together with their attribute values. save stores the record,
 * then compares each attached attribute with the stored DnyV rows and writes only new or changed
 * values. The read methods fill a record's attributes from its DnyV rows. Attribute definitions
 * reach DnyCate.setAttrCache twice: those from findAttrs once when the class loads, and each new
 * one when saveAttr stores it.
 */
package com.calsanix.dynamic;

import com.calsanix.common.PageBean;
import com.calsanix.dynamic.entity.DnyAttr;
import com.calsanix.dynamic.entity.DnyCate;
import com.calsanix.dynamic.entity.DnyV;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DnyService {
    private DnyMapper dnyMapper = new DnyMapperImpl();
    static {
        new DnyCate().setAttrCache(new DnyMapperImpl().findAttrs());// 已保存的属性定义放入缓存,每个JVM一次
    }
    public void save(DnyCate dnyCate){
        dnyMapper.save(dnyCate);//保存计划
        // Read after the record is saved, so the new values are compared with what is already
        // stored for it.
        List<DnyV> vs = dnyMapper.findAttrV(dnyCate);// 取该计划所有属性
        Map<String, Object> attach = dnyCate.getAttach();
        for (String k : attach.keySet()) {
            String v = dnyCate.get(k);//获取计划的属性
            DnyAttr attr = dnyCate.getAttr(k);//根据attr获取entityAttr
            // Attach keys with no known attribute definition are skipped.
            if(attr==null){
                continue;
            }
            // Takes the first stored value of this attribute for the record, or null if there is
            // none.
            DnyV dnyV = vs.stream().filter(x -> x.getAttrId() == attr.getAttrId()).findFirst().orElse(null);// 从数据库获取该属性值
            // For example, a stored "5" and a new "5" skip the write.
            if(dnyV != null && v.equals(dnyV.getV())){
                continue;// 如果两个都不为null && 相等,则不用更新
            }
            if(dnyV == null){
                dnyV = dnyCate.createDnyV(attr, v);
            }else{
                dnyV.setV(v);//修改
            }
            // New and changed values both go through the same saveAttrV call.
            dnyMapper.saveAttrV(dnyV);
        }
    }

    public PageBean findList(DnyCate dnyCate,int pn,int ps){
        List<DnyCate> list = dnyMapper.findList(dnyCate, pn, ps);//查询计划集合
        int count = dnyMapper.findCount(dnyCate);//对应记录数
        // Each record on the page costs one more findAttrV query in setAttr.
        list.forEach(x->setAttr(x));
        return new PageBean(list, count);
    }

    public DnyCate findFirst(DnyCate dnyCate){
        // Start 0 and end 1 ask for a single record; an empty result gives null.
        List<DnyCate> list = dnyMapper.findList(dnyCate, 0, 1);//查询计划集合
        DnyCate cate = list.size()>0?list.get(0):null;
        return setAttr(cate);
    }

    private DnyCate setAttr(DnyCate dnyCate){
        if(dnyCate==null){
            return null;
        }
        List<DnyV> vs = dnyMapper.findAttrV(dnyCate);
        dnyCate.getAttrs();
        vs.forEach(x->{
            // Values whose attribute id has no definition are dropped.
            DnyAttr dnyAttr = dnyCate.getAttr(x.getAttrId());
            if(dnyAttr!=null){
                dnyCate.set(dnyAttr.getAttr(),x.getV());
            }
        });
        return dnyCate;
    }

    public void saveAttr(DnyAttr dnyAttr){
        dnyMapper.saveAttr(dnyAttr);
        // Passes only this definition to setAttrCache; findAttrs is not called again.
        new DnyCate().setAttrCache(Collections.singletonList(dnyAttr));// 放入属性缓存
    }
}
