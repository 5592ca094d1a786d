/*
 * Lays out an AdMob app-install ad as a large card. init inflates the layout and registers each
 * asset child with the NativeAppInstallAdView, so the SDK knows which view holds which asset.
 * setMediaViewSize scales the media view from the ad's aspect ratio.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class BigBannerAppAdView extends BaseAppAdView {

    protected final String TAG = getClass().getSimpleName();

    public BigBannerAppAdView(Context context) {
        super(context);
    }

    public BigBannerAppAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigBannerAppAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {

        inflate(context, R.layout.adview_discover_app, this);

        mAdView = (NativeAppInstallAdView) findViewById(R.id.native_appinstall_adview);

        mAdView.setImageView(mAdView.findViewById(R.id.imageview_appad));
        // 广告角标
        mAdTagImageView = (ImageView) findViewById(R.id.imageview_adtag);
        mAdView.setIconView(mAdView.findViewById(R.id.imageview_appad_logo));
        mAdView.setHeadlineView(mAdView.findViewById(R.id.textview_appad_headline));
        mAdView.setStoreView(mAdView.findViewById(R.id.textview_appad_appstore));
        mAdView.setPriceView(mAdView.findViewById(R.id.textview_appad_price));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.ratingbar_appad));
        // The rating text is kept as a plain field rather than registered with the ad view.
        mRatingTextView = (TextView) mAdView.findViewById(R.id.textview_appad_rating);
        mAdView.setCallToActionView(mAdView.findViewById(R.id.button_appad_call_to_action));
    }

    @Override
    protected void setMediaViewSize(float aspectRatio, View mediaView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParams.width = ScreenInfo.getInstance().width - ScreenInfo.dpToPx(12) * 2;
        if (aspectRatio > 0) {
            layoutParams.height = (int) (layoutParams.width * 1f / aspectRatio);
        } else {
            layoutParams.height = ScreenInfo.dpToPx(180);
        }
        mediaView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getAdTagVectorId() {
        return R.drawable.vc_admob_ad_badge_teal;
    }


    @Override
    protected boolean needDestroyNativeAppInstallAd() {
        return false;
    }



}
