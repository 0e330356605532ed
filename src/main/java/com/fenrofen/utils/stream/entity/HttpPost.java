/*
 * Contract for a multipart part that writes its own boundary, headers and body to the request
 * stream.
 */
package com.fenrofen.utils.stream.entity;

import java.io.DataOutputStream;
import java.io.IOException;

/** One part of a multipart form post; it carries its own field name. */
public interface HttpPost {
    void write(DataOutputStream out) throws IOException;
}
