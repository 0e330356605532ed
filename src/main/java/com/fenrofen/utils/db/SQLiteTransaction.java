/*
 * Deferred batch of SQLite writes. Each append method wraps one insert or delete in an Op and
 * returns this for chaining. Nothing touches the database until commit, which runs the Ops in
 * order inside one transaction and then empties the queue. A strict insert that fails, or any
 * other SQLException, aborts the batch and rolls back everything run before it.
 */
package com.fenrofen.utils.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of writes: the append methods only queue, and commit runs the queue in append order
 * inside one SQLite transaction.
 */
public class SQLiteTransaction {

    private interface Op {
        void run(SQLiteDatabase db);
    }

    private final SQLiteDatabase mDb;
    /**
     * Captured arguments are kept by reference, so changing a ContentValues after appending it
     * changes what commit inserts.
     */
    private final List<Op> mOps = new ArrayList<Op>();

    public SQLiteTransaction(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * @param tolerant when true the row replaces a stored one with the same unique key, and a
     *                 failing insert is logged and the rest goes on; otherwise it aborts the whole
     *                 commit
     */
    public SQLiteTransaction appendInsert(final String table, final String nullColumnHack, final ContentValues values, final boolean tolerant) {
        mOps.add(new Op() {
            @Override
            public void run(SQLiteDatabase db) {
                if (!tolerant) {
                    db.insertOrThrow(table, nullColumnHack, values);
                    return;
                }
                try {
                    // Replace lets a re-imported row overwrite the stored row with the same unique
                    // key instead of failing.
                    db.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (SQLException e) {
                    Log.w("SQLiteTransaction", "row not stored in " + table + ": " + e.getMessage());
                }
            }
        });
        return this;
    }

    public SQLiteTransaction appendDelete(final String table, final String whereClause, final String... whereArgs) {
        mOps.add(new Op() {
            @Override
            public void run(SQLiteDatabase db) {
                db.delete(table, whereClause, whereArgs);
            }
        });
        return this;
    }

    public SQLiteTransaction appendTruncate(String table) {
        // A null where clause deletes every row, and the empty whereArgs array binds nothing.
        return appendDelete(table, null);
    }

    /** @return true when every queued write was committed, false when the batch was rolled back */
    public synchronized boolean commit() {
        mDb.beginTransaction();
        try {
            for (Op op : mOps) op.run(mDb);
            // Reached only when no Op threw; without it, endTransaction rolls back.
            mDb.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            Log.w("SQLiteTransaction", "rolled back: " + e.getMessage());
            return false;
        } finally {
            mDb.endTransaction();
            // The queue is emptied on success and failure alike, so a later commit does not retry
            // a failed batch and the object can be reused.
            mOps.clear();
        }
    }
}
