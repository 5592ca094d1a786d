/*
 * Wraps an inflated text view inside a frame that receives a fixed card background, and applies
 * optional XML attributes for text, text color, text size, text view background and horizontal
 * padding. The attribute values are read once into locals and then routed through the same public
 * setters that callers can use later. Each setter skips its -1 marker, while the padding and
 * minimum width setters always apply their value.
 */
package com.brivanix.kuaiya.ws.component.view.wsbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * Button made of a single text view with configurable background, text, text
 * color, text size and horizontal padding.
 */
public class WsButton extends FrameLayout {

	private TextView mTextView;

	public WsButton(Context context) {
		this(context, null);
	}

	public WsButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The attribute block runs only for views inflated from XML; a view built from code keeps the
	 * layout's text view settings apart from the frame background.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(context, AppResources.layout.view_wsbutton, this);
		// This background belongs to the frame; the wsbutton_bg attribute and setBg set the inner
		// text view's background instead.
		setBackgroundResource(AppResources.drawable.comm_card_single_normal);
		mTextView = (TextView) findViewById(AppResources.id.textview_title);

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					AppResources.styleable.WsButton);
			int attrCount = ta.getIndexCount();

			int bgResId = -1;
			int textResId = -1;
			int textColorResId = -1;
			float textSize = -1;
			// Starts at 0 rather than -1, so when the attribute is absent setPaddingHorizontalPx
			// still runs and sets left and right padding to 0.
			float paddingHorizontal = 0;

			for (int i = 0; i < attrCount; i++) {
				int attr = ta.getIndex(i);

				if (attr == AppResources.styleable.WsButton_wsbutton_bg) {
					bgResId = ta.getResourceId(attr, -1);
				} else if (attr == AppResources.styleable.WsButton_wsbutton_text) {
					textResId = ta.getResourceId(attr, -1);
				} else if (attr == AppResources.styleable.WsButton_wsbutton_textcolor) {
					// The fallback color applies only when the attribute is present but is not a
					// resource reference; an absent attribute keeps -1 and leaves the layout
					// color.
					textColorResId = ta.getResourceId(attr, AppResources.color.black_800);
				} else if (attr == AppResources.styleable.WsButton_wsbutton_textsize) {
					textSize = ta.getDimension(attr, -1);
				} else if (attr == AppResources.styleable.WsButton_wsbutton_padding_horizontal) {
					paddingHorizontal = ta.getDimension(attr, -1);
				}

			}
			ta.recycle();

			// Every setter below is called even for unset attributes; the -1 markers make the
			// first four leave the layout values in place.
			setBg(bgResId);
			setText(textResId);
			setTextColor(textColorResId);
			setTextSize(textSize);
			setPaddingHorizontalPx(paddingHorizontal);
		}
	}

	public void setBg(int resId) {
		if (resId != -1) {
			mTextView.setBackgroundResource(resId);
		}

	}

	public void setText(int resId) {
		if (resId != -1) {
			mTextView.setText(resId);
		}
	}

	public void setText(CharSequence text) {
		// A null text is ignored, so it cannot be used to clear the label; an empty string does
		// clear it.
		if (text != null) {
			mTextView.setText(text);
		}

	}

	public void setTextColor(int colorResId) {
		if (colorResId != -1) {
			// Expects a color resource id, not a color value, because it resolves it through
			// ResourceUtils.getColor.
			mTextView.setTextColor(ResourceUtils.getColor(colorResId));
		}
	}

	/**
	 * Sets the text size, in px.
	 *
	 * @param textSizePx
	 */
	public void setTextSize(float textSizePx) {
		// Only -1 is skipped, so 0 or any other value, including negative ones, is passed to the
		// text view as pixels.
		if (textSizePx != -1) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		}
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Sets the horizontal padding, in dp.
	 *
	 * @param paddingHorizontal
	 */
	public void setPaddingHorizontal(float paddingHorizontal) {
		// Converts dp to px and reuses the px setter, so both paths share the same truncation.
		setPaddingHorizontalPx(ScreenInfo.dpToPx(paddingHorizontal));
	}

	/**
	 * Sets the horizontal padding, in px.
	 *
	 * @param paddingHorizontal
	 */
	public void setPaddingHorizontalPx(float paddingHorizontal) {
		// Keeps the current top and bottom padding and truncates the float, so 12.9 px becomes 12
		// on both sides.
		mTextView.setPadding((int) paddingHorizontal,
				mTextView.getPaddingTop(), (int) paddingHorizontal,
				mTextView.getPaddingBottom());
	}

	/**
	 * Sets the minimum width, in dp.
	 *
	 * @param minWidth
	 */
	public void setMinWidth(int minWidth) {
		// The dp value is converted to px before it reaches the text view, which measures minimum
		// width in px.
		mTextView.setMinWidth(ScreenInfo.dpToPx(minWidth));
	}

}
