/*
 * Adds no behaviour of its own: its constructor only passes the context and XML attributes on to
 * PdfViewPagerBase.
 */
package com.brivanix.kuaiya.ws.component.pdf;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.pdf.base.PdfViewPagerBase;

/**
 * 垂直分页
 */
public class VerticalPdfViewPager extends PdfViewPagerBase {
    public VerticalPdfViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
