// Stand-in for com.ajts.androidmads.library.SQLiteToExcel (SQLite2XL), which no registry reached
// here serves. Exports one table of an app database to an .xls workbook through Apache POI HSSF
// (served): a header row with the column names, then one row per table row. The work runs on its
// own thread; onStart is called on the caller's thread, onCompleted/onError on the main thread.
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SQLiteToExcel {

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    private final File databaseFile;
    private final String exportPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SQLiteToExcel(Context context, String dbName, String exportPath) {
        this.databaseFile = context.getDatabasePath(dbName);
        this.exportPath = exportPath;
    }

    public void exportSingleTable(final String table, final String fileName, final ExportListener listener) {
        if (listener != null) listener.onStart();
        new Thread(() -> {
            try {
                final File file = writeTable(table, fileName);
                if (listener != null) mainHandler.post(() -> listener.onCompleted(file.getPath()));
            } catch (final Exception e) {
                if (listener != null) mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File writeTable(String table, String fileName) throws Exception {
        File dir = new File(exportPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (HSSFWorkbook workbook = new HSSFWorkbook();
             Cursor cursor = db.query(table, null, null, null, null, null, null)) {
            HSSFSheet sheet = workbook.createSheet(table);
            HSSFRow header = sheet.createRow(0);
            String[] columns = cursor.getColumnNames();
            for (int c = 0; c < columns.length; c++) {
                header.createCell(c).setCellValue(columns[c]);
            }
            int r = 1;
            while (cursor.moveToNext()) {
                HSSFRow row = sheet.createRow(r++);
                for (int c = 0; c < columns.length; c++) {
                    switch (cursor.getType(c)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.createCell(c).setCellValue(cursor.getLong(c));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.createCell(c).setCellValue(cursor.getDouble(c));
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row.createCell(c);
                            break;
                        default:
                            row.createCell(c).setCellValue(cursor.getString(c));
                    }
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        } finally {
            db.close();
        }
        return file;
    }
}
