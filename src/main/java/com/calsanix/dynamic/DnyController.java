/*
 * Request handlers for DnyCate records and their attribute definitions. The record handlers first
 * copy the request parameters named by the known attributes into the record. Each handler then
 * calls DnyService and answers with JBean JSON carrying code 200.
 */
package com.calsanix.dynamic;

import com.calsanix.common.JBean;
import com.calsanix.common.PageBean;
import com.calsanix.dynamic.entity.DnyAttr;
import com.calsanix.dynamic.entity.DnyCate;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DnyController {
    private DnyService dnyService = new DnyService();
    public String save(HttpServletRequest request, DnyCate dnyCate){
        // Every known attribute is set, so an attribute missing from the request gets the null
        // that getParameter returns.
        dnyCate.getAttrs().forEach(x->dnyCate.set(x.getAttr(),request.getParameter(x.getAttr())));// 将值装入计划中
        dnyService.save(dnyCate);
        return JBean.by(200,"").toJson();
    }
    /**
     * pn and ps are passed through DnyService to the mapper unchanged, as its start and end
     * arguments.
     */
    public String findList(HttpServletRequest request,DnyCate dnyCate,int pn,int ps){
        dnyCate.getAttrs().forEach(x->dnyCate.set(x.getAttr(),request.getParameter(x.getAttr())));// 将值装入计划中
        PageBean list = dnyService.findList(dnyCate,pn,ps);
        return JBean.by(200,"",list).toJson();
    }

    public String findAttr(DnyCate dnyCate){
        List<DnyAttr> attrs = dnyCate.getAttrs();
        return JBean.by(200,"",attrs).toJson();
    }

    public String saveAttr(DnyAttr dnyAttr){
        dnyService.saveAttr(dnyAttr);
        return JBean.by(200,"").toJson();
    }
}
