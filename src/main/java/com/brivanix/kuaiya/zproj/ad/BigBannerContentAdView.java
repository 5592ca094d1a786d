/*
 * Lays out an AdMob content ad as a large card in the same way as BigBannerAppAdView. init
 * registers the image, headline, advertiser and call-to-action children with the
 * NativeContentAdView, and setMediaViewSize applies the same width-based sizing.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class BigBannerContentAdView extends BaseContentAdView {

    protected final String TAG = getClass().getSimpleName();

    public BigBannerContentAdView(Context context) {
        super(context);
    }

    public BigBannerContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigBannerContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ad tag image is found on this view directly. Unlike the app-install card, this layout
     * registers no icon, store, price or rating view.
     */
    @Override
    protected void init(Context context) {

        inflate(context, R.layout.adview_discover_content, this);
        mAdTagImageView = (ImageView) findViewById(R.id.imageview_adtag);

        mAdView = (NativeContentAdView) findViewById(R.id.native_content_adview);
        mAdView.setImageView(mAdView.findViewById(R.id.imageview_contentad));
        mAdView.setHeadlineView(mAdView.findViewById(R.id.textview_contentad_headline));
        mAdView.setAdvertiserView(mAdView.findViewById(R.id.textview_contentad_advertiser));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.button_contentad_call_to_action));
    }

    @Override
    protected int getAdTagVectorId() {
        return R.drawable.vc_admob_ad_badge_teal;
    }

    @Override
    protected boolean needDestroyNativeContentAd() {
        return false;
    }

    /**
     * Sizing matches the app-install card: e.g. 1008 px wide at ratio 2.0 gives 504 px high. A
     * ratio of zero or less takes 180 dp, so the division never uses a zero or negative ratio.
     */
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


}
