/*
 * Lists ways to share the app. The free-share entry runs a location check and then opens
 * FreeShareActivity. The Bluetooth entry asks the base class for an APK path and passes it to the
 * system share helper. When the base reports a share link, a small QR code of its URL is drawn.
 * The title's right icon opens the share menu, positioned by showPopup. The two event-id methods
 * supply the analytics names for APK and link shares.
 */
package com.brivanix.kuaiya.zproj.settingAbout.shareAbout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.share.ShareHelper;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.qrcode.QrCodeGenerator;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListPopupWindow;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.application.applicationAbout.LocationPermissionChecker;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ShareActivity extends BaseShareActivity {

    private ItemView freeItemView;
    private ItemView bluetoothItemView;
    private TitleView titleView;

    private FrameLayout qrCodeLayout;
    private ImageView qrCodeImageView;

    public static void start(BaseActivity activity) {
        // Launch failures are caught and printed, so a failed start does not crash the caller; 11
        // is passed unchanged to startActivityWithAnim.
        try {
            activity.startActivityWithAnim(new Intent(activity, ShareActivity.class), 11);
        } catch (Exception | Error ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        initTitleBar();
        freeItemView = (ItemView) findViewById(R.id.itemview_share_free);
        freeItemView.setOnClickListener(this);
        bluetoothItemView = (ItemView) findViewById(R.id.itemview_share_bluetooth);
        bluetoothItemView.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_back);
        Drawable drawable = DrawableUtils.loadTintedVectorById(R.drawable.vc_comm_share, R.color.titleview_icon_color);
        titleView.setRightImageView(drawable);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onRightButtonClick() {
                showShareMenu();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        showQrCode();
    }

    private void showQrCode() {
        // hasShareLink and shareUrl come from the base class. Without a link, the QR layout keeps
        // its layout default, and qrCodeLayout and qrCodeImageView are never looked up and stay
        // null.
        if (hasShareLink) {
            qrCodeLayout = (FrameLayout) findViewById(R.id.layout_qrcode);
            qrCodeLayout.setVisibility(View.VISIBLE);
            qrCodeImageView = (ImageView) findViewById(R.id.imageview_qrcode);
            // Drawn at 140 by 140, with the same colour argument as the free-share page's QR code.
            Bitmap qrCodeBitmap = QrCodeGenerator.createQrCodeWithSize(shareUrl, -12434878, 140, 140);
            qrCodeImageView.setImageBitmap(qrCodeBitmap);
        }
    }

    @Override
    protected void showPopup(DmListPopupWindow popupWindow) {
        // Both offsets are given in dp and converted to pixels; the negative values move the menu
        // left of and slightly above the plain drop-down position under the right title icon.
        popupWindow.showAsDropDown(titleView.getRightImageView(), ScreenInfo.dpToPx(-176), ScreenInfo.dpToPx(-4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemview_share_free:
                openFreeShare();
                break;
            case R.id.itemview_share_bluetooth:
                // The share sheet opens only once the base class has a file path ready, and the
                // event is logged after it is handed over.
                prepareApkFile(new ShareFileCallback() {
                    @Override
                    public void onPathReady(String path) {
                        ShareHelper.shareFilePath(ShareActivity.this, path);
                        AnalyticsUtils.trackEvent("recommend_send_bluetooth");
                    }
                });
                break;
        }
    }

    private void openFreeShare() {
        // needsSetup tells the checker whether the free-share page will have to start a hotspot.
        // The callback opens FreeShareActivity and logs the click once the check lets it run,
        // returning null as the Unit result.
        LocationPermissionChecker.instance.runWithLocationCheck(this, FreeShareActivity.needsSetup(this), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Intent intent = new Intent(ShareActivity.this, FreeShareActivity.class);
                startActivityWithAnim(intent, 11);
                AnalyticsUtils.trackEvent("recommend_click_send_free");
                return null;
            }
        });
    }

    @Override
    protected String getUmengEventIdForShareApk() {
        return "setting_share_apk";
    }

    @Override
    protected String getUmengEventIdForShareLink() {
        return "setting_share_link";
    }
}
