/*
 * Keeps the app's lock-screen settings in one shared preference store built on BasePrefs. Each
 * setting has a fixed key string and a typed setter and getter that go through BasePrefs' put and
 * get methods. The single instance is created lazily from the application that ActivityTracker
 * holds, so every caller reads and writes the same values. The pattern password is stored in the
 * form used by the gesture lock and converted back and forth by setPassword and getPassword.
 */
package com.brivanix.kuaiya.zproj.utils;

import android.content.Context;

import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.zproj.prefs.BasePrefs;

import java.util.ArrayList;
import java.util.List;

public class AppSettings extends BasePrefs {

    /**
     * Private so that instances come only from getInstance.
     */
    private AppSettings(Context context) {
        super(context);
    }

    private static AppSettings instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance; the first call needs
     * ActivityTracker to already hold the application.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(ActivityTracker.getApplication());
        }
        return instance;
    }

    /**
     * Each string is the stored preference name; renaming one would leave values saved under the
     * old name unread.
     */
    private String timeKey = "time";
    private String notifyKey = "notf";

    private String closeCheckedKey = "close_checked";
    private String numCheckedKey = "num_checked";
    private String finCheckedKey = "fin_checked";
    private String stationFlagKey = "station_flag";

    private String fingerNumKey = "finger_num";

    private String numKey = "num";
    private String numSetKey = "num_set";
    private String numColorKey = "num_color";
    private String timeColorKey = "time_color";
    private String imageKey = "image";
    private String numPicKey = "num_pic";
    private String numPicSetKey = "num_pic_set";

    private String fingerPrintKey = "finger_print";
    private String imageNameKey = "image_name";
    private String imagePhoneKey = "image_phone";

    private String slip1Key = "slip1";
    private String slip2Key = "slip2";
    private String slipFlagKey = "slip_flag";

    private String anmi0Key = "anmi0";
    private String anmi1Key = "anmi1";
    private String anmi2Key = "anmi2";

    private String questionKey = "question";
    private String answerKey = "answer";

    private String finColorKey = "fin_color";
    private String finColorCheckKey = "fin_color_check";
    private String slipColorCheckKey = "slip_color_check";
    /**
     * TopPreviewActivity sets this and diyOrder to false when a single image is confirmed.
     */
    private String ditRandomKey="ditRandom";
    private String diyOrderKey="diyOrder";

    public void setNumChecked(boolean checked) {
        putBoolean(numCheckedKey, checked);
    }

    public boolean isNumChecked() {
        return getBoolean(numCheckedKey);
    }

    public void setCloseChecked(boolean checked) {
        putBoolean(closeCheckedKey, checked);
    }

    public void setFinChecked(boolean checked) {
        putBoolean(finCheckedKey, checked);
    }

    public boolean isFinChecked() {
        return getBoolean(finCheckedKey);
    }

    public void setFingerNum(String fingerNum) {
        putString(fingerNumKey, fingerNum);
    }

    public String getFingerNum() {
        return getString(fingerNumKey);
    }

    /**
     * The 9-dot pattern of FingerSettingActivity as joined node numbers 1-9, e.g. "1593". It is
     * kept in fingerNum in GestureLockLayout's form (dots 0-8, "[0, 4, 8, 2]"), so the pattern set
     * there is the one the lock engine checks.
     */
    public void setPassword(String nodes) {
        // Each character is shifted down by '1', so "258" becomes [1, 4, 7]. The list's toString
        // then gives the "[1, 4, 7]" text saved as fingerNum.
        List<Integer> dots = new ArrayList<>();
        for (char node : nodes.toCharArray()) {
            dots.add(node - '1');
        }
        setFingerNum(dots.toString());
    }

    /**
     * The stored pattern as joined node numbers 1-9, or null when none was set.
     */
    public String getPassword() {
        String fingerNum = getFingerNum();
        if (fingerNum == null) {
            return null;
        }
        StringBuilder nodes = new StringBuilder();
        // Strips brackets and spaces, splits on commas, and adds 1 to each number: "[1, 4, 7]"
        // becomes "1,4,7" and then "258".
        for (String dot : fingerNum.replaceAll("[\\[\\] ]", "").split(",")) {
            nodes.append(Integer.parseInt(dot) + 1);
        }
        return nodes.toString();
    }

    public void setStationFlag(String stationFlag) {
        putString(stationFlagKey, stationFlag);
    }

    public String getStationFlag() {
        return getString(stationFlagKey);
    }


    public void setNum(String num) {
        putString(numKey, num);
    }

    /**
     * The PIN saved by setNum, or null when none was set.
     */
    public String getNumPassword() {
        return getString(numKey);
    }

    /**
     * Reads the same key as getNumSetValue, so the two always return the same value.
     */
    public String getNumSet() {
        return getString(numSetKey);
    }

    public void setNumSet(String numSet) {
        putString(numSetKey, numSet);
    }

    public String getNumSetValue() {
        return getString(numSetKey);
    }

    public void setNumColor(String color) {
        putString(numColorKey, color);
    }

    public String getNumColor() {
        return getString(numColorKey);
    }

    public void setTimeColor(String color) {
        putString(timeColorKey, color);
    }

    public String getTimeColor() {
        return getString(timeColorKey);
    }

    public void setNumPic(String value) {
        putString(numPicKey, value);
    }

    /**
     * The lock screens' background: "image1" to "image5" or a picked file path; null when unset.
     */
    public String getNumPic() {
        return getString(numPicKey);
    }

    /**
     * The preset background being previewed before it is confirmed.
     */
    public void setNumPicSet(String value) {
        putString(numPicSetKey, value);
    }

    public String getNumPicSet() {
        return getString(numPicSetKey);
    }

    public void setFingerPrint(boolean fingerPrint) {
        putBoolean(fingerPrintKey, fingerPrint);
    }

    public boolean isFingerPrint() {
        return getBoolean(fingerPrintKey);
    }

    public void setTime(boolean time) {
        putBoolean(timeKey, time);
    }


    public void setImagePhone(boolean image) {
        putBoolean(imagePhoneKey, image);
    }

    public void setSlip1(boolean slip1) {
        putBoolean(slip1Key, slip1);
    }

    public boolean isSlip1() {
        return getBoolean(slip1Key);
    }

    public void setSlip2(boolean slip2) {
        putBoolean(slip2Key, slip2);
    }

    public boolean isSlip2() {
        return getBoolean(slip2Key);
    }

    public String getSlipFlag() {
        return getString(slipFlagKey);
    }

    /**
     * The slide style shown in SlipSettingActivity, "1" or "2"; its right button turns it on.
     */
    public void setSlipFlag(String slipFlag) {
        putString(slipFlagKey, slipFlag);
    }


    public void setAnmi0(boolean anmi0) {
        putBoolean(anmi0Key, anmi0);
    }

    public boolean isAnmi0() {
        return getBoolean(anmi0Key);
    }

    public void setAnmi1(boolean anmi1) {
        putBoolean(anmi1Key, anmi1);
    }

    public boolean isAnmi1() {
        return getBoolean(anmi1Key);
    }


    public void setQuestion(String question) {
        putString(questionKey, question);
    }

    public String getQuestion() {
        return getString(questionKey);
    }

    public void setAnswer(String answer) {
        putString(answerKey, answer);
    }

    public String getAnswer() {
        return getString(answerKey);
    }


    public void setFinColorCheck(boolean check) {
        putBoolean(finColorCheckKey, check);
    }

    public boolean isFinColorCheck() {
        return getBoolean(finColorCheckKey);
    }

    public void setSlipColorCheck(boolean check) {
        putBoolean(slipColorCheckKey, check);
    }

    public boolean isSlipColorCheck() {
        return getBoolean(slipColorCheckKey);
    }

    /**
     * TopPreviewActivity stores the confirmed image's URI string here.
     */
    public void setImage(String image){
        putString(imageKey,image);
    }

    public String getImage(){
        return getString(imageKey);
    }

    public void setDitRandom(boolean check){
        putBoolean(ditRandomKey,check);
    }
    public boolean isDitRandom(){
        return getBoolean(ditRandomKey);
    }

    public void setDiyOrder(boolean check){
        putBoolean(diyOrderKey,check);
    }
    public boolean isDiyOrder(){
        return getBoolean(diyOrderKey);
    }

}
