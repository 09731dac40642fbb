/*
 * Expects validate to throw IOException for a file that does not exist. The file is named inside a
 * fresh, empty temporary directory, so it cannot exist.
 */
package com.tormenex.common.io;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileValidatorTest {

    @Test
    void rejectsMissingFile(@TempDir Path dir) {
        assertThrows(IOException.class, () -> FileValidator.validate(new File(dir.toFile(), "missing")));
    }
}
