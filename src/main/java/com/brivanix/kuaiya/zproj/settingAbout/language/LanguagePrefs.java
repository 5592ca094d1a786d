/*
 * Holds the chosen language key and a captured system locale. The key is cached after the first
 * read and persisted in the "DmSettingPref" preferences under "pref_key_multi_language". The
 * preferences object is held weakly and fetched again once it has been collected.
 * applySavedLanguage applies the saved key only when it names a language that differs from the
 * current locale.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.base.preferences.PreferenceUtils;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LanguagePrefs {
	private static final String TAG = "a";
	private static LanguagePrefs instance;
	private String language;
	private Locale locale;
	private WeakReference<SharedPreferences> preferences;

	public static LanguagePrefs getInstance() {
		if (instance == null) {
			synchronized (LanguagePrefs.class) {
				if (instance == null) {
					instance = new LanguagePrefs();
				}
			}
		}
		return instance;
	}

	private LanguagePrefs() {
	}

	private SharedPreferences getPreferences() {
		if (preferences == null || preferences.get() == null) {
			SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("DmSettingPref", Context.MODE_PRIVATE);
			preferences = new WeakReference<>(sp);
		}
		return preferences.get();
	}

	/**
	 * getLocale returns null until this runs, and LanguageHelper resolves the empty follow-system
	 * key to whatever locale was captured here.
	 */
	public void updateSystemLocale() {
		locale = Locale.getDefault();
	}

	public Locale getLocale() {
		return locale;
	}

	public String getLanguage() {
		if (language == null) {
			// A missing preference reads as "", which is the follow-system choice.
			language = getPreferences().getString("pref_key_multi_language", "");
		}
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
		PreferenceUtils.putValue(getPreferences(), "pref_key_multi_language", language);
	}

	public static void applyLanguage(String language) {
		ResourceUtils.setLocale(LanguageHelper.getLocale(language));
	}

	public static boolean applySavedLanguage() {
		String language = getInstance().getLanguage();
		// An empty saved key leaves the locale untouched and returns false. Example: a saved
		// "Arabic" while the current locale is en builds Locale("ar", ""), applies it and returns
		// true.
		if (!language.equals("")) {
			if (!LanguageHelper.getLocale(language).equals(LanguageUtil.getLocale())) {
				applyLanguage(language);
				return true;
			}
		}
		return false;
	}

}
