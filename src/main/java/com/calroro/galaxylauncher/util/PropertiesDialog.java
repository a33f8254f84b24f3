/*
 * Builds a name, path, size and modified-time summary for a FileDetails entry and shows it in an
 * alert with one button.
 */
package com.calroro.galaxylauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;

import com.calroro.galaxylauncher.h.FileDetails;
import com.launcher.oppo.phone.theme.R;

import java.text.DateFormat;

/**
 * Shows a file's properties.
 */
public class PropertiesDialog {

    public static void showProperties(FileDetails item, Context context) {
        // Size is formatted by the platform Formatter for this context, and lastModified by the
        // default locale's date-time format.
        String message = "Name: " + item.getPath().getName()
                + "\nPath: " + item.getPath().getAbsolutePath()
                + "\nSize: " + Formatter.formatFileSize(context, item.size)
                + "\nModified: " + DateFormat.getDateTimeInstance().format(item.lastModified);
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.properties)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
