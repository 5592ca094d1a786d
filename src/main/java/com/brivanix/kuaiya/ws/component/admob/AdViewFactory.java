/*
 * Creates banner AdViews whose size comes from a string resource of the form width x height. It
 * also lists test device IDs, which AdLoader adds to every ad request it builds.
 */
package com.brivanix.kuaiya.ws.component.admob;

import android.content.Context;

import com.brivanix.kuaiya.ws.component.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewFactory {

    public static final String[] testDeviceIds = {"1E66A82D17C3BA71CC5732F74C8D49FB", "19434F040F61AF1A1B8DDB36B7766A33",
            "2164645E27A899D00A3FC8B408A71471", "26F7C0CFE1BAA19FB8B79FFC441720B3", "2D6C1565040F0E023716AB12498F34FB",
            "341CBB5E605C8B174F4353EB6D9100C6", "345F5C0BB1D71DA0F1E8775F786945A8", "470A730A07DBD1E3A7E89BD46BE43A21",
            "54BFEE34ADECC9F588350939569EDA3F", "833D68267FC2E24654B3AA014EBF9110", "880BF3628728F5193A410C7E81B70923",
            "A47A18DE9220869212601333F79D9D9B", "B097DAAA6E3798D88D90F377215CE5B0", "B8327EE14956BFC7AF713DB1C380EB28",
            "BE9ADBC35B3559F9B63FBBF86C77404A", "CA7B9C31A8207B9BC1AE285902C6DB39", "E04F8684843CC2E0C4D21B345D64EE07",
            "E711FC2FFC73327A24DF450F98DC195E", "E98E83F0A6125E5D1CC0E7B7AA518203", "EDD2670FF2E302125EE6C4F9A6371E40",
            "F43A97449AF9C6F00408AE34D6A855E1", "F44B20A2829A1231CEA91B3D35ADE245", "F633893DF365A3E94426290C9C6A20AC"};

    // 解析 "宽x高" 格式的尺寸字符串
    private static AdSize parseAdSize(String sizeStr) {
        // For "320x50" the x is at index 3, giving width 320 and height 50. No x (index -1) or an
        // x at index 0 gives a 0 by 0 size, and non-numeric parts make parseInt throw
        // NumberFormatException to the caller.
        int index = sizeStr.indexOf("x");
        if (index < 1) {
            return new AdSize(0, 0);
        }
        int adWidth = Integer.parseInt(sizeStr.substring(0, index));
        int adHeight = Integer.parseInt(sizeStr.substring(index + 1, sizeStr.length()));
        return new AdSize(adWidth, adHeight);
    }

    public static AdView createBannerAd(Context context, String unitId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        // The size is read from the resource on each call.
        adView.setAdSize(parseAdSize(context.getString(R.string.adsize_banner)));
        return adView;
    }

}
