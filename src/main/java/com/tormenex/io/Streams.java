/*
 * Reads an input stream to its end into one array; the stream is left open for the caller to
 * close.
 */
package com.tormenex.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class Streams {

    private Streams() {
    }

    /**
     * Reads the stream to its end.
     *
     * @param inputStream The stream to read.
     * @return All bytes read.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        return inputStream.readAllBytes();
    }
}
