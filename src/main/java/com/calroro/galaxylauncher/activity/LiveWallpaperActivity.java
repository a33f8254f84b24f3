/*
 * Shows a two-column grid of catalogue items that are downloaded and parsed from JSON. The
 * "fetchString" extra names the list: "LiveWallpaper" or "AppLockScreen". onCreate builds the
 * loading dialog, hides the ad container when needed, sets up the grid with an adapter bound to
 * liveWallpapers, and then calls fetchResponse if the device is online. The fetch callback
 * dismisses the dialog and hands the body to parseAppThemesResponse, which appends to the same
 * list the adapter holds and then notifies it.
 */
package com.calroro.galaxylauncher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calroro.galaxylauncher.b.CatalogueAdapter;
import com.calroro.galaxylauncher.h.LockScreenList;
import com.calroro.galaxylauncher.h.CatalogueItem;
import com.calroro.galaxylauncher.h.LiveWallpaperList;
import com.calroro.galaxylauncher.util.Utils;
import com.google.gson.Gson;
import com.launcher.oppo.phone.theme.R;

import java.util.ArrayList;

public class LiveWallpaperActivity extends Activity {

    private CatalogueAdapter adapter;
    private ProgressDialog pd_progressDialog;
    private ArrayList<CatalogueItem> liveWallpapers = new ArrayList<>();
    RecyclerView recyclerView;
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_activity);
        pd_progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // The caller must supply this extra, since equals is called on it below.
        final String fetchString = getIntent().getStringExtra("fetchString");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout adContainer = findViewById(R.id.adContainer);
        // The ads container is hidden when ads are removed app-wide or when the "isAdEnabled"
        // preference, which defaults to true, is false.
        if (MainActivity.isAdRemoved || !defaultSharedPreferences.getBoolean("isAdEnabled", true)) {
            adContainer.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, R.dimen.large_margin));
        RecyclerView.LayoutManager manager;

        manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);

        // Every value other than "LiveWallpaper" gets the second adapter mode.
        if (fetchString.equals("LiveWallpaper")) {
            adapter = new CatalogueAdapter(LiveWallpaperActivity.this, liveWallpapers, 25);
        } else {
            adapter = new CatalogueAdapter(LiveWallpaperActivity.this, liveWallpapers, 26);
        }
        recyclerView.setAdapter(adapter);

        // When offline, only a toast appears; the grid stays empty and nothing retries the fetch.
        if (Utils.isOnline(this, false)) {
            fetchResponse(fetchString);
        } else {
            Toast.makeText(LiveWallpaperActivity.this, "Internet is unavailable", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the list named by fetchString from the catalogue server while the dialog shows.
     */
    private void fetchResponse(final String fetchString) {
        pd_progressDialog.show();
        Utils.fetch(this, fetchString, new Utils.FetchCallback() {
            @Override
            public void onResponse(String body) {
                // The dialog is dismissed before the body is checked, so it closes on both success
                // and failure; a null body is treated as a failed load.
                if (pd_progressDialog.isShowing())
                    pd_progressDialog.dismiss();
                if (body == null) {
                    Toast.makeText(LiveWallpaperActivity.this, "Unable to load the list", Toast.LENGTH_LONG).show();
                } else {
                    parseAppThemesResponse(body, fetchString);
                }
            }
        });
    }

    /**
     * Maps the JSON root onto LiveWallpaperList and reads its LiveWallpaper field, or onto
     * LockScreenList and reads its AppLock field. Any other request type adds nothing. Parse
     * errors are only printed. Items are appended rather than replacing the list, and the adapter
     * is notified in every case.
     */
    private void parseAppThemesResponse(String response, String requestType) {
        Gson gson = new Gson();
        try {
            if (requestType.equals("LiveWallpaper")) {
                LiveWallpaperList responseModel = gson.fromJson(response, LiveWallpaperList.class);
                liveWallpapers.addAll(responseModel.LiveWallpaper);
            } else if (requestType.equals("AppLockScreen")) {
                LockScreenList responseModel = gson.fromJson(response, LockScreenList.class);
                liveWallpapers.addAll(responseModel.AppLock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying attached to a window that is going
        // away; the isShowing check in the callback then skips a second dismiss.
        if (pd_progressDialog != null && pd_progressDialog.isShowing())
            pd_progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies this screen's exit transition after the default back handling.
        overridePendingTransition(libz.proy.v7.appcompat.R.attr.background, libz.proy.v7.appcompat.R.attr.backgroundStacked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
