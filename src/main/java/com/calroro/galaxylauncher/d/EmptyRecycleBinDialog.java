/*
 * Asks for confirmation and, on yes, deletes each entry listed in the recycle bin folder from
 * Utils, then asks the desktop view to redraw. Answering no changes nothing.
 */
package com.calroro.galaxylauncher.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calroro.galaxylauncher.util.Utils;
import com.launcher.oppo.phone.theme.R;

import java.io.File;

import desktop.CustomViews.DesktopView;

/**
 * "Empty recycle bin": asks to confirm, then deletes every file in the bin.
 */
public class EmptyRecycleBinDialog {
    private final Context context;
    private final DesktopView desktopView;

    public EmptyRecycleBinDialog(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.empty_recycle_bin)
                .setMessage(R.string.empty_recycle_bin_confirm)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File[] files = Utils.getRecycleBin().listFiles();
                        // listFiles returns null when the folder is missing or unreadable, and
                        // then nothing is deleted.
                        if (files != null) {
                            for (File file : files) {
                                // Only the bin's direct entries are deleted; File.delete does not
                                // remove a folder that still has contents.
                                file.delete();
                            }
                        }
                        desktopView.invalidate();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
