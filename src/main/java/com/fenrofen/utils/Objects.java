package com.fenrofen.utils;

public final class Objects {

    private Objects() {}

    /**
     * Converts a String or a number to the requested wrapper type. Null or unparseable input gives
     * the type's default value (0, false) instead of throwing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(Object value, Class<T> type) {
        String s = value == null ? "" : value.toString().trim();
        try {
            if (type == Integer.class) return (T) Integer.valueOf(s.isEmpty() ? 0 : (int) Double.parseDouble(s));
            if (type == Long.class) return (T) Long.valueOf(s.isEmpty() ? 0L : (long) Double.parseDouble(s));
            if (type == Double.class) return (T) Double.valueOf(s.isEmpty() ? 0d : Double.parseDouble(s));
            if (type == Float.class) return (T) Float.valueOf(s.isEmpty() ? 0f : Float.parseFloat(s));
            if (type == Boolean.class) return (T) Boolean.valueOf(s.equals("1") || Boolean.parseBoolean(s));
            if (type == String.class) return (T) s;
        } catch (NumberFormatException e) {
            return parse(null, type);
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }
}
