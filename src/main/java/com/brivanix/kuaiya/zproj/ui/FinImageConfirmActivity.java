package com.brivanix.kuaiya.zproj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.util.LockSettings;

import shared.lib.core.kit.common.toast.ToastUtils;

/**
 * Previews the built-in background chosen in FingerPictureActivity, then saves it as the
 * lock-screen background once confirmed.
 */
public class FinImageConfirmActivity extends AppCompatActivity {
    LockSettings settings = LockSettings.getInstance();
    LinearLayout backgroundView;
    Button confirmButton;

    /**
     * The preview key comes from LockSettings, set just before this screen opens. Only image1 to
     * image5 are known. Any other key leaves the layout's own background.
     */
    private void updateBackground() {
        backgroundView = (LinearLayout) findViewById(R.id.lin);
        String key = settings.getPreviewImage();
        // A null preview key would throw here, since switching on a String calls hashCode on it.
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
            default:
        }
        confirmButton = (Button)findViewById(R.id.btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read again on click, not cached, so it holds whatever LockSettings
                // has at that moment.
                switch (settings.getPreviewImage()){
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
                // This toast shows for every click, including when the key matched no case and
                // nothing was saved.
                ToastUtils.show("设置成功");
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
