/*
 * Stream helpers. readString and write drain a stream through copy and close it.
 * FlushedInputStream wraps an HttpURLConnection response so that decoders get full skips, and
 * closing it disconnects.
 */
package com.fenrofen.utils.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public final class IO {

    private IO() {}

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            // Decoding after the whole read keeps a multi-byte character intact even when it is
            // split across two 8 KB reads.
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            in.close();
        }
    }

    /** Copies the stream into the file, overwriting it, and closes the stream. */
    public static void write(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
            // Both streams are closed even when copying fails.
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // read returns -1 only at end of stream; neither stream is closed here.
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    }

    /**
     * The response stream of a connection: skip() always skips the bytes asked for unless the
     * stream ends (BitmapFactory needs that), and close() disconnects.
     */
    public static class FlushedInputStream extends FilterInputStream {
        /**
         * Closed together with the stream, so the caller needs no separate disconnect.
         */
        private final HttpURLConnection mConn;

        public FlushedInputStream(HttpURLConnection conn) throws IOException {
            super(conn.getInputStream());
            mConn = conn;
        }

        @Override
        public long skip(long n) throws IOException {
            long total = 0;
            while (total < n) {
                long skipped = in.skip(n - total);
                // A zero skip may mean no progress rather than end, so one byte is read to tell
                // the two apart. Asked for 100, skips of 40 then 0 followed by a one-byte read
                // give 41, and the loop goes on.
                if (skipped == 0) {
                    if (read() < 0) break;
                    skipped = 1;
                }
                total += skipped;
            }
            return total;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                // Being in finally, the connection is dropped even when closing the stream throws.
                mConn.disconnect();
            }
        }
    }
}
