/*
 * Parses enum names leniently, turning missing or unknown input into the enum's declared default
 * instead of an exception.
 */
package com.fenrofen.utils;

import java.util.Locale;

public final class EnumUtils {

    private EnumUtils() {}

    /**
     * @return the constant named (in any case) by name, or the enum's @DefaultValue constant for a
     * null or unknown name (null when the enum has no @DefaultValue)
     */
    public static <T extends Enum<T>> T safeParse(Class<T> type, String name) {
        if (name != null) {
            try {
                // Trimming and English upper-casing let " rss " match a constant RSS, and keep
                // locale rules such as the Turkish dotless i out of the match.
                return Enum.valueOf(type, name.trim().toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException ignored) {
            }
        }
        DefaultValue def = type.getAnnotation(DefaultValue.class);
        // An annotation naming no existing constant makes Enum.valueOf throw
        // IllegalArgumentException here, outside the try.
        return def == null ? null : Enum.valueOf(type, def.value());
    }
}
