/*
 * Pairs a LiveWallpaperActivity with a fetch string; both are set once in the constructor and
 * never change.
 */
package com.calroro.galaxylauncher.activity;

class LiveWallpaperFetchHolder {
    final String fetchString;
    final LiveWallpaperActivity liveWallpaperActivity;

    LiveWallpaperFetchHolder(LiveWallpaperActivity liveWall, String string) {
        liveWallpaperActivity = liveWall;

        this.fetchString = string;
    }
}
