/*
 * Builds one fragment per tab, each carrying in its arguments the server path it must load, such
 * as themes?tab=New. FragmentStatePagerAdapter can destroy and recreate fragments, so the path
 * travels in the Bundle, which survives that, rather than in a field. Each TabFragment makes a
 * two-column grid over an empty list, asks Utils.fetch for the path, and fills the list from the
 * JSON answer.
 */
package com.calroro.galaxylauncher.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calroro.galaxylauncher.h.CatalogueItem;
import com.calroro.galaxylauncher.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ThemesActivity's pages, one per tab (New, Popular, All): the themes when isThemes is true, the
 * publisher's other apps when it is false, each fetched from the catalogue server.
 */
public class ThemesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getItem indexes this array by position, so tabCount must not exceed its length of three.
     */
    static final String[] TABS = {"New", "Popular", "All"};
    private final int tabCount;
    private final boolean isThemes;

    public ThemesPagerAdapter(FragmentManager fm, int tabCount, boolean isThemes) {
        super(fm);
        this.tabCount = tabCount;
        this.isThemes = isThemes;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Example: isThemes false and position 2 give the path apps?tab=All.
        args.putString("path", (isThemes ? "themes" : "apps") + "?tab=" + TABS[position]);
        Fragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * One tab: a grid of the list the server answers for the path in its arguments.
     */
    public static class TabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The list and adapter are final so that the callback fills the same list the grid
            // shows.
            final ArrayList<CatalogueItem> items = new ArrayList<>();
            final CatalogueAdapter adapter = new CatalogueAdapter(getContext(), items, 0);
            recyclerView.setAdapter(adapter);
            // When the check fails no request is made and the grid stays empty.
            if (Utils.isOnline(getContext(), true)) {
                Utils.fetch(getContext(), getArguments().getString("path"), new Utils.FetchCallback() {
                    @Override
                    public void onResponse(String body) {
                        // A null body is treated as a failed request. getContext is null once the
                        // fragment is detached, so the toast shows only while the fragment is
                        // still attached.
                        if (body == null) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Unable to load the list", Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                        // The body must be a JSON array of objects with name and pkg fields. Each
                        // object becomes a CatalogueItem appended to the shown list, and the grid
                        // is then told to redraw.
                        items.addAll(Arrays.asList(new Gson().fromJson(body, CatalogueItem[].class)));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return recyclerView;
        }
    }
}
