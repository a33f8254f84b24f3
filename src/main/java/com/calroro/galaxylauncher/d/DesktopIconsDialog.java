/*
 * Shows a checkbox for each system icon, its state read from SharedPreferences under the icon's
 * localized label and checked by default. Ticking a box changes only the local checked array. OK
 * writes every box through the editor and reloads the desktop, while cancel leaves the stored
 * values as they were. MainActivity.removeSysIconShortcut writes to the same keys.
 */
package com.calroro.galaxylauncher.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

/**
 * "Desktop icons": a checkbox for each system icon; the desktop shows the checked ones.
 */
public class DesktopIconsDialog {
    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public DesktopIconsDialog(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
    }

    public void showDialog() {
        // labels and checked share their indexes with DesktopView.SYS_ICONS.
        final String[] labels = new String[DesktopView.SYS_ICONS.length];
        final boolean[] checked = new boolean[labels.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = context.getString(DesktopView.SYS_ICONS[i]);
            // A label that has never been written counts as checked.
            checked[i] = sharedPreferences.getBoolean(labels[i], true);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.desktop_icons)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The builder was given this same array, so it holds the boxes as last
                        // ticked.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < labels.length; i++) {
                            // Every box is written, not just the changed ones, so the stored set
                            // always matches what the user confirmed.
                            editor.putBoolean(labels[i], checked[i]);
                        }
                        editor.apply();
                        ((MainActivity) context).desktopView.loadItems();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
