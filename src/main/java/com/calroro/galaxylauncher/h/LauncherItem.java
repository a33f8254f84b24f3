/*
 * Plain data for a desktop item. MainActivity reads label to spot the recycle bin and pkg to find
 * the app to launch.
 */
package com.calroro.galaxylauncher.h;

/**
 * An item handed to MainActivity.onItemClickListener to be opened.
 */
public class LauncherItem {
    public String label;
    public boolean isFolder;
    public int icon;
    public String pkg;
    public boolean isTaskBar;

    public LauncherItem(String label, boolean isFolder, int icon, String pkg, boolean isTaskBar) {
        this.label = label;
        this.isFolder = isFolder;
        this.icon = icon;
        this.pkg = pkg;
        this.isTaskBar = isTaskBar;
    }
}
