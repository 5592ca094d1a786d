package com.brivanix.kuaiya.zproj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivanix.kuaiya.zproj.util.LockSettings;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import lib.base.core.app.util.toast.ToastUtils;

/**
 * Previews the chosen preset background and saves it as the lock screen background when confirmed.
 */
public class NumImageConfirmActivity extends AppCompatActivity {

    Button confirmButton;
    LockSettings settings = LockSettings.getInstance();
    LinearLayout backgroundLayout;

    private void initViews() {
        backgroundLayout = (LinearLayout) findViewById(R.id.lin);
        // The preset must be set before this activity opens, because a switch on a null String
        // throws a NullPointerException.
        switch (settings.getPreset()) {
            case "image1":
                backgroundLayout.setBackgroundResource(R.drawable.image1);
                break;
            case "image2":
                backgroundLayout.setBackgroundResource(R.drawable.image2);
                break;
            case "image3":
                backgroundLayout.setBackgroundResource(R.drawable.image3);
                break;
            case "image4":
                backgroundLayout.setBackgroundResource(R.drawable.image4);
                break;
            case "image5":
                backgroundLayout.setBackgroundResource(R.drawable.image5);
                break;
        }


        confirmButton = (Button) findViewById(R.id.btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 //在这里得到图片名，转传给lockactivity
                                                 switch (settings.getPreset()) {
                                                     case "image1":
                                                         settings.setBackground("image1");
                                                         finish();
                                                         break;
                                                     case "image2":
                                                         settings.setBackground("image2");
                                                         finish();
                                                         break;
                                                     case "image3":
                                                         settings.setBackground("image3");
                                                         finish();
                                                         break;
                                                     case "image4":
                                                         settings.setBackground("image4");
                                                         finish();
                                                         break;
                                                     case "image5":
                                                         settings.setBackground("image5");
                                                         finish();
                                                         break;
                                                 }
                                                 // This toast is shown even when no case matched.
                                                 ToastUtils.show("设置成功");
                                             }
                                         }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_confirm);
        initViews();
    }

}
