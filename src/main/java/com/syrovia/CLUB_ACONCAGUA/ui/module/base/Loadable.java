/*
 * Declares the database query that a loader calls for a module's rows, given a source id, a user
 * filter, an optional row limit and extra arguments.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base;

import android.content.Context;
import android.database.Cursor;

/** A module that reads its rows from the database; called on a loader's background thread. */
public interface Loadable {
    Cursor performQuery(Context ctx, String sourceId, String userFilter, Integer limit, String... extraArgs);
}
