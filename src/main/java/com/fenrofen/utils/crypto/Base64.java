/*
 * Static pass-through to android.util.Base64, with flags such as NO_WRAP or URL_SAFE forwarded
 * unchanged.
 */
package com.fenrofen.utils.crypto;

/** Base64 text coding, with the flags of android.util.Base64 (0 = DEFAULT). */
public final class Base64 {

    private Base64() {}

    public static byte[] decode(String s, int flags) {
        return android.util.Base64.decode(s, flags);
    }

    public static String encodeToString(byte[] b, int flags) {
        return android.util.Base64.encodeToString(b, flags);
    }
}
