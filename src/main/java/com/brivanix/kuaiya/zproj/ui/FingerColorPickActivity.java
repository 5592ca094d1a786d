/*
 * Screen where the user picks the lock screen clock color. Each color the picker reports is shown
 * as "#" plus its hex code in a text view and a preview tile, and is kept in colorHex. The confirm
 * button writes that string with setTimeColor, which FingerActivity parses in onStart to color its
 * time and date text.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.listener.ColorPickListener;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.AlphaTileView;
import com.brivanix.kuaiya.zproj.view.ColorPickerView;
import com.brivanix.kuaiya.zproj.view.ColorValue;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;

public class FingerColorPickActivity extends BaseActivity {
    private ColorPickerView colorPicker;
    String colorHex;
    private TextView colorText;
    private Button confirmButton;
    private TitleView titleView;
    AppSettings settings = AppSettings.getInstance();

    protected int getPageType() {
        return 23;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_color_pick;
    }

    @Override
    protected void initView() {
        confirmButton=(Button)findViewById(R.id.btn);
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText("返回");
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }
        });
        setupColorPicker();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("时间颜色修改成功");
                // colorHex stays null until the picker has reported a color. Saving null writes
                // nothing, so the color saved before stays.
                settings.setTimeColor(colorHex);
            }
        });

    }
    private void setupColorPicker() {
        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPicker.setColorListener(new ColorPickListener() {
            @Override
            public void onColorSelected(ColorValue colorValue, boolean resetSliders) {
                onColorChanged(colorValue);
            }
        });
    }
    private void onColorChanged(ColorValue colorValue) {

        // The views are looked up on every color change rather than once; each lookup finds the
        // same view in this layout.
        colorText  = (TextView) findViewById(R.id.textView);
        // Example: a hex code of "FF3366" is shown as "#FF3366". That displayed text is what
        // becomes colorHex, so the saved value always carries the leading "#" that
        // Color.parseColor needs.
        colorText.setText("#" + colorValue.getHexCode());
        colorHex= (String) colorText.getText();
        AlphaTileView alphaTileView = (AlphaTileView) findViewById(R.id.alphaTileView);
        alphaTileView.setPaintColor(colorValue.getColor());
    }
}
