/*
 * Permission name strings kept as constants, so code can use them without repeating the literal
 * text.
 */
package com.syrovia.CLUB_ACONCAGUA;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.google.android.providers.gsf.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.syrovia.CLUB_ACONCAGUA.permission.C2D_MESSAGE";
    }
}
