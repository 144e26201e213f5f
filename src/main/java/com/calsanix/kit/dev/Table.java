/*
 * Carries a table name and comment with its ordered columns; each Column keeps name, type text,
 * notNull flag and comment, all fixed at construction. ImportTable fills one Table per workbook
 * sheet and replaces the column list through setColumns.
 */
package com.calsanix.kit.dev;

import java.util.ArrayList;
import java.util.List;

/**
 * A table with its columns, read from a schema or a design workbook.
 */
public class Table {
    private String name;
    private String comment;
    /**
     * Starts as an empty list, so a Table built without setColumns has no columns rather than
     * null.
     */
    private List<Column> columns = new ArrayList<>();

    public Table(String name, String comment) {
        this.name = name;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public static class Column {
        private String name;
        private String type;
        private boolean notNull;
        private String comment;

        public Column(String name, String type, boolean notNull, String comment) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean getNotNull() {
            return notNull;
        }

        public String getComment() {
            return comment;
        }
    }
}
