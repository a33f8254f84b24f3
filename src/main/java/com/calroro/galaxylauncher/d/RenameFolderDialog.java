/*
 * Opens a text box filled with the folder's current name. On OK the trimmed text replaces that
 * name in the desktop store, and the desktop reloads. The old name, given at construction, is how
 * the store finds the folder.
 */
package com.calroro.galaxylauncher.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

/**
 * "Rename" for a folder: asks for a new name; the folder and its apps take it.
 */
public class RenameFolderDialog {
    private final Context context;
    private final String folderName;
    private final DesktopView desktopView;

    public RenameFolderDialog(Context context, String folderName, DesktopView desktopView) {
        this.context = context;
        this.folderName = folderName;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        final EditText name = new EditText(context);
        // Prefilled so the user edits the current name rather than typing a new one.
        name.setText(folderName);
        new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so surrounding spaces are dropped and a name made only of
                        // spaces is refused.
                        String newName = name.getText().toString().trim();
                        if (newName.isEmpty()) {
                            Toast.makeText(context, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            desktop.a.DesktopStore.renameFolder(folderName, newName);
                            desktopView.loadItems();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
