/*
 * Marker interface with no members; Tables.insertValuesFromJson skips any table class that
 * implements it.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table;

public interface NotAutoInsertable {
}
