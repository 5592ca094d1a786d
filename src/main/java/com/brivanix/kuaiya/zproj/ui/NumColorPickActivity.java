/*
 * Touches on the palette flow through the listener into colorHex, the hex label and the
 * checkerboard swatch, so all three always show the last touched colour. Nothing is stored until
 * the button is pressed. onClick then hands the current colorHex to AppSettings and shows a
 * success toast.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.listener.ColorPickListener;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.AlphaTileView;
import com.brivanix.kuaiya.zproj.view.ColorPickerView;
import com.brivanix.kuaiya.zproj.view.ColorValue;

/**
 * Lets the user pick the colour of the PIN pad's digits, on NumActivity and on the lock engine's
 * PIN screen.
 */
public class NumColorPickActivity extends BaseActivity {
    private TextView colorText;
    private AlphaTileView alphaTileView;
    /**
     * Null until the palette is touched; saving null writes nothing, so the colour set before stays.
     */
    private String colorHex;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_color_pick;
    }

    @Override
    protected void initView() {
        BackTitleBar.setUp(this);
        colorText = (TextView) findViewById(R.id.textView);
        alphaTileView = (AlphaTileView) findViewById(R.id.alphaTileView);
        ColorPickerView colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPicker.setColorListener(new ColorPickListener() {
            @Override
            public void onColorSelected(ColorValue colorValue, boolean fromUser) {
                // Palette colours are opaque, so the text always has the form #FFRRGGBB, e.g.
                // #FF01A0E5. Every move of the finger overwrites it.
                colorHex = "#" + colorValue.getHexCode();
                colorText.setText(colorHex);
                alphaTileView.setPaintColor(colorValue.getColor());
            }
        });
        Button confirmButton = (Button) findViewById(R.id.btn);
        // The activity itself is the click listener, so a press lands in onClick below.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Saves whichever colour the finger touched last, since each down, move and up event
        // rewrites colorHex.
        settings.setNumColor(colorHex);
        ToastUtils.showToast(R.string.setting_succeed);
    }
}
