/*
 * Shows the bundled wallpaper images side by side; tapping one sets it as the system wallpaper and
 * closes the screen. The result is RESULT_OK only when setting the wallpaper succeeded. A separate
 * button opens LiveWallpaperActivity with the fetchString extra and leaves this screen open.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.LiveWallpaperActivity;
import com.launcher.oppo.phone.theme.R;

import java.io.IOException;

/**
 * The wallpaper chooser: the bundled wallpapers, the one tapped becoming the wallpaper, and the
 * way to the live wallpapers.
 */
public class BackgroundSelection extends Activity {

    private static final int[] WALLPAPERS = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_selection);
        LinearLayout wallpapers = findViewById(R.id.wallpapers);
        // wallpaper is final so that each click listener sets its own image.
        for (final int wallpaper : WALLPAPERS) {
            ImageView image = new ImageView(this);
            image.setImageResource(wallpaper);
            image.setAdjustViewBounds(true);
            // setPadding takes pixels, so the gap does not scale with screen density.
            image.setPadding(8, 8, 8, 8);
            // A width of zero with a weight of 1 splits the row evenly among the images.
            image.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        WallpaperManager.getInstance(BackgroundSelection.this).setResource(wallpaper);
                        // Set only after setResource returns, so a failure leaves the activity's
                        // default result, RESULT_CANCELED.
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Toast.makeText(BackgroundSelection.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the wallpaper was set.
                    finish();
                }
            });
            wallpapers.addView(image);
        }
        findViewById(R.id.tv_live_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BackgroundSelection.this, LiveWallpaperActivity.class)
                        .putExtra("fetchString", "LiveWallpaper"));
            }
        });
    }
}
