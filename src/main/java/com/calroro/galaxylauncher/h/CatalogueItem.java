/*
 * Filled by Gson from the server's JSON, whose fields must be named name and pkg.
 */
package com.calroro.galaxylauncher.h;

/**
 * One catalogue item: its name and the package whose store page it opens.
 */
public class CatalogueItem {
    public String name;
    public String pkg;
}
