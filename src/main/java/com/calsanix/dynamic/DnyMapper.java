/*
 * Data-access contract for DnyCate records, attribute definitions (DnyAttr) and per-record
 * attribute values (DnyV); DnyService uses DnyMapperImpl as its implementation.
 */
package com.calsanix.dynamic;

import com.calsanix.dynamic.entity.DnyAttr;
import com.calsanix.dynamic.entity.DnyCate;
import com.calsanix.dynamic.entity.DnyV;

import java.util.List;

public interface DnyMapper {
    List<DnyCate> findList(DnyCate dnyCate, int start,int end);
    int findCount(DnyCate dnyCate);
    List<DnyV> findAttrV(DnyCate dnyCate);
    List<DnyAttr> findAttrs();
    void save(DnyCate dnyCate);
    void saveAttr(DnyAttr dnyAttr);
    void saveAttrV(DnyV dnyV);
}
