/*
 * Plain data holder for an app's label, package name and ActivityInfo, with no behaviour.
 */
package com.calroro.galaxylauncher.h;

import android.content.pm.ActivityInfo;

/**
 * One launchable app in the app picker.
 */
public class AppInfo {
    public String label;
    public String pkg;
    public ActivityInfo info;
}
