/*
 * Fills a column of buttons that open the settings screens, and shows three wallpaper kinds
 * (built-in presets, recent User rows and top TopBean rows) as a type grid above one shared image
 * grid. Tapping a type swaps the adapter on the shared grid. Tapping an image opens that kind's
 * preview at the tile's position, and a confirmed preview makes loadImages run again. onResume
 * starts BootService whenever a lock flag is set.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.zproj.adapter.ImageTypeAdapter;
import com.brivanix.kuaiya.zproj.adapter.SingleAdapter;
import com.brivanix.kuaiya.zproj.adapter.TopAdapter;
import com.brivanix.kuaiya.zproj.adapter.UserImageAdapter;
import com.brivanix.kuaiya.zproj.bean.ImageTypeBean;
import com.brivanix.kuaiya.zproj.bean.Single;
import com.brivanix.kuaiya.zproj.bean.TopBean;
import com.brivanix.kuaiya.zproj.bean.User;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureSettingActivity;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.service.BootService;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.brivanix.kuaiya.zproj.utils.SpaceItemDecoration;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the screen the splash opens. It holds the entries to the app's screens.
 */
public class HomeActivity extends BaseActivity {
    /**
     * The only request code used here; onActivityResult reloads the lists only for it.
     */
    private static final int REQUEST_PREVIEW = 2;
    /**
     * These values match the order in which loadImages adds the type tiles, so a tapped tile's
     * position can be passed straight to showGrid.
     */
    private static final int TYPE_SYSTEM = 0;
    private static final int TYPE_RECENT = 1;
    private static final int TYPE_TOP = 2;

    private LinearLayout entriesLayout;
    /**
     * One grid shared by the three kinds; only its adapter changes.
     */
    private RecyclerView gridView;
    private ImageTypeAdapter typeAdapter;
    /**
     * The three adapters are kept as fields, so switching types only swaps the adapter and does
     * not read the database again.
     */
    private SingleAdapter systemAdapter;
    private UserImageAdapter recentAdapter;
    private TopAdapter topAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        entriesLayout = (LinearLayout) findViewById(R.id.layout_entries);
        addEntry(R.string.comm_setting, SettingActivity.class);
        addEntry(R.string.diy_title, DiyActivity.class);
        addEntry(R.string.home_pin_lock, NumSettingActivity.class);
        addEntry(R.string.home_pattern_lock, FingerSettingActivity.class);
        addEntry(R.string.home_gesture_lock, GestureSettingActivity.class);
        addEntry(R.string.home_slide_lock, SlipSettingActivity.class);
        addEntry(R.string.home_security_question, AnswerActivity.class);
        // Must run before loadImages, which takes the first Single row as the default cover.
        addPresetImages();

        int space = DimenUtils.dp2px(this, 2);
        RecyclerView typesView = (RecyclerView) findViewById(R.id.recyclerview_types);
        typesView.setLayoutManager(new GridLayoutManager(this, 3));
        typesView.addItemDecoration(new SpaceItemDecoration(this, space, space, space, space));
        typesView.setNestedScrollingEnabled(false);
        typeAdapter = new ImageTypeAdapter(new ImageTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showGrid(position);
            }
        }, this);
        typesView.setAdapter(typeAdapter);

        gridView = (RecyclerView) findViewById(R.id.recyclerview);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.addItemDecoration(new SpaceItemDecoration(this, space, space, space, space));
        gridView.setNestedScrollingEnabled(false);
        systemAdapter = new SingleAdapter(new SingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPreview(SystemPreviewActivity.class, position);
            }
        }, this, null);
        recentAdapter = new UserImageAdapter(new UserImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPreview(RecentPreviewActivity.class, position);
            }
        }, this, null);
        topAdapter = new TopAdapter(new TopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPreview(TopPreviewActivity.class, position);
            }
        }, this);
        // The adapters get their data before the first grid is chosen.
        loadImages();
        // The screen opens on the presets.
        showGrid(TYPE_SYSTEM);
        // The automatic update check: it runs only when due and offers each newer version once.
        UpdateChecker.checkForUpdate(false);
    }

    /**
     * Every setting screen returns here: a lock mode set there locks from the next screen-off, as
     * one set before the app's start does (LockApplication starts BootService then).
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppSettings settings = AppSettings.getInstance();
        // This runs on every return, so leaving a settings screen with a flag set starts the
        // service. With no flag set nothing is started, and a running service is not stopped here.
        if (settings.isFinChecked() | settings.isSlip1() | settings.isNumChecked() | settings.isSlip2()) {
            startService(new Intent(this, BootService.class));
        }
    }

    /**
     * The preset wallpapers image1-5 are stored as the built-in list on the first start.
     */
    private void addPresetImages() {
        // Seeding happens only while the table is empty, so later starts do not add the presets
        // again.
        if (!DataSupport.findAll(Single.class).isEmpty()) {
            return;
        }
        for (int i = 1; i <= 5; i++) {
            Single single = new Single();
            single.setImg("android.resource://" + getPackageName() + "/drawable/image" + i);
            single.save();
        }
    }

    /**
     * Reads each list in the order its preview screen reads it, so a tile's position is the
     * preview's page. A kind with no images yet shows the first preset as its cover.
     */
    private void loadImages() {
        List<Single> singles = DataSupport.findAll(Single.class);
        // Sorted by the current column, newest first, so position 0 is the latest entry and
        // becomes that kind's cover.
        List<User> users = DataSupport.order("current desc").find(User.class);
        List<TopBean> tops = DataSupport.order("current desc").find(TopBean.class);
        systemAdapter.setItems(singles, false);
        recentAdapter.updateUsers(users, false);
        topAdapter.setItems(tops);
        topAdapter.notifyDataSetChanged();

        // On an empty Single table get(0) would throw; addPresetImages fills the table first.
        String preset = singles.get(0).getImg();
        List<ImageTypeBean> types = new ArrayList<>();
        types.add(imageType(R.string.wallpaper_system, preset));
        types.add(imageType(R.string.wallpaper_recent, users.isEmpty() ? preset : users.get(0).getImg()));
        types.add(imageType(R.string.wallpaper_top, tops.isEmpty() ? preset : tops.get(0).getImg()));
        typeAdapter.setItems(types);
        typeAdapter.notifyDataSetChanged();
    }

    private ImageTypeBean imageType(int nameResId, String img) {
        ImageTypeBean type = new ImageTypeBean();
        type.setType(getString(nameResId));
        type.setImg(img);
        return type;
    }

    private void showGrid(int type) {
        if (type == TYPE_RECENT) {
            gridView.setAdapter(recentAdapter);
        } else if (type == TYPE_TOP) {
            gridView.setAdapter(topAdapter);
        } else {
            // Any position other than the recent or top type falls back to the preset grid.
            gridView.setAdapter(systemAdapter);
        }
    }

    /**
     * Opens a preview screen on the tapped image; a confirmed wallpaper comes back as RESULT_OK.
     */
    private void openPreview(Class<?> screen, int position) {
        Intent intent = new Intent(this, screen);
        // The "image" extra carries the tile's position, not the image string.
        intent.putExtra("image", position);
        startActivityForResultWithAnim(intent, REQUEST_PREVIEW, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // The confirmed image is now the newest recent and top entry.
            loadImages();
        }
    }

    /**
     * Adds a button that opens the given screen.
     */
    private void addEntry(int titleResId, final Class<?> screen) {
        // Inflated with the parent for its layout params but not attached, because addView below
        // attaches it.
        Button button = (Button) getLayoutInflater().inflate(R.layout.home_entry_item, entriesLayout, false);
        button.setText(titleResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button opens its screen on top of this one, and the screen returns here
                // through onResume.
                startActivityWithAnim(new Intent(HomeActivity.this, screen), 0);
            }
        });
        entriesLayout.addView(button);
    }

    /**
     * True while this screen is in front and not finishing; the home ad loads only then.
     */
    public boolean isBackEnabled() {
        return resumed && !finished;
    }
}
