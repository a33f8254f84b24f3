/*
 * Supplies a ViewPager's pages from a list of file paths. Each file is decoded into a bitmap when
 * its page is created, and the view is removed when the pager drops that page. The view itself
 * serves as the page key.
 */
package com.calroro.galaxylauncher.b;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The image viewer's pages: one picture a page, decoded from its file.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole picture, scaled to fit and keeping its proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves that
        // page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
