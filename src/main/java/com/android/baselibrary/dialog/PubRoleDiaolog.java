/*
 * A DialogFragment that shows a rules layout and asks the user to agree or refuse. The caller
 * creates it with newInstance, attaches a PrivateListener with setSureClick and shows it. onCreate
 * makes it non-cancelable, and onViewCreated wires each button to dismiss and then call isyes or
 * isno. onStart widens the window to 85% of the screen width.
 */
package com.android.baselibrary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.baselibrary.R;

/**
 * 首次发布动态前的发布规则确认对话框。不可取消，只能点击“同意”或“不同意”。
 */
public class PubRoleDiaolog extends DialogFragment {

    /**
     * Held only on the instance and not in the arguments, so a fragment recreated by the system
     * has no listener and its buttons only dismiss.
     */
    private PrivateListener listener;

    public static PubRoleDiaolog newInstance() {
        return new PubRoleDiaolog();
    }

    /**
     * 设置同意/不同意的回调
     */
    public PubRoleDiaolog setSureClick(PrivateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and theme to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        // With this false, neither back nor a touch outside closes it, so the two buttons are the
        // only way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pub_role, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pub_role_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the click close the dialog even after the host has
                // saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.isyes();
                }
            }
        });
        view.findViewById(R.id.pub_role_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.isno();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null, so the window is looked up only when a dialog exists.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen gives a 918 px wide dialog; the height follows
            // the content.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public interface PrivateListener {
        /** 同意 */
        void isyes();

        /** 不同意 */
        void isno();
    }
}
