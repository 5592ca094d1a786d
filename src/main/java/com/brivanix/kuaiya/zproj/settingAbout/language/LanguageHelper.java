/*
 * Maps the language keys used by the language list to a display-name string resource, a language
 * code, a country code and a Locale. The empty key means follow the system. getLanguageCode and
 * getLocale resolve the empty key through the locale captured in LanguagePrefs, so
 * LanguagePrefs.updateSystemLocale must have run first. Keys are matched exactly, and a null key
 * throws NullPointerException in the switch.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import com.brivanix.kuaiya.zproj.screenlockz.R;

import java.util.Locale;

public final class LanguageHelper {
    public static int getLanguageStringRes(String language) {
        switch (language) {
            case "English":
                return R.string.setlanguage_lang_en;

            case "Thailand":
                return R.string.setlanguage_lang_th;

            case "Indonesia":
                return R.string.setlanguage_lang_in;

            case "Arabic":
                return R.string.setlanguage_lang_ar;

            case "Urdu":
                return R.string.setlanguage_lang_ur;

            case "Perisan":
                return R.string.setlanguage_lang_fa;

            case "Burmese":
                return R.string.setlanguage_lang_my;

            case "Chinese_TW":
                return R.string.setlanguage_lang_zh;

            case "Chinese_CN":
                return R.string.setlanguage_lang_zhcn;

            // Unknown keys fall through to the same follow-system label as the empty key.
            case "":
            default:
                return R.string.comm_multi_language_follow_system;
        }
    }

    public static String getLanguageCode(String language) {
        switch (language) {
            case "English":
                return "en";

            case "Thailand":
                return "th";

            case "Indonesia":
                return "in";

            case "Arabic":
                return "ar";

            case "Urdu":
                return "ur";

            case "Perisan":
                return "fa";

            case "Burmese":
                return "my";

            // Both Chinese keys share "zh"; getCountryCode tells them apart.
            case "Chinese_TW":
            case "Chinese_CN":
                return "zh";

            case "":
                return LanguagePrefs.getInstance().getLocale().getLanguage();

            // An unknown key falls back to English here, while getLanguageStringRes shows it as
            // follow-system.
            default:
                return "en";
        }
    }

    public static String getCountryCode(String language) {
        switch (language) {
            case "Chinese_TW":
                return "TW";

            case "Chinese_CN":
                return "CN";
        }
        return "";
    }

    public static Locale getLocale(String language) {
        switch (language) {
            case "":
                return LanguagePrefs.getInstance().getLocale();

            default:
                // Example: "Chinese_TW" gives Locale("zh", "TW"), while "Thailand" gives
                // Locale("th", "") because only the Chinese keys have a country.
                return new Locale(getLanguageCode(language), getCountryCode(language));
        }
    }

}
