/*
 * Shows a splash screen, waits, then checks storage permissions and hands off to MainActivity.
 * onCreate schedules startup after waitTime, which is 3500 ms on API 23+ while the
 * isAppLoadingFirstTime preference is true or absent, and 2500 ms otherwise. onNewIntent instead
 * runs startup at once with the new intent. startup saves any "pkg" extra, then either requests
 * both storage permissions or calls launchMainActivity. Permission results come back through
 * EasyPermissions and lead to launchMainActivity, a settings dialog, or a toast followed by
 * finish.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.calroro.galaxylauncher.util.Utils;
import com.launcher.oppo.phone.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult hands it on to
     * EasyPermissions.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 10;
    private static String[] PERMISSIONS = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Delay in ms used by launchMainActivity. It stays 1500 until the delayed startup in onCreate
     * sets it to 0, so a launch begun earlier from onNewIntent still waits the full delay.
     */
    protected int splashTime = 1500;
    protected int waitTime = 2500;

    /**
     * Intent read by startup and launchMainActivity; onNewIntent replaces it so later steps see
     * the newest extras.
     */
    Intent intent = null;
    private static final String TAG = "SplashActivity999";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isFirstTimeAppLoading = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isAppLoadingFirstTime",true);
            if (isFirstTimeAppLoading) {
                waitTime = 3500;
            }else {
                waitTime = 2500;
            }

        } else {
            waitTime = 2500;
        }
        Log.i(TAG, "wait Time= "+waitTime);

        intent = getIntent();
        Log.i(TAG, "pkgeName()" +intent.hasExtra("pkgeName")+" value: "+ intent.getStringExtra("pkgeName"));

        // Startup runs here unless a new intent with a "pkgeName" extra has already run it.
        // splashTime is set to 0 so the launch is not delayed a second time after this wait.
        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Compares references: onNewIntent never calls setIntent, so after a new intent
                // arrives getIntent() still returns the launching one.
                if (!intent.hasExtra("pkgeName") || intent == getIntent()) {
                    splashTime = 0;
                    Log.i(TAG, "onCreate Startup");
                    startup();
                }
            }
        }, waitTime);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Log.i(TAG, "onNewIntent");
        intent = newIntent;
        startup();
        Log.i(TAG, "onNewIntent Startup");
    }

    private void startup() {
        // The value is stored only when the extra is present and non-null; otherwise the
        // previously stored "pkg" is kept.
        if(intent.hasExtra("pkg")) {
            String pkg = intent.getStringExtra("pkg");
            if (pkg != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("pkg", pkg);
                editor.apply();
            }
        }

        // Both permissions must be held; if either is missing, the answer arrives later in
        // onRequestPermissionsResult.
        if (!Utils.hasPermissions(this, PERMISSIONS)) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, PERMISSIONS, STORAGE_PERMISSION_REQUEST);
        } else {
            launchMainActivity();
            Log.i(TAG, "launchMainActivity()");
        }
    }

    private void launchMainActivity() {
        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
                String pkgName ;
                // Up to API 21 the name comes from the "pkgeName" extra. Later versions ignore
                // that extra and use the referrer host instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    pkgName = intent.getStringExtra("pkgeName");
                } else {
                    pkgName = null;
                    // The host is accepted if it contains either substring or equals one of the
                    // three fixed names; any other host, or no referrer, leads to the plain
                    // launch.
                    if ((getReferrer() != null && (getReferrer().getHost().contains("computer.theme") || getReferrer().getHost().contains("launcher.theme") || getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher") || getReferrer().getHost().equals("com.go.galaxy.s7.launcher") || getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge")))) {
                        pkgName = getReferrer().getHost();
                    }
                    if (pkgName != null) {
                        Utils.setPkgName(SplashActivity.this, pkgName);
                    }
                }

                if (pkgName != null) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("pkgeName", pkgName);
                    // CLEAR_TOP together with SINGLE_TOP makes an existing MainActivity at the top
                    // receive onNewIntent instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Local time in the default locale, saved along with the isNewIntentCall flag
                    // before the activity starts.
                    String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit();
                    editor.putString("onNewIntentCallTime",  currentTime);
                    editor.putBoolean("isNewIntentCall",  true);
                    editor.apply();
                    startActivity(intent);
                    Log.i(TAG, "newIntent launch");
                } else {
                    // Starts MainActivity with no extras and no flags.
                    Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent1);
                    Log.i(TAG, "simple launch");
                }
            }
        }, splashTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

        // Rechecks the full list, because the granted callback may cover only some of the
        // permissions.
        if (Utils.hasPermissions(this, PERMISSIONS)) {
            launchMainActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // If the user chose "don't ask again", the settings dialog is shown and its result returns
        // through onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            if (Utils.hasPermissions(this, PERMISSIONS)) {
                launchMainActivity();
            } else {
                Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
