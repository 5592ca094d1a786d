/*
 * Reports the app's current locale and tests its language and country codes against fixed values.
 * getLocale re-reads the resource configuration on each call. It takes the first entry of the
 * locale list where DeviceInfo reports list support, and the single configuration locale
 * otherwise. Every other method goes through it, so results follow configuration changes.
 */
package com.brivanix.kuaiya.ws.base.device;

import android.content.res.Configuration;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.util.Locale;

public class LanguageUtil {
    public static Locale getLocale() {
        Configuration configuration = AppContext.getInstance().getContext().getResources().getConfiguration();
        Locale locale;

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


    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getCountry() {
        return getLocale().getCountry();
    }

    // 中文 
    public static boolean isChinese() {
        // True for any language code that ends in "zh", so "zh" matches whatever the country is.
        return getLanguage().endsWith("zh");
    }

    // 简体中文 
    public static boolean isSimplifiedChinese() {
        // Both parts must match. "zh" with "CN" is true, while "zh" with "HK" or with no country
        // is false here and in isTraditionalChinese.
        return getLanguage().equals("zh") && getCountry().equals("CN");
    }

    // 台湾繁体中文
    public static boolean isTraditionalChinese() {
        return getLanguage().equals("zh") && getCountry().equals("TW");
    }

    //英语
    public static boolean isEnglish() {
        return getLanguage().equals("en");
    }

    //泰语
    public static boolean isThai() {
        return getLanguage().equals("th");
    }

    // 印度尼西亚
    public static boolean isIndonesian() {
        // Compares against "in", not "id".
        return getLanguage().equals("in");
    }

    // 阿拉伯语
    public static boolean isArabic() {
        return getLanguage().equals("ar");
    }

    // 乌尔都语区
    public static boolean isUrdu() {
        return getLanguage().equals("ur");
    }

    // 波斯语
    public static boolean isPersian() {
        return getLanguage().equals("fa");
    }

    // 缅语 
    public static boolean isBurmese() {
        return getLanguage().equals("my");
    }

    public static boolean isSpanish() {
        return getLanguage().equals("es");
    }

    public static boolean isRussian() {
        return getLanguage().equals("ru");
    }

    public static boolean isPortuguese() {
        return getLanguage().equals("pt");
    }

    public static boolean isKorean() {
        return getLanguage().equals("ko");
    }

    public static boolean isJapanese() {
        return getLanguage().equals("ja");
    }
}
