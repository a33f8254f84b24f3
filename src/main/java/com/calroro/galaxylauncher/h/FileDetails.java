/*
 * Pairs a file with a size and last-modified date that callers set; nothing here reads the file
 * itself.
 */
package com.calroro.galaxylauncher.h;

import java.io.File;
import java.util.Date;

/**
 * A file with the size and date shown in its properties.
 */
public class FileDetails {
    private final File path;
    public long size;
    public Date lastModified;

    public FileDetails(String path) {
        // The path string is wrapped once, and the File is never replaced.
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
