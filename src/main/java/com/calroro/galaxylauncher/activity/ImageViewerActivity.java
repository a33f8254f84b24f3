/*
 * Opens a swipeable viewer over the pictures in the folder of the image path given as an extra,
 * starting at that image. Share and details buttons act on the page currently shown. image_paths
 * is built once in onCreate, and both buttons read it through the pager's current index. When the
 * extra is missing, only a toast appears; image_paths stays null and both buttons check for that
 * before doing anything.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Toast;

import com.calroro.galaxylauncher.b.ImagePagerAdapter;
import com.calroro.galaxylauncher.h.FileDetails;
import com.calroro.galaxylauncher.util.Utils;
import com.launcher.oppo.phone.theme.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity {

    ViewPager viewPager;
    ArrayList<String> image_paths = null;
    PagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);
        String image_path = getIntent().getStringExtra("image_path");
        if (image_path != null) {
            File file = new File(image_path);
            File folder = file.getParentFile();
            // listFiles returns null when the parent is not a readable directory, and
            // getParentFile returns null for a path with no parent; both cases fall back to the
            // single file below.
            File image_file[] = folder == null ? null : folder.listFiles();
            image_paths = new ArrayList<>();
            // Only files that Utils.isPicture accepts become pages; an unlisted folder gives only the
            // image itself.
            for (File f : image_file == null ? new File[]{file} : image_file) {
                if (Utils.isPicture(f))
                    image_paths.add(f.getAbsolutePath());
            }
            // If the image itself is not in the list, for example because Utils.isPicture rejects
            // it, the viewer starts at page 0. File.listFiles guarantees no order, so a.jpg,
            // b.png, c.jpg opened at b.png gives index 1 only when they are listed in that order.
            int position = 0;
            for (int i = 0; i < image_paths.size(); i++) {
                if (image_paths.get(i).equals(image_path)) {
                    position = i;
                }
            }
            viewPager = findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(ImageViewerActivity.this, image_paths);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            // Keeps one page on each side of the current one loaded.
            viewPager.setOffscreenPageLimit(1);
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri;
                        // Below API 24 a file Uri is shared directly. From then on, the Uri comes
                        // from the FileProvider whose authority is the package name plus
                        // ".fileprovider", which has to match the manifest declaration.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                        } else {
                            uri = FileProvider.getUriForFile(ImageViewerActivity.this,
                                    getPackageName() + ".fileprovider",
                                    new File(image_paths.get(viewPager.getCurrentItem())));
                        }

                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share image using"));
                    }
                } catch (IllegalArgumentException e) {
                    Toast.makeText(ImageViewerActivity.this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }

            }
        });

        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (image_paths != null && image_paths.size() > 0) {
                    FileDetails item = new FileDetails(image_paths.get(viewPager.getCurrentItem()));
                    // The size is the file length in bytes, and the date comes from the file's
                    // last-modified time in milliseconds since the epoch.
                    item.setSize(item.getPath().length());
                    item.setLastModified(new Date(item.getPath().lastModified()));
                    com.calroro.galaxylauncher.util.PropertiesDialog.showProperties(item, ImageViewerActivity.this);
                }
            }
        });
    }

}
