/*
 * Maps a row-type integer to a card background, an extra height and top-divider visibility for
 * ItemView, SelectItemView and SwitchItemView. Each method compares the type against integer
 * resources read at call time.
 */
package com.brivanix.kuaiya.ws.component.view.itemview;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * helper class for different styles of ItemView
 */
public class ItemViewHelper {
    /**
     * A type that matches none of the four resources leaves resId at 0, so the view keeps its
     * current background.
     */
    public static void setBackgroundByType(View view, int type) {
        Resources res = ResourceUtils.getResources();
        int resId = 0;
        if (type == res.getInteger(AppResources.IntegerRes.itemview_single)) {
            resId = AppResources.DrawableRes.comm_card_single_bg;
        } else if (type == res.getInteger(AppResources.IntegerRes.itemview_list_top)) {
            resId = AppResources.DrawableRes.comm_card_top_bg;
        } else if (type == res.getInteger(AppResources.IntegerRes.itemview_list_middle)) {
            resId = AppResources.DrawableRes.comm_card_middle_bg;
        } else if (type == res.getInteger(AppResources.IntegerRes.itemview_list_bottom)) {
            resId = AppResources.DrawableRes.comm_card_bottom_bg;
        }

        if (resId > 0)
            view.setBackgroundResource(resId);
    }

    public static void updateHeight(View view, int type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The default row height plus the type offset; the view must already have layout params.
        params.height = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemview_height) + getTypeOffset(type);
        view.setLayoutParams(params);
    }

    public static void setHeightWithOffset(View view, int height, int type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Same as updateHeight, but with a height in pixels supplied by the caller.
        params.height = height + getTypeOffset(type);
        view.setLayoutParams(params);
    }

    public static int getTypeOffset(int type) {
        Resources res = ResourceUtils.getResources();
        int offset;
        // A middle row gets 0 extra, top and bottom rows get 4dp, and every other type, including
        // single and unknown values, gets 6dp.
        if (type == res.getInteger(AppResources.IntegerRes.itemview_list_middle)) {
            offset = 0;
        } else if (type == res.getInteger(AppResources.IntegerRes.itemview_list_top)
                || type == res.getInteger(AppResources.IntegerRes.itemview_list_bottom)) {
            offset = ScreenInfo.dpToPx(4);
        } else {
            offset = ScreenInfo.dpToPx(6);
        }
        return offset;
    }

    public static void setTopLineVisibility(View view, int type) {
        Resources res = ResourceUtils.getResources();
        // Only middle and bottom rows show the top line, so top rows and single cards hide it. The
        // view passed in is the line itself.
        if (type == res.getInteger(AppResources.IntegerRes.itemview_list_middle)
                || type == res.getInteger(AppResources.IntegerRes.itemview_list_bottom)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
