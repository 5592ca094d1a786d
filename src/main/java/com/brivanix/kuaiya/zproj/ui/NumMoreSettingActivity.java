/*
 * Settings menu for the PIN lock screen that opens either the color picker or the background
 * picker. Clicks from the item views come back to this activity's onClick, which points the one
 * shared Intent at the target activity and starts it.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.view.View;

import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;

public class NumMoreSettingActivity extends BaseActivity {
    private TitleView titleView;
    private ItemView shareItem;
    private ItemView feedbackItem;
    private ItemView clearCacheItem;

    /**
     * Reused for every click; setClass replaces the target component each time, so no earlier
     * choice carries over.
     */
    Intent intent = new Intent();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_num_more_setting;
    }

    @Override
    protected void initView() {

        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText("返回");
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

        });

        shareItem = (ItemView) findViewById(R.id.itemview_share);
        // Passing this makes the activity the click listener, so onClick below receives taps from
        // all three items.
        shareItem.setOnClickListener(this);
        feedbackItem = (ItemView) findViewById(R.id.itemview_feedback);
        feedbackItem.setOnClickListener(this);
        clearCacheItem = (ItemView) findViewById(R.id.itemview_clear_cache);
        clearCacheItem.setOnClickListener(this);

        // The titles do not follow the view ids: the share item opens the color picker and the
        // feedback item opens the background picker.
        shareItem.setTitle("更改文本颜色");
        feedbackItem.setTitle("背景图片");
        clearCacheItem.setTitle("文本大小");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemview_share://更改文本显示颜色
                intent.setClass(this, NumColorPickActivity.class);
                startActivity(intent);
                break;
            case R.id.itemview_feedback://背景图片
                intent.setClass(this, NumPictureActivity.class);
                startActivity(intent);
                break;
        }
    }
}
