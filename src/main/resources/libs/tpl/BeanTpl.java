/*
 * Enjoy template rendering a plain bean with one private field per fieldList entry and accessors
 * named by upper-casing the field's first letter, e.g. userName gives getUserName.
 */
package #(pkg).domain;
#if(hasDate)

import java.util.Date;
#end

/**
 * 类名称: #(bean)<br>
 * 类描述: #(remark)<br>
 * 修改时间: #(ctime)<br>
 * @author #(author)
 */
public class #(bean) {
#for(x : fieldList)

    /** #(x.remark) */
    private #(x.fieldType) #(x.field);
#end
#for(x : fieldList)

    public #(x.fieldType) get#(x.field.substring(0, 1).toUpperCase())#(x.field.substring(1))() {
        return #(x.field);
    }

    public void set#(x.field.substring(0, 1).toUpperCase())#(x.field.substring(1))(#(x.fieldType) #(x.field)) {
        this.#(x.field) = #(x.field);
    }
#end
}
