/*
 * Binds CatalogueItem objects to cards in a RecyclerView, each card being a single TextView that
 * shows the item's name. Tapping a card starts a view intent for the market details page of the
 * item's package. ThemesPagerAdapter builds one of these per tab over a list that it fills later
 * from the server.
 */
package com.calroro.galaxylauncher.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.galaxylauncher.h.CatalogueItem;
import com.launcher.oppo.phone.theme.R;

import java.util.ArrayList;

/**
 * A grid of catalogue items, a card each; a tap opens the item's store page. Every kind of list
 * (25 live wallpapers, 26 lock screens, the themes pages) shows the same card.
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.Holder> {
    private final Context context;
    private final ArrayList<CatalogueItem> items;

    public CatalogueAdapter(Context context, ArrayList<CatalogueItem> items, int kind) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of catalogue_item to be a TextView; any other root throws
        // ClassCastException here.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.catalogue_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CatalogueItem item = items.get(position);
        holder.name.setText(item.name);
        // The listener is set on every bind because holders are reused; setting it only once would
        // keep opening the first item a holder showed.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + item.pkg)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
