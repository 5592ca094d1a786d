/*
 * Contact screen: a copy button puts the contact e-mail address on the clipboard with a
 * confirmation toast, and a contact button passes the same address with a fixed subject to
 * AppSettingsOpener.sendEmail. Both read the address through getEmail, so it comes from one string
 * resource.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus;

import android.view.View;

import com.brivanix.kuaiya.ws.base.clipboard.ClipboardUtils;
import com.brivanix.kuaiya.ws.base.settings.AppSettingsOpener;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.view.fab.Fab;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton;
import com.brivanix.kuaiya.zproj.screenlockz.R;

public class BdActivity extends BaseActivity {
    private TitleView titleView;
    private Fab copyFab;
    private WsButton contactButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bd;
    }

    @Override
    public void initView() {
        initTitleBar();
        copyFab = (Fab) findViewById(R.id.fab_copy);
        // The copy icon is a vector drawable tinted with a color resource before it is set on the
        // button.
        copyFab.setIcon(DrawableUtils.loadTintedVectorById(R.drawable.vc_comm_copy,
                R.color.black_500));
        copyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyWithToast(getEmail(),
                        R.string.bd_email_copied);
            }
        });
        contactButton = (WsButton) findViewById(R.id.button_contact_us);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsOpener.sendEmail(BdActivity.this, getEmail(),
                        "WebShare SDK");
            }
        });
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                BdActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Read from resources on every tap rather than cached, so the value comes from the string
     * resource for the current configuration.
     */
    private String getEmail() {
        return getString(R.string.bd_email);
    }
}
