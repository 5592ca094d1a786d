/*
 * Binds an AdMob native app-install ad layout to its slots and sizes its media area for the send
 * screen, by overriding hooks of BaseAppAdView. init inflates the layout and registers each child
 * with the NativeAppInstallAdView. setMediaViewSize then fits the media view to the screen width,
 * using the ad's aspect ratio when it has one.
 */
package com.brivanix.kuaiya.zproj.ad.send;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class SendAppAdView extends BaseAppAdView {
    protected final String TAG = getClass().getSimpleName();

    public SendAppAdView(Context context) {
        super(context);
    }

    public SendAppAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendAppAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find its children, so inflation must come first.
        inflate(context, R.layout.adview_send_app, this);

        mAdView = (NativeAppInstallAdView) findViewById(R.id.native_appinstall_adview);
        mAdTagImageView = (ImageView) findViewById(R.id.imageview_adtag);
        mAdView.setMediaView((MediaView) mAdView.findViewById(R.id.mediaview_appad));
        mAdView.setImageView(mAdView.findViewById(R.id.imageview_appad));
        mAdView.setIconView(mAdView.findViewById(R.id.imageview_appad_logo));
        mAdView.setHeadlineView(mAdView.findViewById(R.id.textview_appad_headline));
        mAdView.setStoreView(mAdView.findViewById(R.id.textview_appad_appstore));
        mAdView.setPriceView(mAdView.findViewById(R.id.textview_appad_price));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.ratingbar_appad));
        // The rating text view is kept in a field of the base class rather than registered with
        // the ad view like the other slots.
        mRatingTextView = (TextView) mAdView.findViewById(R.id.textview_appad_rating);
        mAdView.setCallToActionView(mAdView.findViewById(R.id.button_appad_call_to_action));
    }

    @Override
    protected void setMediaViewSize(float aspectRatio, View mediaView) {
        // The cast needs the media view's parent in the layout to be a FrameLayout; any other
        // parent makes this throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        //宽全屏，但是需要左右间距12，减少24
        params.width = ScreenInfo.getInstance().width - ScreenInfo.dpToPx(12) * 2;
        // A ratio of zero or less means no usable ratio, so a fixed 180 dp height is used;
        // otherwise a 1.91 ratio on 1008 px gives 527 px, truncated by the int cast.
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
    protected boolean needDestroyNativeAppInstallAd() {
        return false;
    }
}
