/*
 * Settings menu reached from the gesture setting screen's right title button. It shows three items
 * and sets their titles. Clicks go to this activity's onClick, which opens the color picker for
 * the first item and the background picker for the second. The third item has no case, so tapping
 * it does nothing.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.view.View;

import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;

public class FingerMoreSettingActivity extends BaseActivity {
    /**
     * One Intent is reused for every launch. setClass replaces its target each time, so an earlier
     * target never carries into a later start.
     */
    Intent intent =new Intent();
    private TitleView titleView;
    private ItemView shareItem;
    private ItemView feedbackItem;
    private ItemView cacheItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_more_setting;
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
        shareItem.setOnClickListener(this);
        feedbackItem = (ItemView) findViewById(R.id.itemview_feedback);
        feedbackItem.setOnClickListener(this);
        cacheItem = (ItemView) findViewById(R.id.itemview_clear_cache);
        cacheItem.setOnClickListener(this);
        // These titles are set in code, overriding whatever the layout gives the items.
        shareItem.setTitle("更改文本颜色");
        feedbackItem.setTitle("背景图片");
        cacheItem.setTitle("更改图案");

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.itemview_share:
                intent.setClass(FingerMoreSettingActivity.this,FingerColorPickActivity.class);
                startActivity(intent);
                break;
            case R.id.itemview_feedback:
                intent.setClass(FingerMoreSettingActivity.this,FingerPictureActivity.class);
                startActivity(intent);
                break;
        }
    }
}
