package com.calsanix.kit.dev;

import com.calsanix.kit.creator.ICreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the tables designed in the workbook ICreator is set to: row 0 is the table row, row 1 the
 * column headings, the rest are columns.
 */
public class ImportTable {

    public static List<Table> tables() throws IOException {
        List<Table> tables = new ArrayList<>();
        for (String sheetName : ICreator.sheetNames()) {
            List<Map> list = ICreator.readExcelSheet(sheetName);
            Map rowHead = list.get(0);
            Table table = new Table(getTableName(rowHead), getComment(rowHead));
            List<Table.Column> columns = new ArrayList<>();
            list.subList(2, list.size()).forEach(row -> columns.add(new Table.Column(row.get("field") + "",
                    (String) row.get("cate"), ICreator.isMust(row), (String) row.get("remark1"))));
            table.setColumns(columns);
            tables.add(table);
        }
        return tables;
    }

    /** "user_info(Users)" -》 user_info */
    public static String getTableName(Map rowHead) {
        return ICreator.getTableName(ICreator.getClazzName(rowHead));
    }

    /** "user_info(Users)" -》 Users */
    public static String getComment(Map rowHead) {
        return ICreator.getRemark(rowHead);
    }
}
