/*
 * Shows the saved TopBean images, newest first, in a swipeable pager under a weekday-and-date
 * line, and lets the user apply the shown image. initView loads the beans through LitePal and
 * hands them to PreviewPagerAdapter. It then opens on the index from the "image" extra via
 * setDefaultItem. Each page is a zoomable PhotoDraweeView filled by Fresco. The confirm button
 * writes the current page's image into AppSettings. It also records the image as a new User row
 * and a new TopBean row, then finishes with RESULT_OK.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.bean.TopBean;
import com.brivanix.kuaiya.zproj.bean.User;
import com.brivanix.kuaiya.zproj.imageScalingAbout.MultiTouchViewPager;
import com.brivanix.kuaiya.zproj.imageScalingAbout.PhotoDraweeView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class TopPreviewActivity extends BaseActivity {

    /**
     * Shared by the adapter, which uses it for page count and URIs, and by the confirm button; it
     * must be loaded before the adapter is attached.
     */
    List<TopBean> topBeans;
    Button confirmButton;
    MultiTouchViewPager viewPager;
    PreviewPagerAdapter pagerAdapter;
    /**
     * Captured once when the activity is created, so the date line shows that moment and does not
     * update while the screen stays open.
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * The full weekday name in the device locale; the date line joins it to the "MMM d" form
     * (short month name, day without padding) with four spaces.
     */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
    /**
     * Set to a page's position each time that page's image finishes loading, so it follows the
     * most recently loaded page, which is not always the one on screen.
     */
    int currentIndex;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }


    @Override
    protected void initView() {

        TextView timeText = findViewById(R.id.txtv_LockTime);
        TextView dateText = findViewById(R.id.txtv_LockDate);
        dateText.setText(weekdayFormat.format(calendar.getTime()) + "    " + dateFormat.format(calendar.getTime()));
        // Sorting on "current" descending puts the most recently stored entry at index 0.
        topBeans = DataSupport.order("current desc").find(TopBean.class);
        pagerAdapter = new PreviewPagerAdapter();
        viewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // A missing extra falls back to page 0.
        setDefaultItem(getIntent().getIntExtra("image", 0));
        confirmButton = (Button) findViewById(R.id.btn);
        viewPager.getCurrentItem();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settings.setImage(topBeans.get(viewPager.getCurrentItem()).getImg());
                // Besides storing the image, the confirm step removes every DiyShowBean row and
                // turns off the ditRandom and diyOrder flags.
                DataSupport.deleteAll(DiyShowBean.class);
                settings.setDitRandom(false);
                settings.setDiyOrder(false);

                User user = new User();
                user.setImg(topBeans.get(viewPager.getCurrentItem()).getImg());
                user.setCurrent(System.currentTimeMillis());
                user.save();

                // Saving a fresh TopBean stamped with the current time puts this image first in
                // the list the next time it is loaded with "current desc".
                TopBean topBean = new TopBean();
                topBean.setImg(topBeans.get(viewPager.getCurrentItem()).getImg());
                topBean.setCurrent(System.currentTimeMillis());
                topBean.save();

                setResult(Activity.RESULT_OK);
                ToastUtils.showToast(R.string.setting_succeed);
                finish();
            }
        });

    }


    /**
     * Builds one new view per page on request and discards it when the pager drops it; nothing is
     * recycled.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(topBeans.get(position).getImg()));
            controller.setOldController(photoView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                    handleFinalImage(id, imageInfo, animatable);
                }

                // Skips the update when no image info arrived. Otherwise it hands the decoded
                // width and height to the photo view so its zoom math uses the real image size,
                // and records this page's position.
                public void handleFinalImage(String id, final ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) return;
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    currentIndex = position;
                }
            });
            photoView.setController(controller.build());

            // An exception from addView is only printed; the view is still returned as the page
            // key.
            try {
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view object itself, so a page belongs to a key only when both
            // are the same instance.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return topBeans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so existing pages are kept
            // after notifyDataSetChanged.
            return super.getItemPosition(object);
        }
    }


    /**
     * Writes the position straight into ViewPager's private mCurItem field by reflection before
     * notifying the adapter, so the pager fills pages around that index instead of around 0.
     * setCurrentItem then moves there the usual way. If the reflection fails, the trace is printed
     * and setCurrentItem still runs.
     */
    private void setDefaultItem(int position) {
        try {

            Class clazz = Class.forName("android.support.v4.view.ViewPager");
            Field field = clazz.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(viewPager, position);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);

    }

}
