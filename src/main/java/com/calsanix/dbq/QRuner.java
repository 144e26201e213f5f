/*
 * Picks a query task from the event's queryType, compared ignoring case: mysql runs QTaskMysql,
 * bigData runs QTaskEs and method runs QTaskMethod. Any other value, including null, gives null.
 * The task's result is returned unchanged.
 */
package com.calsanix.dbq;

import com.calsanix.dbq.qtask.QTaskEs;
import com.calsanix.dbq.qtask.QTaskMethod;
import com.calsanix.dbq.qtask.QTaskMysql;

/**
 * 重要
 * 查询执行者
 * 外部只需负责调用此类进行查询
 */
public class QRuner {
    private E e;

    public QRuner(E e) {
        this.e = e;
    }

    public Object query() {
        if("mysql".equalsIgnoreCase(e.queryType)){
            return new QTaskMysql(e).execute();
        }else if("bigData".equalsIgnoreCase(e.queryType)){
            return new QTaskEs(e).execute();
        }else if("method".equalsIgnoreCase(e.queryType)){
            return new QTaskMethod(e).execute();
        }
        return null;
    }
}
