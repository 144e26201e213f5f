package com.calsanix.dbq.qtask;

import com.calsanix.common.JdbcKit;
import com.calsanix.dbq.E;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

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
        return getE().para.get("sql")+"";
    }


    /**
     * Runs the sql on the jdbc.* connection: "list" gives every row, "map" the first one (null
     * when there is none). A failing query is printed and gives null.
     */
    @Override
    public Object execute() {
        if("Map".equalsIgnoreCase(getE().restType)|| "list".equalsIgnoreCase(getE().restType)){
            try {
                List<Map<String, Object>> rows = JdbcKit.query(getSQL());
                if ("list".equalsIgnoreCase(getE().restType)) {
                    return rows;
                }
                return rows.isEmpty() ? null : rows.get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
