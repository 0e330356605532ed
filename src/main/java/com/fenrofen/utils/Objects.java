/*
 * Lenient number conversion in which bad input falls back to zero.
 */
package com.fenrofen.utils;

public final class Objects {

    private Objects() {}

    /**
     * Converts a String or a number to Integer or Double. Null or unparseable input gives 0
     * instead of throwing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(Object value, Class<T> type) {
        String s = value == null ? "" : value.toString().trim();
        try {
            // Integers go through Double, so "3.9" and "3e2" are accepted. "3.9" truncates to 3,
            // and values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
            if (type == Integer.class) return (T) Integer.valueOf(s.isEmpty() ? 0 : (int) Double.parseDouble(s));
            if (type == Double.class) return (T) Double.valueOf(s.isEmpty() ? 0d : Double.parseDouble(s));
        } catch (NumberFormatException e) {
            // Retrying with null yields 0 of the requested type.
            return parse(null, type);
        }
        // Reached only for a type other than Integer and Double, whatever the value.
        throw new IllegalArgumentException("Unsupported type " + type);
    }
}
