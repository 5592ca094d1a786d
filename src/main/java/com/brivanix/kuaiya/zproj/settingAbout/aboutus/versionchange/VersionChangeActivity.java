/*
 * Shows the version history as a vertical list and records, when the user goes back, that the
 * history has been seen. The base activity asks getLayoutId for the layout and then calls the init
 * hooks. initView binds the title bar and the list, and initData fills the list from the shared
 * repository. initData uses recyclerView, which initView assigns, so initView has to run first.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange;

import android.support.v7.widget.RecyclerView;

import com.brivanix.kuaiya.versionchange.VersionChangeAdapter;
import com.brivanix.kuaiya.versionchange.VersionChangeRepository;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;

public class VersionChangeActivity extends BaseActivity {

    private TitleView titleView;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_change;
    }

    @Override
    public void initView() {
        initTitleBar();
        // recyclerView stays null until this line runs, and initData dereferences it.
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initTitleBar() {
        titleView = findViewById(R.id.titleview);
        // The title bar's back button goes through onBackPressed, so it also marks the history as
        // seen.
        titleView.setOnTitleViewListener(new TitleViewAdapter() {

            @Override
            public void onLeftButtonClick() {
                onBackPressed();
            }

        });
    }

    @Override
    public void initData() {
        VersionChangeAdapter adapter = new VersionChangeAdapter(this);
        // The list comes from the process-wide repository singleton.
        adapter.setData(VersionChangeRepository.INSTANCE.getVersionHistory());
        recyclerView.setLayoutManager(new WsLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The seen flag is set after the normal back handling; markSeen writes it to preferences
        // only on its first call.
        VersionHistoryState.getInstance().markSeen();
    }
}
