/*
 * Bottom sheet of three rows, built as a DialogFragment. Row texts live in the arguments Bundle
 * under three keys, so setters work before the view exists and the texts come back with the
 * recreated fragment. bindItems copies the texts into the views when the view is created, and
 * again after each setter once the view is present. A row click calls the matching listener
 * method, if one is set, and then dismisses. onStart stretches the window to full width at the
 * bottom with a transparent background.
 */
package com.android.baselibrary.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.baselibrary.R;

/**
 * 底部弹出的三行操作菜单，第三行一般为“取消”。第二行没有设置文字时隐藏。
 * 点击任意一行回调对应方法并关闭。
 */
public class CommonBottonDialog extends DialogFragment {

    private static final String KEY_ITEM1 = "item1";
    private static final String KEY_ITEM2 = "item2";
    private static final String KEY_ITEM3 = "item3";

    /**
     * Kept only in this field, not in the arguments. While it is null, a row click just dismisses.
     */
    private OnItemClickListener listener;

    public static CommonBottonDialog newInstance() {
        CommonBottonDialog dialog = new CommonBottonDialog();
        // An empty Bundle is attached up front, so later setItemText calls find arguments already
        // present.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setItem1Text(String text) {
        setItemText(KEY_ITEM1, text);
    }

    public void setItem2Text(String text) {
        setItemText(KEY_ITEM2, text);
    }

    public void setItem3Text(String text) {
        setItemText(KEY_ITEM3, text);
    }

    private void setItemText(String key, String text) {
        Bundle args = getArguments();
        // Happens only for an instance built without newInstance. setArguments throws once the
        // fragment is added and its state saved, so this must run before that.
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(key, text);
        // If the view already exists, the new text is bound at once; otherwise onViewCreated picks
        // it up.
        View view = getView();
        if (view != null) {
            bindItems(view);
        }
    }

    public CommonBottonDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is built. Theme 0
        // keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_common_botton, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindItems(view);
        view.findViewById(R.id.botton_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItem1Click();
                }
                // dismissAllowingStateLoss lets a click that arrives after state saving close the
                // dialog without throwing.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.botton_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItem2Click();
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.botton_item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItem3Click();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    private void bindItems(View view) {
        Bundle args = getArguments();
        String item1 = args == null ? null : args.getString(KEY_ITEM1);
        String item2 = args == null ? null : args.getString(KEY_ITEM2);
        String item3 = args == null ? null : args.getString(KEY_ITEM3);
        TextView tvItem1 = view.findViewById(R.id.botton_item1);
        TextView tvItem2 = view.findViewById(R.id.botton_item2);
        TextView tvItem3 = view.findViewById(R.id.botton_item3);
        View line2 = view.findViewById(R.id.botton_line2);
        tvItem1.setText(item1);
        tvItem1.setVisibility(TextUtils.isEmpty(item1) ? View.GONE : View.VISIBLE);
        tvItem2.setText(item2);
        tvItem2.setVisibility(TextUtils.isEmpty(item2) ? View.GONE : View.VISIBLE);
        // The divider shows only when the first and second rows both have text; for example, it is
        // hidden when only item2 is set.
        line2.setVisibility(TextUtils.isEmpty(item1) || TextUtils.isEmpty(item2) ? View.GONE : View.VISIBLE);
        // The third row is never hidden; without text it reads "取消".
        tvItem3.setText(TextUtils.isEmpty(item3) ? "取消" : item3);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show. Zero decor
            // padding lets MATCH_PARENT reach both screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    public interface OnItemClickListener {
        void onItem1Click();

        void onItem2Click();

        void onItem3Click();
    }
}
