/*
 * Checks a file by opening it for reading and closing it at once; any failure reaches the caller
 * as an IOException, such as FileNotFoundException.
 */
package com.tormenex.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Checks that a source file can be used.
 */
public final class FileValidator {

    private FileValidator() {
    }

    /**
     * Throws if the file is missing, not a plain file, or cannot be opened for reading.
     *
     * @param file The file to check.
     */
    public static void validate(File file) throws IOException {
        new FileInputStream(file).close();
    }
}
