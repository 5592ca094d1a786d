/*
 * Lets the user choose the PIN lock screen background. Tapping one of the first five thumbnails
 * stores its key with setNumPicSet and opens NumImageConfirmActivity, where the choice is
 * previewed and applied only on confirm. The sixth thumbnail opens the system gallery. The picked
 * image's file path is resolved through MediaStore in onActivityResult and saved straight into
 * setNumPic with no confirm step. NumActivity later decodes that path as a file, because it
 * matches none of the bundled keys.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

public class NumPictureActivity extends BaseActivity {

    private TitleView titleView;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;

    /**
     * Shared by the five preset taps; each tap sets the target class again before starting.
     */
    Intent confirmIntent = new Intent();
    AppSettings settings = AppSettings.getInstance();

    protected int getPageType() {
        return 23;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_pick;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText("返回");
        titleView.scheduleUpdate();
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

        });

        image1View = (ImageView) findViewById(R.id.image1);
        image1View.setOnClickListener(this);
        image2View = (ImageView) findViewById(R.id.image2);
        image2View.setOnClickListener(this);
        image3View = (ImageView) findViewById(R.id.image3);
        image3View.setOnClickListener(this);
        image4View = (ImageView) findViewById(R.id.image4);
        image4View.setOnClickListener(this);
        image5View = (ImageView) findViewById(R.id.image5);
        image5View.setOnClickListener(this);
        image6View = (ImageView) findViewById(R.id.image6);
        image6View.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //设置解锁界面背景图为所选取的
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            Log.e("1", "相册1" + selectedImage);
            // The DATA column holds the image's file path, which NumActivity later passes to
            // BitmapFactory.decodeFile.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Log.e("1", "相册2" + filePath);
            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            // query can return null; in that case nothing is saved.
            if (cursor == null) {
                return;
            }
            // Throws IllegalArgumentException if the result lacks the DATA column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            Log.e("1", "相册3" + columnIndex);
            // An empty result has no row to read, so the cursor is closed before returning.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // If the column value is null, a null path is stored, and NumActivity then falls back
            // to the image4 background.
            settings.setNumPic(picturePath);
            Log.e("1", "相册4" + picturePath);
            ToastUtils.showToast("设置成功");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1://选项1
                // Only the preview key changes here; the lock screen background stays as it was
                // until confirm is pressed on the next screen.
                settings.setNumPicSet("image1");
                confirmIntent.setClass(this, NumImageConfirmActivity.class);
                startActivity(confirmIntent);
                break;
            case R.id.image2://选项2
                settings.setNumPicSet("image2");
                confirmIntent.setClass(this, NumImageConfirmActivity.class);
                startActivity(confirmIntent);
                break;
            case R.id.image3://选项3
                settings.setNumPicSet("image3");
                confirmIntent.setClass(this, NumImageConfirmActivity.class);
                startActivity(confirmIntent);
                break;
            case R.id.image4://选项4
                settings.setNumPicSet("image4");
                confirmIntent.setClass(this, NumImageConfirmActivity.class);
                startActivity(confirmIntent);
                break;
            case R.id.image5://选项5
                settings.setNumPicSet("image5");
                confirmIntent.setClass(this, NumImageConfirmActivity.class);
                startActivity(confirmIntent);
                break;
            case R.id.image6: {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);//打开相册
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result arrives in onActivityResult with request code 1.
                startActivityForResult(intent, 1);

            }

        }
    }
}
