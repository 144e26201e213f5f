package com.calsanix.dbq.qtask;

import com.calsanix.dbq.E;

/**
 * QRuner picks this task when queryType is mysql, ignoring case.
 */
public class QTaskMysql extends QTaskAbs implements QTask {

    private  Object mapper;

    public QTaskMysql(E e) {
        super(e);
    }

    public String getSQL() {
        // para must be non-null. A missing "sql" key yields the text "null".
        String sql = getE().para.get("sql")+"";
        return sql;
    }


    @Override
    public Object execute() {
        if("Map".equalsIgnoreCase(getE().queryType)|| "list".equalsIgnoreCase(getE().queryType)){

        }
        return null;
    }
}
