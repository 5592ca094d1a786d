/*
 * Shows a single-choice list of type labels and hands the picked label back to the caller. The
 * labels come from the static typeResIds array and are resolved to text in the current locale. The
 * incoming "type" extra marks which label starts selected. A tap records the selection, sets
 * RESULT_OK with the chosen label under the same "type" key, and goes back.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.selecttype;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener;
import com.brivanix.kuaiya.ws.component.fragment.recycler.RecyclerFragmentHelper;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import java.util.ArrayList;

public class SelectTypeActivity extends BaseActivity {
    /**
     * Must be assigned before this activity starts, because getDataList iterates it and a for-each
     * over a null array throws NullPointerException. Each entry is a string resource id, and the
     * list shows them in array order.
     */
    public static int[] typeResIds;
    private TitleView titleView;
    private RecyclerView recyclerView;
    private SelectTypeAdapter adapter;

    @Override
    public void initView() {
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                onBackPressed();
            }
        });
    }

    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WsLinearLayoutManager(this));
        RecyclerFragmentHelper.Companion.resetDivider(recyclerView, R.drawable.divider_recyclerview_black200);
    }


    @Override
    public void initData() {
        initAdapter();
    }

    protected void initAdapter() {
        adapter = new SelectTypeAdapter(this);
        adapter.setData(getDataList());
        Intent intent = getIntent();
        if (intent != null) {
            // Entries are label text, not resource ids, so the value read here and the value
            // returned below are both label strings.
            String type = intent.getStringExtra("type");
            adapter.setSelectedItem(type);
        }
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String typeString) {
                adapter.setSelectedPosition(position);

                Intent intent = new Intent();
                intent.putExtra("type", typeString);
                // setResult runs before onBackPressed so that the result is already set when the
                // activity finishes and the caller receives it.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<String> getDataList() {
        ArrayList<String> dataList = new ArrayList<>();
        for (int typeResId : typeResIds) {
            // getString resolves in the active locale, so the same id yields a different label
            // after a language change.
            dataList.add(getString(typeResId));
        }

        return dataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.clear();
        adapter = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selecttype;
    }
}
