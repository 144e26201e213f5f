package #(pkg).dao;

import #(pkg).domain.#(bean);

import java.util.List;
import java.util.Map;

/**
 * 类名称: #(bean)Mapper<br>
 * 类描述: #(remark)<br>
 * 修改时间: #(ctime)<br>
 * @author #(author)
 */
public interface #(bean)Mapper {

    List<#(bean)> findList(Map<String, Object> para);

    int findCount(Map<String, Object> para);

    int insert(#(bean) #(beanFL));

    int update(#(bean) #(beanFL));
}
