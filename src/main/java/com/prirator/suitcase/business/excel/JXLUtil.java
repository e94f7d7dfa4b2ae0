package com.prirator.suitcase.business.excel;

import android.content.Context;

import com.prirator.suitcase.common.annotation.FieldProp;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 导出Excel: writes grouped records to an .xls file with JExcelApi
 * (net.sourceforge.jexcelapi:jxl). Each group becomes one sheet named by its key; the columns
 * are the fields of the record class that carry a FieldProp excelField, in declaration order,
 * under a header row of those names.
 */
public class JXLUtil {

    /**
     * @param context  the caller's context
     * @param fileName full path of the .xls file, replaced if it exists
     * @param data     sheet name to the records of that sheet; sheets come in key order
     * @param clazz    the record class
     * @return 1 on success, 0 on failure
     */
    public static <T> int exportExcel(Context context, String fileName, Map<String, ? extends List<T>> data,
            Class<T> clazz) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            FieldProp fieldProp = field.getAnnotation(FieldProp.class);
            if (fieldProp != null && fieldProp.excelField().length() > 0) {
                field.setAccessible(true);
                columns.add(field);
            }
        }

        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(new File(fileName));
            int sheetIndex = 0;
            for (Map.Entry<String, ? extends List<T>> entry : new TreeMap<String, List<T>>(data).entrySet()) {
                WritableSheet sheet = workbook.createSheet(entry.getKey(), sheetIndex++);
                // 表头
                for (int col = 0; col < columns.size(); col++) {
                    sheet.addCell(new Label(col, 0, columns.get(col).getAnnotation(FieldProp.class).excelField()));
                }
                List<T> rows = entry.getValue();
                for (int row = 0; row < rows.size(); row++) {
                    for (int col = 0; col < columns.size(); col++) {
                        Object value = columns.get(col).get(rows.get(row));
                        sheet.addCell(new Label(col, row + 1, value == null ? "" : String.valueOf(value)));
                    }
                }
            }
            workbook.write();
            workbook.close();
            workbook = null;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
