/*
 * Shared helper for simple screens: it sets the left button of the layout's title view to a back
 * label and makes it close the activity.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;

import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;

/**
 * The title bar of the plain settings screens: its left button reads "back" and finishes the screen.
 */
public class BackTitleBar {

    public static void setUp(final Activity activity) {
        // The activity's content view must already be set and must contain a TitleView with id
        // titleview, or findViewById returns null and the next call fails.
        TitleView titleView = (TitleView) activity.findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_back);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                activity.finish();
            }
        });
    }
}
