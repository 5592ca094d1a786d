/*
 * Lists the language keys, marks the saved one, and on a tap stores and applies a new choice. A
 * different key is saved through LanguagePrefs, applied as the locale, reported to analytics, and
 * broadcast through LanguageChangeNotifier with whether the layout direction changed. Tapping the
 * current key only closes the activity.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivanix.kuaiya.ui.setting.languageselect.LanguageSelectAdapter;
import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;
import com.brivanix.kuaiya.ws.component.fragment.recycler.RecyclerFragmentHelper;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import java.util.ArrayList;

/**
 * 多语言列表
 */

public class MultiLanguageFragment extends BaseFragment {

    private TitleView titleView;
    private RecyclerView recyclerView;
    private LanguageSelectAdapter languageAdapter;

    /**
     * This is the key saved when the list was built. It is not refreshed after a change, because
     * the activity finishes right away.
     */
    private String currentLanguage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multilanguage;
    }

    @Override
    public void initViews() {
        initTitleView();
        initRecyclerView();
    }

    @Override
    public void initData() {
        initLanguageList();
    }

    @Override
    protected void initTitleView() {
        titleView = (TitleView) getView().findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_setting);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WsLinearLayoutManager(getContext()));
        RecyclerFragmentHelper.Companion.resetDivider(recyclerView, R.drawable.divider_recyclerview_black200);
    }

    protected void initLanguageList() {

        currentLanguage = LanguagePrefs.getInstance().getLanguage();
        languageAdapter = new LanguageSelectAdapter(getActivity());
        languageAdapter.setData(getDataList());
        languageAdapter.setSelectedItem(currentLanguage);
        languageAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, final String language) {
                String currentLanguage = MultiLanguageFragment.this.currentLanguage;
                // Keys are compared, not locales, so reselecting the current entry skips the whole
                // save-and-apply sequence.
                if (!language.equals(currentLanguage)) {
                    languageAdapter.setSelectedItem(language);
                    LanguagePrefs.getInstance().setLanguage(language);
                    // This must be read before applyLanguage; reading it afterwards would make
                    // both values equal, so the flag would always be false.
                    boolean oldRtl = LayoutDirectionUtil.HELPER.isRtl();
                    LanguagePrefs.applyLanguage(language);
                    // Example: if isRtl is false under English and true after applying Arabic, the
                    // flag is true; switching from English to Thailand leaves it false.
                    boolean layoutDirectionChange = oldRtl != LayoutDirectionUtil.HELPER.isRtl();
                    AnalyticsUtils.trackEvent("setting_multilanguage_switch");
                    // Listeners are notified only after the new locale has been applied.
                    LanguageChangeNotifier.getInstance().notifyLanguageChanged(layoutDirectionChange);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        });

        recyclerView.setAdapter(languageAdapter);
    }

    private ArrayList<String> getDataList() {
        ArrayList<String> list = new ArrayList<>();
        // The empty key comes first and stands for following the system. Every other entry must
        // match a case in LanguageHelper, or it resolves to English with the follow-system label.
        list.add("");
        list.add("English");
        list.add("Thailand");
        list.add("Indonesia");
        list.add("Arabic");
        list.add("Urdu");
        list.add("Perisan");
        list.add("Burmese");
        list.add("Chinese_TW");
        list.add("Chinese_CN");
        return list;
    }

}
