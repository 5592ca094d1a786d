/*
 * Confirmation screen for a built-in lock background. It previews the image whose key the picture
 * screen stored with setNumPicSet. On the button press it copies that same key into setNumPic, the
 * value the lock screen reads in onStart to paint its background, and then closes. Both switches
 * recognise the same five keys, so the preview and the saved value stay in step.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import android.support.v7.app.AppCompatActivity;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

public class FinImageConfirmActivity extends AppCompatActivity {
    AppSettings settings = AppSettings.getInstance();
    LinearLayout backgroundView;
    Button confirmButton;

    /**
     * The preview key comes from AppSettings, set just before this screen opens. Only image1 to
     * image5 are known. Any other key leaves the layout's own background.
     */
    private void updateBackground() {
        // Views are looked up here rather than in onCreate, so this method must run after
        // setContentView.
        backgroundView = (LinearLayout) findViewById(R.id.lin);
        String key = settings.getNumPicSet();
        switch (key) {
            case "image1":
                backgroundView.setBackgroundResource(R.drawable.image1);
                break;
            case "image2":
                backgroundView.setBackgroundResource(R.drawable.image2);
                break;
            case "image3":
                backgroundView.setBackgroundResource(R.drawable.image3);
                break;
            case "image4":
                backgroundView.setBackgroundResource(R.drawable.image4);
                break;
            case "image5":
                backgroundView.setBackgroundResource(R.drawable.image5);
                break;
            // An unknown key falls through with no change. A null key would throw
            // NullPointerException, because a switch on a String calls hashCode.
            default:
        }
        confirmButton = (Button)findViewById(R.id.btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read again on click, not cached, so it holds whatever AppSettings
                // has at that moment.
                switch (settings.getNumPicSet()){
                    // Example: preview key "image3" saves "image3" as the background and finishes,
                    // and the lock screen then loads R.drawable.image3 on its next onStart.
                    case "image1":
                        settings.setNumPic("image1");
                        finish();
                        break;
                    case "image2":
                        settings.setNumPic("image2");
                        finish();
                        break;
                    case "image3":
                        settings.setNumPic("image3");
                        finish();
                        break;
                    case "image4":
                        settings.setNumPic("image4");
                        finish();
                        break;
                    case "image5":
                        settings.setNumPic("image5");
                        finish();
                        break;
                }
                // This toast is shown on every click, including when no case matched and the
                // screen stays open.
                ToastUtils.showToast("设置成功");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_confirm);
        updateBackground();
    }
}
