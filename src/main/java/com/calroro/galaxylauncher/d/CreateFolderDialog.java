/*
 * Asks for a folder name in a text box. On OK it stores a folder item at the desktop's first empty
 * position and reloads the desktop. It needs a MainActivity as its context to reach the desktop
 * view.
 */
package com.calroro.galaxylauncher.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

/**
 * "Create folder": asks for a name and puts a folder of that name in the first empty slot.
 */
public class CreateFolderDialog {
    private final Context context;

    public CreateFolderDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        final EditText name = new EditText(context);
        name.setHint(R.string.folder_name);
        new AlertDialog.Builder(context)
                .setTitle(R.string.create_folder)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name made only of spaces counts as empty.
                        String folder = name.getText().toString().trim();
                        DesktopView desktopView = ((MainActivity) context).desktopView;
                        int position = desktopView.firstEmptyPosition();
                        // The empty-name check comes first, so an empty name is refused even when
                        // the desktop has a free slot.
                        if (folder.isEmpty()) {
                            Toast.makeText(context, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
                        } else if (position != -1) {
                            // A folder is stored with no package.
                            desktop.a.DesktopStore.addItem(position, folder, desktop.b.DesktopItem.FOLDER, null);
                            desktopView.loadItems();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
