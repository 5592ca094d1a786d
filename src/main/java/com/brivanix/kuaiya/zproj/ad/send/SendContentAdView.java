/*
 * Binds an AdMob native content ad layout to its slots for the send screen and sizes its media
 * area, by overriding hooks of BaseContentAdView. init inflates the layout, keeps the ad badge
 * image, and registers the media, image, headline, advertiser and call-to-action views with the
 * NativeContentAdView. setMediaViewSize applies the same sizing as the app-install variant.
 */
package com.brivanix.kuaiya.zproj.ad.send;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class SendContentAdView extends BaseContentAdView {

    public SendContentAdView(Context context) {
        super(context);
    }

    public SendContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendContentAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // The layout is attached to this view, so it must be inflated before any lookup below.
        inflate(context, R.layout.adview_send_content, this);

        mAdTagImageView = (ImageView) findViewById(R.id.imageview_adtag);

        mAdView = (NativeContentAdView) findViewById(R.id.native_content_adview);
        mAdView.setMediaView((MediaView) mAdView.findViewById(R.id.mediaview_contentad));
        mAdView.setImageView(mAdView.findViewById(R.id.imageview_contentad));
        mAdView.setHeadlineView(mAdView.findViewById(R.id.textview_contentad_headline));
        mAdView.setAdvertiserView(mAdView.findViewById(R.id.textview_contentad_advertiser));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.button_contentad_call_to_action));
    }

    @Override
    protected void setMediaViewSize(float aspectRatio, View mediaView) {
        // Throws ClassCastException unless the media view sits in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        //宽全屏，但是需要左右间距12，减少24
        params.width = ScreenInfo.getInstance().width - ScreenInfo.dpToPx(12) * 2;
        // With no positive ratio the height falls back to 180 dp, and a zero ratio never reaches
        // the division.
        if (aspectRatio > 0) {
            params.height = (int) (params.width / aspectRatio);
        } else {
            params.height = ScreenInfo.dpToPx(180);
        }
        mediaView.setLayoutParams(params);
    }

    @Override
    protected int getAdTagVectorId() {
        return R.drawable.vc_admob_ad_badge_teal;
    }

    @Override
    protected boolean needDestroyNativeContentAd() {
        return false;
    }
}
