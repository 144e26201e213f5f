/*
 * Enjoy template for a Spring service implementation whose four methods pass their arguments
 * unchanged to the injected mapper and return its result; bean names the types and beanFL the
 * variables.
 */
package #(pkg).service.impl;

import #(pkg).dao.#(bean)Mapper;
import #(pkg).domain.#(bean);
import #(pkg).service.#(bean)Service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类名称: #(bean)ServiceImpl<br>
 * 类描述: #(remark)<br>
 * 修改时间: #(ctime)<br>
 * @author #(author)
 */
@Service
public class #(bean)ServiceImpl implements #(bean)Service {

    /**
     * Named from beanFL, matching the name each forwarding call uses.
     */
    @Autowired
    private #(bean)Mapper #(beanFL)Mapper;

    public List<#(bean)> findList(Map<String, Object> para) {
        return #(beanFL)Mapper.findList(para);
    }

    public int findCount(Map<String, Object> para) {
        return #(beanFL)Mapper.findCount(para);
    }

    public int insert(#(bean) #(beanFL)) {
        return #(beanFL)Mapper.insert(#(beanFL));
    }

    public int update(#(bean) #(beanFL)) {
        return #(beanFL)Mapper.update(#(beanFL));
    }
}
