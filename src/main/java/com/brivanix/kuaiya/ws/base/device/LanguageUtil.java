package com.brivanix.kuaiya.ws.base.device;

import android.content.res.Configuration;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.util.Locale;

/**
 * Language checks read the locale of the app's resource configuration, not Locale.getDefault().
 */
public class LanguageUtil {
    public static Locale getLocale() {
        Configuration configuration = AppContext.getInstance().getContext().getResources().getConfiguration();
        Locale locale;

        // Where locale lists are supported, entry 0 is the top-priority locale. Otherwise the
        // single locale field is used.
        if (DeviceInfo.supportsLocaleList()) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }

        return locale;
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//// 尽量使用上面的获取locale的方式
////////////////////////////////////////////////////////////////////////////////////////////////////


    public static String getLanguage2() {
        return getLocale().getLanguage();
    }

    public static String getCountry2() {
        return getLocale().getCountry();
    }

    // 中文 
    public static boolean isChinese() {
        // Uses endsWith rather than equals, so any language code ending in "zh" also counts.
        return getLanguage2().endsWith("zh");
    }

    // 简体中文 
    public static boolean isSimplifiedChinese() {
        // True only for zh with region CN. Other Chinese regions return false here.
        return getLanguage2().equals("zh") && getCountry2().equals("CN");
    }

    // 台湾繁体中文
    public static boolean isTraditionalChinese() {
        return getLanguage2().equals("zh") && getCountry2().equals("TW");
    }

    //英语
    public static boolean isEnglish() {
        return getLanguage2().equals("en");
    }

    //泰语
    public static boolean isThai() {
        return getLanguage2().equals("th");
    }

    // 印度尼西亚
    public static boolean isIndonesian() {
        // Java's Locale reports Indonesian under the legacy code "in", not "id".
        return getLanguage2().equals("in");
    }

    // 阿拉伯语
    public static boolean isArabic() {
        return getLanguage2().equals("ar");
    }

    // 乌尔都语区
    public static boolean isUrdu() {
        return getLanguage2().equals("ur");
    }

    // 波斯语
    public static boolean isPersian() {
        return getLanguage2().equals("fa");
    }

    // 缅语 
    public static boolean isBurmese() {
        return getLanguage2().equals("my");
    }

    public static boolean isSpanish() {
        return getLanguage2().equals("es");
    }

    public static boolean isRussian() {
        return getLanguage2().equals("ru");
    }

    public static boolean isPortuguese() {
        return getLanguage2().equals("pt");
    }

    public static boolean isKorean() {
        return getLanguage2().equals("ko");
    }

    public static boolean isJapanese() {
        return getLanguage2().equals("ja");
    }
}
