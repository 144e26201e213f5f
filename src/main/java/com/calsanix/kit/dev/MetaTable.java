/*
 * Holds a table's name, comment, item maps, shown and editable field names and filter maps; only
 * toString reads the fields, printing all six on one line.
 */
package com.calsanix.kit.dev;

import java.util.List;
import java.util.Map;

/**
 * A meta_cols document as ExportTable.excelToArango stores it.
 */
public class MetaTable {
    private String name;
    private String comment;
    private List<Map> items;
    private List<String> shows;
    private List<String> edits;
    private List<Map> filters;

    @Override
    public String toString() {
        return "MetaTable{name=" + name + ", comment=" + comment + ", items=" + items + ", shows=" + shows
                + ", edits=" + edits + ", filters=" + filters + "}";
    }
}
