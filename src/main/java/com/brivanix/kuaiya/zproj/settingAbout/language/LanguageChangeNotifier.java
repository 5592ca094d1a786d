/*
 * Process-wide broadcaster that forwards a language change to registered LanguageChangeListeners,
 * along with a flag telling whether the layout direction flipped. getInstance creates it lazily.
 * onEmpty drops the singleton, so a later getInstance builds a fresh one.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class LanguageChangeNotifier extends ObservableList<LanguageChangeNotifier.LanguageChangeListener> {

	private static LanguageChangeNotifier instance;

    public static LanguageChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (LanguageChangeNotifier.class) {
                if (instance == null) {
                    instance = new LanguageChangeNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onEmpty() {
        instance = null;
    }

    public void notifyLanguageChanged(final boolean layoutDirectionChange) {
        // Every listener receives the same captured flag through the Observer handed to
        // dispatchTo.
        dispatchTo(new Observer<LanguageChangeListener>() {
            @Override
            public void onChanged(LanguageChangeListener listener) {
                listener.onLanguageChanged(layoutDirectionChange);
            }
        });
    }

	public interface LanguageChangeListener {
		void onLanguageChanged(boolean layoutDirectionChange);
	}
}
