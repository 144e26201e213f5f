/*
 * Replacement for com.lxyer.excel.poi.ExcelKit, a library that no registry serves. Written from its
 * callers in this project on Apache POI; reads .xls and .xlsx.
 */
package com.lxyer.excel.poi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Every row from the first on becomes a Map from fields[i] to the displayed text of cell i. Blank
 * cells are left out and rows without any cell are skipped.
 */
public class ExcelKit {

    public static List<String> getSheetNames(File file) throws IOException {
        List<String> names = new ArrayList<>();
        try (Workbook workbook = open(file)) {
            workbook.forEach(sheet -> names.add(sheet.getSheetName()));
        }
        return names;
    }

    /** Rows of the first sheet. */
    public static List<Map> readExcel(File file, String[] fields) throws IOException {
        try (Workbook workbook = open(file)) {
            return rows(workbook, workbook.getSheetAt(0), fields);
        }
    }

    public static List<Map> readExcel(File file, String[] fields, String sheetName) throws IOException {
        try (Workbook workbook = open(file)) {
            Sheet sheet = workbook.getSheet(sheetName);
            if (sheet == null) {
                throw new IOException("no sheet " + sheetName + " in " + file);
            }
            return rows(workbook, sheet, fields);
        }
    }

    /** First row of the first sheet, or null when it has none. */
    public static Map readExcelHead(File file, String[] fields) throws IOException {
        List<Map> rows = readExcel(file, fields);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Sheet name -> rows, in sheet order. */
    public static Map<String, List<Map>> readExcelAll(File file, String[] fields) throws IOException {
        Map<String, List<Map>> all = new LinkedHashMap<>();
        try (Workbook workbook = open(file)) {
            for (Sheet sheet : workbook) {
                all.put(sheet.getSheetName(), rows(workbook, sheet, fields));
            }
        }
        return all;
    }

    private static Workbook open(File file) throws IOException {
        try {
            return WorkbookFactory.create(file, null, true);
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + file, e);
        }
    }

    private static List<Map> rows(Workbook workbook, Sheet sheet, String[] fields) {
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        List<Map> rows = new ArrayList<>();
        for (Row row : sheet) {
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) {
                String text = formatter.formatCellValue(row.getCell(i), evaluator);
                if (!text.isEmpty()) {
                    map.put(fields[i], text);
                }
            }
            if (!map.isEmpty()) {
                rows.add(map);
            }
        }
        return rows;
    }
}
