/*
 * RecyclerView decoration that gives every item the same fixed space on each side, taken from the
 * constructor's four values.
 */
package com.brivanix.kuaiya.zproj.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends  RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * 每个条目四周留出的间距
     */
    public SpaceItemDecoration(final Context context, int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The values are used as raw pixels for every item, including the first and last.
        // Neighbouring gaps add up: top 8 and bottom 8 leave 16 pixels between rows.
        outRect.set(left, top, right, bottom);
    }
}
