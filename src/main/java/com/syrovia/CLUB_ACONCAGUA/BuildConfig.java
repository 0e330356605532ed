package com.syrovia.CLUB_ACONCAGUA;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
