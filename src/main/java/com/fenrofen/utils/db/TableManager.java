/*
 * Subclasses list their table classes in getDeclaredTables. createTables turns each class into
 * CREATE TABLE through Table.createSql. getValuesFromJson maps a JSON object onto the columns
 * Table finds by reflection, ready for an insert.
 */
package com.fenrofen.utils.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the table classes of one database: creates their schema and builds their rows
 * from JSON.
 */
public abstract class TableManager {

    public abstract Iterable<Class<? extends Table>> getDeclaredTables();

    /** Creates every declared table, in the declared order. */
    public void createTables(SQLiteDatabase db) {
        // Runs in the iteration order of getDeclaredTables. A failing statement throws
        // SQLException and stops the rest.
        for (Class<? extends Table> t : getDeclaredTables()) db.execSQL(Table.createSql(t));
    }

    /**
     * Builds one row of the table from the JSON object, reading each column from the key equal to
     * its name; absent keys are left out.
     *
     * @param includeIgnored also read the @IgnoreField columns from the JSON
     * @param fillForeign    put fk into the @ForeignField columns instead of reading them
     */
    public static ContentValues getValuesFromJson(Class<? extends Table> table, JSONObject json, String fk,
                                                  boolean includeIgnored, boolean fillForeign) throws JSONException {
        ContentValues cv = new ContentValues();
        List<Field> fields = new ArrayList<Field>();
        // fields is filled in step with cols, so fields.get(i) holds the annotations of
        // cols.get(i).
        List<Table.Column> cols = Table.staticFields(table, Table.Column.class, fields);
        for (int i = 0; i < cols.size(); i++) {
            Table.Column col = cols.get(i);
            Field f = fields.get(i);
            if (!includeIgnored && f.isAnnotationPresent(Table.IgnoreField.class)) continue;
            // This check comes before the JSON one, so in this mode a foreign column is never read
            // from the object. A null fk stores NULL.
            if (fillForeign && f.isAnnotationPresent(Table.ForeignField.class)) {
                cv.put(col.fieldName, fk);
            } else if (json.has(col.fieldName)) {
                // Every value is stored as text: {"id":5,"tags":[1]} gives "5" and "[1]", and
                // SQLite column affinity converts numeric text in INTEGER and REAL columns. A JSON
                // null becomes SQL NULL, while a missing key adds nothing.
                if (json.isNull(col.fieldName)) cv.putNull(col.fieldName);
                else cv.put(col.fieldName, json.get(col.fieldName).toString());
            }
        }
        return cv;
    }
}
