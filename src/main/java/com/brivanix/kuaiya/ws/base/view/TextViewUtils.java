/*
 * Underlines a TextView's text by way of its paint.
 */
package com.brivanix.kuaiya.ws.base.view;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 文本框操作工具类.
 * 
 */
public class TextViewUtils {
	/**
	 * 设置下划线样式.
	 * 
	 * @param textView
	 */
	public static void setUnderline(TextView textView) {
		// setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
		// turned back on afterwards.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);
	}
}
