/*
 * Enjoy template that renders a Spring REST controller for one bean: #(...) inserts render values,
 * #if(hasDate) adds the date imports and binder, and the list endpoint hands every request
 * parameter to the service for both the rows and the count.
 */
package #(pkg).controller;

import #(pkg).domain.#(bean);
import #(pkg).service.#(bean)Service;
#if(hasDate)

import java.text.SimpleDateFormat;
import java.util.Date;
#end
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
#if(hasDate)
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
#end
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 类名称: #(bean)Controller<br>
 * 类描述: #(remark)<br>
 * 修改时间: #(ctime)<br>
 * @author #(author)
 */
@RestController
@RequestMapping("/#(beanFL)")
public class #(bean)Controller {

    @Autowired
    private #(bean)Service #(beanFL)Service;
#if(hasDate)

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // allowEmpty true binds an empty date parameter as null; other values must match
        // yyyy-MM-dd HH:mm:ss.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), true));
    }
#end

    /** 列表, 条件: #for(x : fieldList)#(x.field) #end*/
    @RequestMapping("/list")
    public Map<String, Object> list(@RequestParam Map<String, Object> para) {
        Map<String, Object> page = new HashMap<>();
        page.put("list", #(beanFL)Service.findList(para));
        page.put("count", #(beanFL)Service.findCount(para));
        return page;
    }

    @RequestMapping("/save")
    public int save(#(bean) #(beanFL)) {
        // A null id means a new row, so insert; any id means update, and the service's int result
        // is returned.
        return #(beanFL).getId() == null ? #(beanFL)Service.insert(#(beanFL)) : #(beanFL)Service.update(#(beanFL));
    }
}
