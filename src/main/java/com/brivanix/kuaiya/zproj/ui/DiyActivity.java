/*
 * Shows two grids: all available images (presets from Single rows, then images added as PhoneBean
 * rows) above the picked sequence. Taps on either grid go through pick and unpick, which keep each
 * image's select flag in step with its presence in the picked list, keyed by the image string.
 * save rewrites the DiyShowBean table in reverse pick order and records the display mode.
 * onActivityResult adds an image chosen in the system document picker.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.adapter.DiyAdapter;
import com.brivanix.kuaiya.zproj.adapter.PhoneAdapter;
import com.brivanix.kuaiya.zproj.bean.DiyBean;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.bean.PhoneBean;
import com.brivanix.kuaiya.zproj.bean.Single;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.brivanix.kuaiya.zproj.utils.SpaceItemDecoration;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * DIY wallpapers: images (the presets and any added from the phone) are tapped in the order the
 * lock screen should show them, then shown in that order or at random. Saving stores the list as
 * DiyShowBean rows, which BootService reads.
 */
public class DiyActivity extends BaseActivity {
    /**
     * BootService's cursor in ordered mode: it shows row shownCount - 1 and counts down. Saving
     * sets it to the number of rows.
     */
    public static int shownCount;

    /**
     * Request code for the document picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 2;

    private PhoneAdapter imagesAdapter;
    private DiyAdapter diyAdapter;
    private RadioButton randomButton;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diy;
    }

    @Override
    protected void initView() {
        int space = DimenUtils.dp2px(this, 2);
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.recyclerview_images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesView.addItemDecoration(new SpaceItemDecoration(this, space, space, space, space));
        imagesView.setNestedScrollingEnabled(false);
        imagesAdapter = new PhoneAdapter(new PhoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, the same objects whose select
                // flag pick changes.
                pick(imagesAdapter.getItems().get(position));
            }
        }, this, null);
        imagesAdapter.setSelectState(1);
        imagesView.setAdapter(imagesAdapter);

        RecyclerView diyView = (RecyclerView) findViewById(R.id.recyclerview);
        diyView.setLayoutManager(new GridLayoutManager(this, 3));
        diyView.addItemDecoration(new SpaceItemDecoration(this, space, space, space, space));
        diyView.setNestedScrollingEnabled(false);
        diyAdapter = new DiyAdapter(new DiyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removing a picked tile goes by its image string, which also clears the mark on
                // that image in the upper grid.
                unpick(diyAdapter.getItems().get(position).getImg());
            }
        }, this, null);
        diyView.setAdapter(diyAdapter);

        // The saved rows are last pick first (see save), so they are read back from the end.
        List<DiyShowBean> shows = DataSupport.findAll(DiyShowBean.class);
        List<DiyBean> picked = new ArrayList<>();
        // Reversing the saved order a second time restores the order of the picks for the lower
        // grid.
        for (int i = shows.size() - 1; i >= 0; i--) {
            DiyBean diyBean = new DiyBean();
            diyBean.setImg(shows.get(i).getImg());
            picked.add(diyBean);
        }
        diyAdapter.setItems(picked, false);

        List<PhoneBean> images = new ArrayList<>();
        // Presets are listed before the images added from the phone.
        for (Single single : DataSupport.findAll(Single.class)) {
            PhoneBean image = new PhoneBean();
            image.setImg(single.getImg());
            images.add(image);
        }
        images.addAll(DataSupport.findAll(PhoneBean.class));
        for (PhoneBean image : images) {
            // An image is marked when its string is already in the picked list, so reopening the
            // screen shows the saved choice.
            image.setSelect(indexOfPicked(image.getImg()) >= 0);
        }
        imagesAdapter.setItems(images, false);

        randomButton = (RadioButton) findViewById(R.id.radio_random);
        RadioButton orderButton = (RadioButton) findViewById(R.id.radio_order);
        // The saved mode decides which radio button starts checked; save reads only the random
        // button.
        if (settings.isDitRandom()) {
            randomButton.setChecked(true);
        } else {
            orderButton.setChecked(true);
        }

        findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResultWithAnim(intent, REQUEST_PICK_IMAGE, 0);
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Tapping an image adds it at the end of the list, or takes it out if it is already there.
     */
    private void pick(PhoneBean image) {
        // The select flag decides between adding and removing, so it must match the lower list;
        // pick and unpick both keep it so.
        if (image.isSelect()) {
            unpick(image.getImg());
            return;
        }
        image.setSelect(true);
        DiyBean diyBean = new DiyBean();
        diyBean.setImg(image.getImg());
        // The new tile goes last in the adapter's own list, so the order of taps becomes the show
        // order. Both grids are redrawn, because the upper one shows the new mark.
        diyAdapter.getItems().add(diyBean);
        diyAdapter.notifyDataSetChanged();
        imagesAdapter.notifyDataSetChanged();
    }

    private void unpick(String img) {
        // Only the first matching entry is removed.
        int index = indexOfPicked(img);
        if (index >= 0) {
            diyAdapter.getItems().remove(index);
        }
        // Every tile with the same image string is cleared, so duplicates in the upper grid all
        // lose the mark.
        for (PhoneBean image : imagesAdapter.getItems()) {
            if (image.getImg().equals(img)) {
                image.setSelect(false);
            }
        }
        diyAdapter.notifyDataSetChanged();
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on the image string, not on object identity, because picked entries are separate
     * DiyBean copies.
     */
    private int indexOfPicked(String img) {
        List<DiyBean> picked = diyAdapter.getItems();
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).getImg().equals(img)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        List<DiyBean> picked = diyAdapter.getItems();
        // BootService's random pick needs at least one row.
        if (picked.isEmpty()) {
            ToastUtils.showToast(R.string.diy_empty);
            return;
        }
        // The old rows are wiped first, so the table holds exactly the new list.
        DataSupport.deleteAll(DiyShowBean.class);
        // BootService walks the rows from the last one down, so the last pick is saved first.
        for (int i = picked.size() - 1; i >= 0; i--) {
            DiyShowBean show = new DiyShowBean();
            show.setImg(picked.get(i).getImg());
            // For picks A, B, C, the rows are saved as C, B, A.
            show.save();
        }
        boolean random = randomButton.isChecked();
        settings.setDitRandom(random);
        // After a save, the two flags are always opposite.
        settings.setDiyOrder(!random);
        // With three picks shownCount becomes 3, so ordered mode starts at row 2, which holds A,
        // the first pick.
        shownCount = picked.size();
        setResult(RESULT_OK);
        ToastUtils.showToast(R.string.setting_succeed);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a URI, is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The lock screen reads the image later, so the read grant is kept past this screen.
            try {
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // When the grant cannot be kept, the image is still stored and listed.
                e.printStackTrace();
            }
            PhoneBean image = new PhoneBean();
            // The URI string becomes the image key used by pick and unpick and saved into the
            // DiyShowBean rows.
            image.setImg(uri.toString());
            image.save();
            imagesAdapter.addItem(image, false);
        }
    }
}
