/*
 * Base for query tasks; keeps the event given at construction and hands it to subclasses through
 * getE.
 */
package com.calsanix.dbq.qtask;

import com.calsanix.dbq.E;

/**
 * 查询任务
 * 执行
 */
public abstract class QTaskAbs implements QTask{
    private E e;
    public QTaskAbs(E e){
        this.e=e;
    }
    @Override
    public E getE() {
        return this.e;
    }

}
