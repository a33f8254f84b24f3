/*
 * Static helpers for permission checks, the preference-backed catalogue server address, a
 * background HTTP fetch, and file and network tests. fetch builds the URL from getServerUrl and
 * reads it on a new thread through read. It then posts the body, or null, back to the main looper,
 * so an IOException reaches callers only as a null body.
 */
package com.calroro.galaxylauncher.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.launcher.oppo.phone.theme.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Helpers shared by the launcher's screens.
 */
public class Utils {

    /** Called on the main thread with the body fetched, or null when the fetch failed. */
    public interface FetchCallback {
        void onResponse(String body);
    }

    /**
     * True only if every listed permission is granted. The first denied one ends the loop, and an
     * empty list yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the package of the theme app that opened the launcher.
     */
    public static void setPkgName(Context context, String pkgName) {
        // apply writes asynchronously, so a read right after sees the in-memory value while the
        // disk write may still be pending.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pkgeName", pkgName).apply();
    }

    public static File getRecycleBin() {
        // Only builds the path; the directory is not created here.
        return new File(Environment.getExternalStorageDirectory(), "RecycleBin");
    }

    public static boolean isPicture(File file) {
        // Lower-casing with Locale.ROOT keeps the extension test the same under every locale, so
        // PHOTO.JPG matches too. Directories never match because of the isFile check.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"));
    }

    /**
     * Tells whether a network is connected; when showToast is true, an offline state is also told
     * to the user.
     */
    public static boolean isOnline(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        if (!online && showToast) {
            Toast.makeText(context, "Internet is unavailable", Toast.LENGTH_LONG).show();
        }
        return online;
    }

    /**
     * The catalogue server's address: the "catalogueServer" preference, or the catalogue_server
     * string when that is not set.
     */
    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("catalogueServer", context.getString(R.string.catalogue_server));
    }

    /**
     * Fetches path from the catalogue server off the main thread and hands the body to callback
     * on the main thread.
     */
    public static void fetch(Context context, String path, final FetchCallback callback) {
        // path is appended as-is, so the base address and path together must form the full URL;
        // nothing adds a separator.
        final String url = getServerUrl(context) + path;
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // fetch.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = read(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // final variables.
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 becomes an IOException, which fetch turns into a null
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until end of stream. The body is then decoded as UTF-8
            // whatever charset the server declares.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on both the return path and the throw path.
            connection.disconnect();
        }
    }
}
