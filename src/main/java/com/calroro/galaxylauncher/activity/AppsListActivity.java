/*
 * Shows a searchable list of every activity that the launcher intent resolves to and returns the
 * one the user taps as an activity result. onCreate reads the caller's extras, then loadApps fills
 * apps from the PackageManager, loadListView binds the adapter and search box, and
 * addClickListener installs the tap handler; this order matters because the list view needs apps
 * filled and the click handler needs list set. apps always holds the full set, while applications
 * is the list the adapter shows. Filtering refills applications in place, so the adapter keeps
 * working on the same list object.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.launcher.oppo.phone.theme.R;

import java.util.ArrayList;
import java.util.List;

public class AppsListActivity extends Activity {

    com.calroro.galaxylauncher.b.AppsAdapter adapter;
    String name;
    String section;
    int position;
    boolean isTaskBar;
    private ListView list;
    private List<com.calroro.galaxylauncher.h.AppInfo> apps;
    private ArrayList<com.calroro.galaxylauncher.h.AppInfo> applications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        name = getIntent().getStringExtra("name");
        section = getIntent().getStringExtra("section");
        // Defaults to true when the caller sends no such extra.
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        // -1 means no slot was given; the click handler uses this to choose which set of result
        // extras to send.
        position = getIntent().getIntExtra("position", -1);
        loadApps();
        loadListView();
        addClickListener();
    }

    /**
     * Queries every activity matching ACTION_MAIN with CATEGORY_LAUNCHER and records its label,
     * package and ActivityInfo. An existing apps list is cleared and reused. An exception is only
     * printed, so apps keeps whatever entries were added before the failure.
     */
    private void loadApps() {
        try {
            PackageManager manager = getPackageManager();
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<com.calroro.galaxylauncher.h.AppInfo>();
            }
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);
            for (ResolveInfo ri : availableActivities) {
                com.calroro.galaxylauncher.h.AppInfo app = new com.calroro.galaxylauncher.h.AppInfo();
                app.label = ri.loadLabel(manager).toString();
                app.pkg = ri.activityInfo.packageName;
                app.info = ri.activityInfo;
                apps.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps apps whose label starts with the typed text, ignoring case. For example, "ca" keeps
     * "Calendar" and "Camera" but not "Chrome" or "Music Cam". The result goes into applications
     * in place rather than into a new list, because the adapter holds that exact list.
     */
    private void getFilteredList(String text) {
        ArrayList<com.calroro.galaxylauncher.h.AppInfo> shortList = new ArrayList<>();
        String typedText;
        for (int i = 0; i < apps.size(); i++) {
            typedText = apps.get(i).label.toLowerCase();
            if (typedText.startsWith(text.toLowerCase())) {
                shortList.add(apps.get(i));
            }
        }
        applications.clear();
        applications.addAll(shortList);
        adapter.notifyDataSetChanged();
    }

    private void loadListView() {
        EditText editText = findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty search box restores the full list instead of filtering.
                if (!editable.toString().equals("")) {
                    getFilteredList(editable.toString());
                } else {
                    applications.clear();
                    applications.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        list = findViewById(R.id.apps_list);
        // Cleared first so that repeated calls don't duplicate entries.
        applications.clear();
        applications.addAll(apps);
        adapter = new com.calroro.galaxylauncher.b.AppsAdapter(AppsListActivity.this, applications);
        list.setAdapter(adapter);
    }

    private void addClickListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                Intent intent = new Intent();
                // With a slot position, the result carries the slot, the app label, the section,
                // the package and the activity class name. Without one, it carries the caller's
                // name, the package, the activity class, isTaskBar and the label as appName.
                if (AppsListActivity.this.position != -1) {
                    intent.putExtra("position", AppsListActivity.this.position);
                    intent.putExtra("name", applications.get(position).label);
                    intent.putExtra("section", AppsListActivity.this.section);
                    intent.putExtra("pkg", applications.get(position).pkg);
                    intent.putExtra("activity_info", applications.get(position).info.name);
                } else {
                    intent.putExtra("name", AppsListActivity.this.name);
                    intent.putExtra("pkg", applications.get(position).pkg);
                    intent.putExtra("activity_info", applications.get(position).info.name);
                    intent.putExtra("isTaskBar", isTaskBar);
                    intent.putExtra("appName", applications.get(position).label);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }
}
