/*
 * Lays out a settings row in code: a weighted title TextView on the left and a single-line value
 * TextView on the right. The title text and left icon come from the standard text and drawableLeft
 * XML attributes, which the constructor reads once. After that, only the right-hand text can
 * change, through setRightText and getRightText.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baselibrary.R;

/**
 * 设置项的一行：左边是标题（android:text + android:drawableLeft），右边是可改的内容文字
 */
public class TextIconLayout extends LinearLayout {

    // obtainStyledAttributes 要求属性 id 升序：text(0x0101014f) < drawableLeft(0x0101016f)
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.drawableLeft};

    private final TextView mLeftText;
    private final TextView mRightText;

    public TextIconLayout(Context context) {
        this(context, null);
    }

    public TextIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        CharSequence text = null;
        Drawable icon = null;
        // Without attributes, as with the one-argument constructor, the title stays empty and has
        // no icon.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            text = a.getText(0);
            icon = a.getDrawable(1);
            a.recycle();
        }

        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setText(text);
        // The icon is sized from its own intrinsic dimensions; a null icon leaves the left side
        // empty.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Sets a 10 dp gap between icon and title, rounded to the nearest pixel the same way
        // TSnackbar.dp rounds.
        mLeftText.setCompoundDrawablePadding((int) (10 * getResources().getDisplayMetrics().density + 0.5f));
        // Zero width with weight 1 lets the title take whatever width the wrap-content right text
        // leaves.
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightText.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
        mRightText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightText.setSingleLine();
        mRightText.setEllipsize(TextUtils.TruncateAt.END);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public String getRightText() {
        // Returns the displayed text as a String, which is empty if setRightText was never called
        // or was given null.
        return mRightText.getText().toString();
    }
}
