/*
 * Reflection-based schema declaration. A subclass's public static _tablename gives the name, its
 * static Column fields become column definitions, and its static TableConstraint fields become
 * table constraints. createSql reads both groups through staticFields and joins them into CREATE
 * TABLE text. TableManager uses the same field order to build rows, and the cursor helpers read
 * nullable columns by name.
 */
package com.fenrofen.utils.db;

import android.database.Cursor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every table declaration. A table class declares its name in a static _tablename field,
 * its columns as static Column fields and its keys as static PrimaryKey, ForeignKey or Unique
 * fields; the schema is read from those fields by reflection.
 */
public abstract class Table {

    public enum ColumnType { INTEGER, TEXT, REAL, BLOB }

    public enum ColumnConstraint {
        /**
         * The sql text goes verbatim into the column definition, so NOTNULL is written as "NOT
         * NULL".
         */
        UNIQUE("UNIQUE"), NOTNULL("NOT NULL");

        final String sql;

        ColumnConstraint(String sql) {
            this.sql = sql;
        }
    }

    /**
     * Names are written verbatim after ON CONFLICT in a Unique constraint.
     */
    public enum ConflictPolicy { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

    /** Column left out of rows built from JSON, so that SQLite assigns it. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface IgnoreField {}

    /** Column that links a row to its parent; its value is the fk given to the row builder. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ForeignField {}

    /**
     * One column definition. toString returns the name, so a Column can be concatenated straight
     * into SQL, as in "ORDER BY " + Page.ID.
     */
    public static class Column {
        public final String fieldName;
        public final ColumnType type;
        public final ColumnConstraint[] constraints;

        public Column(String fieldName, ColumnType type, ColumnConstraint... constraints) {
            this.fieldName = fieldName;
            this.type = type;
            this.constraints = constraints;
        }

        String toSql() {
            // For example, Column("name", TEXT, NOTNULL) gives "name TEXT NOT NULL".
            StringBuilder sb = new StringBuilder(fieldName).append(' ').append(type.name());
            for (ColumnConstraint c : constraints) sb.append(' ').append(c.sql);
            return sb.toString();
        }

        @Override
        public String toString() {
            return fieldName;
        }
    }

    public interface TableConstraint {
        String toSql();
    }

    /**
     * Joins names with bare commas, so columns a and b become "a,b".
     */
    static String names(Column[] cols) {
        StringBuilder sb = new StringBuilder();
        for (Column c : cols) sb.append(sb.length() > 0 ? "," : "").append(c.fieldName);
        return sb.toString();
    }

    public static class PrimaryKey implements TableConstraint {
        private final Column[] cols;

        public PrimaryKey(Column... cols) {
            this.cols = cols;
        }

        @Override
        public String toSql() {
            return "PRIMARY KEY(" + names(cols) + ")";
        }
    }

    public static class ForeignKey implements TableConstraint {
        private final Column child;
        private String parentTable;
        private Column parentColumn;

        public ForeignKey(Column child) {
            this.child = child;
        }

        /**
         * Must be called before toSql, which reads parentTable and parentColumn.
         */
        public ForeignKey REFERENCES(String parentTable, Column parentColumn) {
            this.parentTable = parentTable;
            this.parentColumn = parentColumn;
            return this;
        }

        @Override
        public String toSql() {
            return "FOREIGN KEY(" + child.fieldName + ") REFERENCES " + parentTable + "(" + parentColumn.fieldName + ")";
        }
    }

    public static class Unique implements TableConstraint {
        private final ConflictPolicy policy;
        private final Column[] cols;

        public Unique(ConflictPolicy policy, Column... cols) {
            this.policy = policy;
            this.cols = cols;
        }

        @Override
        public String toSql() {
            return "UNIQUE(" + names(cols) + ") ON CONFLICT " + policy.name();
        }
    }

    /** @return the class's _tablename, or null for a null class */
    public static String tableName(Class<? extends Table> c) {
        // The null case lets callers pass the referenced table of a tab that has none; getFullTabs
        // and itemsQuery then skip that tab.
        if (c == null) return null;
        try {
            // getField finds only public fields, inherited ones included, and get(null) works
            // because the field is static. A missing or inaccessible field becomes
            // IllegalArgumentException.
            return (String) c.getField("_tablename").get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException(c.getName() + " declares no _tablename", e);
        }
    }

    /** Static fields of the given type declared by the table class, in declaration order. */
    static <T> List<T> staticFields(Class<? extends Table> c, Class<T> type, List<Field> fieldsOut) {
        // Order is whatever getDeclaredFields yields. fieldsOut grows in step with the result, so
        // index i of both lists refers to the same field.
        List<T> out = new ArrayList<T>();
        for (Field f : c.getDeclaredFields()) {
            // isAssignableFrom lets a field declared as PrimaryKey, ForeignKey or Unique match
            // TableConstraint, and a Column subclass match Column. Instance fields are skipped.
            if (!Modifier.isStatic(f.getModifiers()) || !type.isAssignableFrom(f.getType())) continue;
            try {
                // Needed for non-public fields; get(null) reads the static value.
                f.setAccessible(true);
                out.add(type.cast(f.get(null)));
                if (fieldsOut != null) fieldsOut.add(f);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** @return the CREATE TABLE statement of the table class */
    public static String createSql(Class<? extends Table> c) {
        // A class with _tablename "T", columns id INTEGER NOTNULL and name TEXT, and
        // PrimaryKey(id) gives "CREATE TABLE T (id INTEGER NOT NULL, name TEXT, PRIMARY KEY(id))".
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(tableName(c)).append(" (");
        String sep = "";
        for (Column col : staticFields(c, Column.class, null)) {
            sb.append(sep).append(col.toSql());
            // The separator turns on after the first column, so nothing leads with a comma and
            // constraints follow with ", ".
            sep = ", ";
        }
        // Constraints always come after all columns, as SQLite's CREATE TABLE grammar requires.
        for (TableConstraint k : staticFields(c, TableConstraint.class, null)) sb.append(sep).append(k.toSql());
        return sb.append(')').toString();
    }

    public static String getStringWithNull(Cursor c, Column col) {
        return getStringWithNull(c, col.fieldName);
    }

    public static String getStringWithNull(Cursor c, String columnName) {
        int i = c.getColumnIndex(columnName);
        // A column missing from the cursor (index -1) also reads as null, so null does not tell
        // the two cases apart.
        return (i < 0 || c.isNull(i)) ? null : c.getString(i);
    }

    public static Long getLongWithNull(Cursor c, String columnName) {
        int i = c.getColumnIndex(columnName);
        // As with strings, a missing column and SQL NULL both give null.
        return (i < 0 || c.isNull(i)) ? null : Long.valueOf(c.getLong(i));
    }
}
