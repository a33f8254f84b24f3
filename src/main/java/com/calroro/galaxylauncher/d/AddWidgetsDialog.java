/*
 * Lists installed widget providers by label. On a choice it allocates a widget id from the
 * desktop's widget host and tries to bind it directly. If binding succeeds the widget is added at
 * once; otherwise the system bind screen is started for a result, and
 * MainActivity.onActivityResult adds the widget under BIND_WIDGET. The context must be a
 * MainActivity.
 */
package com.calroro.galaxylauncher.d;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.launcher.oppo.phone.theme.R;

import java.util.List;

/**
 * "Add widgets": lists the installed widget providers and puts the chosen one on the desktop,
 * asking the user's leave to bind it when the launcher may not bind it by itself.
 */
public class AddWidgetsDialog {
    private final Context context;

    public AddWidgetsDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        final List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        // labels is filled in provider order, so the chosen index also indexes providers.
        String[] labels = new String[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = providers.get(i).loadLabel(context.getPackageManager());
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.add_widgets)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast throws ClassCastException unless the dialog was created with a
                        // MainActivity.
                        MainActivity activity = (MainActivity) context;
                        int id = activity.desktopView.widgetHost.allocateAppWidgetId();
                        // Returns false when the launcher may not bind this provider by itself.
                        // The id is then sent in the bind intent, so that the same id comes back
                        // in the result.
                        if (manager.bindAppWidgetIdIfAllowed(id, providers.get(which).provider)) {
                            activity.desktopView.addWidget(id);
                        } else {
                            activity.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providers.get(which).provider),
                                    MainActivity.BIND_WIDGET);
                        }
                    }
                })
                .show();
    }
}
