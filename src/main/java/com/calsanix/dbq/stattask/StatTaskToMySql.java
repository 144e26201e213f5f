/*
 * Runs the event's query and writes the result into the MySQL table named by the event's
 * tableName, with one insert per row map.
 */
package com.calsanix.dbq.stattask;

import com.calsanix.common.JdbcKit;
import com.calsanix.dbq.E;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class StatTaskToMySql extends StatTaskAbs implements StatTask {
    public StatTaskToMySql(E e) {
        super(e);
    }

    @Override
    public void dataToDb() {
        Object query = this.query();
        String tableName = this.getE().tableName;
        // list expects a List of maps and map a single map; any other restType writes nothing.
        if("list".equalsIgnoreCase(this.getE().restType)){
            List<Object> objects = (List<Object>)query;
            objects.forEach(x->{
                insert(tableName, (Map<String, Object>) x);
            });
        }else if("map".equalsIgnoreCase(this.getE().restType)){
            insert(tableName, (Map<String, Object>) query);
        }
    }

    /**
     * One row: column names from the keys, values as parameters. A failing insert is printed.
     */
    private void insert(String tableName, Map<String, Object> row) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        row.keySet().forEach(k -> {
            // Map keys become backquoted column names in iteration order. For example, {id=1,
            // name=a} gives (`id`,`name`) values (?,?).
            cols.append(cols.length() > 0 ? "," : "").append('`').append(k).append('`');
            marks.append(marks.length() > 0 ? "," : "").append('?');
        });
        try {
            // values() iterates in the same order as keySet(), so each value lines up with its
            // column.
            JdbcKit.update(String.format("insert into %s (%s) values (%s)", tableName, cols, marks), row.values().toArray());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
