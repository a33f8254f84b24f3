/*
 * Carries the catalogue's live wallpaper entries in one public list field.
 */
package com.calroro.galaxylauncher.h;

import java.util.List;

/**
 * The catalogue server's answer for live wallpapers.
 */
public class LiveWallpaperList {
    public List<CatalogueItem> LiveWallpaper;
}
