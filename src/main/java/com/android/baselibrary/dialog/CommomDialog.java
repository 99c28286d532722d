/*
 * A confirm dialog with an optional title, a message and cancel/confirm buttons. The caller passes
 * the theme, message and listener to the constructor and may call setTitle before or after showing
 * it. onCreate inflates the layout and binds both texts. Either button reports its choice through
 * OnCloseListener and then dismisses the dialog.
 */
package com.android.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * 通用确认对话框：标题 + 内容 + 取消/确定。
 * 点击取消回调 onClick(dialog, false) 并关闭；点击确定回调 onClick(dialog, true) 并关闭。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate runs; setTitle checks it to know whether the views exist yet.
     */
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView submitTxt;

    private final String content;
    private final OnCloseListener listener;
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * 设置标题
     */
    public CommomDialog setTitle(String title) {
        // The title is stored first so onCreate can bind it if the views are not inflated yet;
        // after inflation it is applied at once.
        this.title = title;
        if (titleTxt != null) {
            bindTitle();
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // A touch outside does nothing, but the back key still cancels the dialog without calling
        // the listener.
        setCanceledOnTouchOutside(false);
        titleTxt = findViewById(R.id.dialog_commom_title);
        contentTxt = findViewById(R.id.dialog_commom_content);
        cancelTxt = findViewById(R.id.dialog_commom_cancel);
        submitTxt = findViewById(R.id.dialog_commom_submit);
        contentTxt.setText(content);
        // Bound here as well as in setTitle, so a title set before show still appears.
        bindTitle();
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
    }

    private void bindTitle() {
        // A null or empty title sets the view to GONE, so it takes no space instead of leaving a
        // blank line.
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the submit id counts as cancel; only the two buttons are wired to
        // this handler.
        boolean confirm = v.getId() == R.id.dialog_commom_submit;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        // The listener runs first and may dismiss the dialog itself, so the isShowing check avoids
        // a second dismiss.
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnCloseListener {
        /**
         * @param dialog  当前对话框
         * @param confirm true 点击了确定，false 点击了取消
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
