/*
 * Provides one recommended app whose title, description and icon come from local resource ids
 * rather than server JSON, so it can be shown without a fetch. getTitle and getDesc resolve the
 * ids through ResourceUtils on every call. getInstance builds the object once, under a lock on
 * RecApp.class, setting the three ids and the package name before returning it.
 */
package com.brivanix.kuaiya.ws.component.recapp.model;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

public class MiniShareRecApp extends RecApp {
    private static MiniShareRecApp instance = null;

    public int iconId;
    public int titleId;
    public int descId;

    @Override
    public String getTitle() {
        return ResourceUtils.getString(titleId);
    }

    @Override
    public String getDesc() {
        return ResourceUtils.getString(descId);
    }

    @Override
    public String toString() {
        return "mIconId is ".concat(String.valueOf(iconId)).concat("\n").
                concat("mTitleId is ").concat(String.valueOf(titleId)).concat("\n").
                concat("mDescId is ").concat(String.valueOf(descId)).concat("\n").
                concat(super.toString());
    }

    /**
     * Later calls return the same object, so every caller shares one set of ids and one package
     * name.
     */
    public static RecApp getInstance() {
        if (instance == null) {
            synchronized (RecApp.class) {
                if (instance == null) {
                    instance = new MiniShareRecApp();
                    // iconId is a drawable id that RecAppView passes to
                    // RecommendView.setIcon(int); titleId and descId are string ids.
                    instance.iconId = AppResources.DrawableRes.ic_recapp_minishare;
                    instance.titleId = AppResources.StringRes.link_minishare_title;
                    instance.descId = AppResources.StringRes.recapp_minishare_desc;
                    instance.pkgName = "com.omniashare.minishare";
                }
            }
        }
        return instance;
    }
}
