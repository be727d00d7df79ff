/*
 * Keeps its text on one line and scrolls it as a marquee; text should go through setContent,
 * because the marquee runs only while the view is selected.
 */
package com.app.lsjrjknb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// Single-line notice that scrolls its text endlessly
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
        // Without selection the text would only be cut off and would not scroll.
        setSelected(true);
    }
}
