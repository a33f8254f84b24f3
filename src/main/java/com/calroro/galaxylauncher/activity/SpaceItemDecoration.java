/*
 * Gives every RecyclerView item the same spacing on all four sides, taken either from a raw pixel
 * count or from a dimension resource converted to pixels.
 */
package com.calroro.galaxylauncher.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public SpaceItemDecoration(int itemOffset){
        mItemOffset = itemOffset;
    }

    public SpaceItemDecoration(Context context,int itemResId){
        this(context.getResources().getDimensionPixelSize(itemResId));
    }

    @Override
    public void getItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state){
        super.getItemOffsets(outRect,view,parent,state);

        // Neighbouring items each add their own offset, so an offset of 8 px leaves a 16 px gap
        // between them.
        outRect.set(mItemOffset,mItemOffset,mItemOffset,mItemOffset);
    }
}
