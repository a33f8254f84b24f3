/*
 * Shows a fixed set of pictures as swipeable pages and wires five buttons to listener classes,
 * each of which receives this activity. The pager adapter builds each page on demand as an
 * ImageView and hands that same view back as the page key, so page identity is a plain reference
 * test. getItem gives those listeners the index of the page a given number of steps away from the
 * one showing.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.launcher.oppo.phone.theme.R;

/**
 * The walk-through shown on the first start: a page per picture, with next, previous and close.
 */
public class DemoActivity extends Activity {

    /**
     * The pages follow the order of this array, and its length is the page count that the adapter
     * reports.
     */
    private static final int[] PAGES = {R.drawable.demo_1, R.drawable.demo_2, R.drawable.demo_3};
    ViewPager demo_view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
        demo_view_pager = findViewById(R.id.demo_view_pager);
        demo_view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so a view matches its key
                // only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(DemoActivity.this);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new DemoNextListener(this));
        findViewById(R.id.tv_next2).setOnClickListener(new DemoNextListener2(this));
        findViewById(R.id.tv_previous).setOnClickListener(new DemoPreviousListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new DemoCloseListener(this));
        findViewById(R.id.tv_close2).setOnClickListener(new DemoCloseListener2(this));
    }

    /**
     * The page that lies step pages from the current one.
     */
    int getItem(int step) {
        // No bounds are applied here: on page 0 a step of -1 gives -1, and on the last of three
        // pages a step of 1 gives 3.
        return demo_view_pager.getCurrentItem() + step;
    }
}
