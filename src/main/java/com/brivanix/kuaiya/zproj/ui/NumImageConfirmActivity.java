/*
 * Previews a bundled background before it is applied to the PIN lock screen. NumPictureActivity
 * stores the tapped key with setNumPicSet and starts this screen, which shows that drawable as the
 * layout background. The confirm button copies the same key into setNumPic, the value NumActivity
 * reads in onStart, and closes the screen. Keeping two settings means browsing previews does not
 * change the lock screen until confirm is pressed.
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

public class NumImageConfirmActivity extends AppCompatActivity {

    Button confirmButton;
    AppSettings settings = AppSettings.getInstance();
    LinearLayout backgroundLayout;

    private void initViews() {
        backgroundLayout = (LinearLayout) findViewById(R.id.lin);
        // getNumPicSet() must not be null here, because switching on a null String throws
        // NullPointerException; a key outside image1 to image5 leaves the layout's own background.
        switch (settings.getNumPicSet()) {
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
                                                 switch (settings.getNumPicSet()) {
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
                                                 // The toast runs after the switch, so it appears on
                                                 // every press; finish() only schedules the close, so
                                                 // the toast still shows.
                                                 ToastUtils.showToast("设置成功");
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
