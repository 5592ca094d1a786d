/*
 * Background picker for the lock screen. Tapping one of five built-in thumbnails stores its key as
 * a preview with setNumPicSet and opens FinImageConfirmActivity, which saves the key only when the
 * user confirms. The sixth thumbnail opens the system gallery. Its result is resolved through
 * MediaStore to a file path that is saved straight away with setNumPic, with no confirm step, and
 * FingerActivity later decodes that path in its default branch. The Intent field is reused for the
 * confirm-screen launches.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;

public class FingerPictureActivity extends BaseActivity {
    Intent intent = new Intent();
    AppSettings settings = AppSettings.getInstance();
    private TitleView titleView;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;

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
    protected void onActivityResult( int requestCode,  int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery launch in onClick. A cancelled pick returns a result
        // code other than RESULT_OK and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Log.e("1", "相册1" + uri);
            // The DATA column holds the image's file-system path, which is what
            // BitmapFactory.decodeFile in FingerActivity needs instead of a content Uri.
            String[] filePathColumn = { MediaStore.Images .Media.DATA };
            Log.e("1", "相册2" + filePathColumn);
            // query may return null, and moveToFirst may find no rows. Either leaves the saved
            // background as it was.
            Cursor cursor = getContentResolver() .query(uri, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider returns no
            // DATA column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            Log.e("1", "相册3" + columnIndex);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // Whatever string this column holds becomes the saved background. FingerActivity tells
            // it apart from the built-in keys only because it is not one of image1 to image5.
            String filePath = cursor.getString(columnIndex);//图片的绝对路径
            cursor.close();
            settings.setNumPic(filePath);
            Log.e("1", "相册4" + filePath);
            ToastUtils.showToast("设置成功");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image1:
                // Only the preview key is set here; the saved background changes only if the user
                // confirms on the next screen.
                settings.setNumPicSet("image1");
                intent.setClass(FingerPictureActivity.this,FinImageConfirmActivity.class);
                startActivity(intent);
                break;
            case R.id.image2:
                settings.setNumPicSet("image2");
                intent.setClass(FingerPictureActivity.this,FinImageConfirmActivity.class);
                startActivity(intent);
                break;
            case R.id.image3:
                settings.setNumPicSet("image3");
                intent.setClass(FingerPictureActivity.this,FinImageConfirmActivity.class);
                startActivity(intent);
                break;
            case R.id.image4:
                settings.setNumPicSet("image4");
                intent.setClass(FingerPictureActivity.this,FinImageConfirmActivity.class);
                startActivity(intent);
                break;
            case R.id.image5:
                settings.setNumPicSet("image5");
                intent.setClass(FingerPictureActivity.this,FinImageConfirmActivity.class);
                startActivity(intent);
                break;
            case R.id.image6:
                Intent photo = new Intent();
                photo .setAction(Intent.ACTION_PICK);
                photo .setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // ACTION_PICK on the external images Uri asks the gallery to return a content Uri
                // for one image to onActivityResult.
                startActivityForResult(photo, 1);
                break;
        }
    }
}
