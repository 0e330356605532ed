/*
 * Writes a named text field as one multipart/form-data part, using the boundary and line ending
 * from Net.
 */
package com.fenrofen.utils.stream.entity;

import com.fenrofen.utils.stream.Net;

import java.io.DataOutputStream;
import java.io.IOException;

/** A plain text form field as a multipart part. */
public class HttpPostData implements HttpPost {
    private final String mName;
    private final String mValue;

    public HttpPostData(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBytes("--" + Net._BOUNDARY + Net._ENDLINE);
        out.writeBytes("Content-Disposition: form-data; name=\"" + mName + "\"" + Net._ENDLINE);
        out.writeBytes("Content-Type: text/plain; charset=UTF-8" + Net._ENDLINE + Net._ENDLINE);
        // The value goes out as UTF-8 bytes, matching the declared charset. writeBytes keeps only
        // the low byte of each char, so the name must be ASCII, and the value must not be null.
        out.write(mValue.getBytes("UTF-8"));
        out.writeBytes(Net._ENDLINE);
    }
}
