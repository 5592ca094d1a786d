// Stand-in for android-shapeLoadingView (com.mingle.widget.LoadingView) because the library is not served by
// any Maven registry here. Only the members this project calls: a plain View with no animation.
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no animation to stop. */
    public void stopLoading() {
    }
}
