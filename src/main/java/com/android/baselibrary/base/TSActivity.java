/*
 * Builds each page as a vertical LinearLayout holding an optional title bar inflated from
 * base_toolbar and a body inflated from getBodyLayoutId(), then wires the bar from overridable
 * hooks. getContentView asks showToolbar() whether initToolbar runs at all; initToolbar reads each
 * hook once, so a hook returning a different value later does not update the bar. The right text
 * and right image share one click listener and the mLastRightClickTime state, which drops repeat
 * clicks within one second.
 */
package com.android.baselibrary.base;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.R;
import com.android.baselibrary.viewmodel.IBaseViewModel;

/**
 * 带标题栏的 Activity
 * <p>
 * 页面 = [标题栏(返回、居中标题、右侧文字/图片) + 分割线] + 主体(getBodyLayoutId())。
 * showToolbar() 返回 false 时不创建任何标题栏控件，由主体布局自行处理。
 *
 * @param <T> ViewModel
 */
public abstract class TSActivity<T extends IBaseViewModel> extends BaseActivity<T> {

    /**
     * 右侧按钮两次点击的最小间隔(毫秒)，与 BaseActivity.JITTER_SPACING_TIME(1 秒)一致
     */
    private static final long RIGHT_CLICK_SPACING_MILLIS = 1000L;

    /**
     * 居中标题，在 initView() 之前赋值；不显示标题栏时为 null
     */
    protected TextView mToolbarCenter;

    /**
     * Set only in initToolbar, so all of these stay null when showToolbar() returns false.
     */
    private View mToolbar;
    private ImageView mToolbarLeft;
    private TextView mToolbarRight;
    private ImageView mToolbarRightImg;
    private View mToolbarDivider;
    /**
     * Elapsed time of the last accepted right click, 0 before any; shared by text and image, so a
     * click on one also blocks the other for the interval.
     */
    private long mLastRightClickTime;

    @Override
    protected View getContentView() {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (showToolbar()) {
            // Inflating against root without attaching gives the toolbar LinearLayout params from
            // its own layout attributes; it is added first so it sits above the body.
            mToolbar = inflater.inflate(R.layout.base_toolbar, root, false);
            root.addView(mToolbar);
            initToolbar(mToolbar);
        }

        View body = inflater.inflate(getBodyLayoutId(), root, false);
        ViewGroup.LayoutParams params = body.getLayoutParams();
        // Only a body with no params or full height is changed: it gets height 0 and weight 1, so
        // it fills what the toolbar leaves instead of claiming the whole parent height; a
        // wrap_content or fixed-height body keeps its own params.
        if (params == null || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            //主体占满标题栏以下的剩余空间
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                    params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width, 0, 1f);
            // The new params replace the inflated ones, so margins are copied across or they would
            // be lost.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                bodyParams.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin);
            }
            body.setLayoutParams(bodyParams);
        }
        root.addView(body);
        return root;
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar(View toolbar) {
        //BaseActivity 让内容延伸到状态栏下，标题栏留出状态栏的高度
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + getStatusBarHeight(),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // The light status bar flag exists from API 23; it is ORed in to keep flags already set,
        // and older versions keep their icon colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白色标题栏使用深色状态栏图标
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // base_toolbar must contain all five ids, since the calls below use these views without
        // null checks.
        mToolbarLeft = toolbar.findViewById(R.id.title_back);
        mToolbarCenter = toolbar.findViewById(R.id.title_center);
        mToolbarRight = toolbar.findViewById(R.id.title_rightTv);
        mToolbarRightImg = toolbar.findViewById(R.id.img_right);
        mToolbarDivider = toolbar.findViewById(R.id.title_divider);

        //返回
        if (setHideBackIcon()) {
            mToolbarLeft.setVisibility(View.GONE);
        } else {
            mToolbarLeft.setVisibility(View.VISIBLE);
            if (getLeftIcon() != 0) {
                mToolbarLeft.setImageResource(getLeftIcon());
            }
            mToolbarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        //居中标题
        mToolbarCenter.setText(setCenterTitle());

        View.OnClickListener rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // elapsedRealtime counts from boot and does not jump when the wall clock is
                // changed.
                long now = SystemClock.elapsedRealtime();
                // Example: a click at 5000 ms passes because none is stored, one at 5600 ms is
                // dropped since 600 < 1000 and leaves the stored time unchanged, and one at 6000
                // ms passes again.
                if (mLastRightClickTime != 0 && now - mLastRightClickTime < RIGHT_CLICK_SPACING_MILLIS) {
                    return;
                }
                mLastRightClickTime = now;
                setRightClick();
            }
        };

        //右侧文字
        String rightTitle = setRightTitle();
        // isEmpty treats null and "" alike, so either hides the text and leaves it without a click
        // listener.
        if (TextUtils.isEmpty(rightTitle)) {
            mToolbarRight.setVisibility(View.GONE);
        } else {
            mToolbarRight.setText(rightTitle);
            mToolbarRight.setVisibility(View.VISIBLE);
            mToolbarRight.setOnClickListener(rightClick);
        }

        //右侧图片
        int rightImg = setRightImg();
        if (rightImg == 0) {
            mToolbarRightImg.setVisibility(View.GONE);
        } else {
            mToolbarRightImg.setImageResource(rightImg);
            mToolbarRightImg.setVisibility(View.VISIBLE);
            mToolbarRightImg.setOnClickListener(rightClick);
        }

        //分割线
        mToolbarDivider.setVisibility(showToolBarDivider() ? View.VISIBLE : View.GONE);
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, in which case no extra top
     * padding is added.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 主体布局
     */
    protected abstract int getBodyLayoutId();

    /**
     * 创建 ViewModel，不需要时返回 null(@Nullable 让 Kotlin 子类可以返回 IBaseViewModel?)
     */
    @Nullable
    @Override
    protected abstract IBaseViewModel createViewModel();

    /**
     * 是否显示标题栏，默认显示
     */
    protected boolean showToolbar() {
        return true;
    }

    /**
     * 是否显示标题栏下方的分割线，默认不显示
     */
    protected boolean showToolBarDivider() {
        return false;
    }

    /**
     * 居中标题(返回空则不显示)
     */
    protected String setCenterTitle() {
        return "";
    }

    /**
     * 右侧文字(返回空则不显示)
     */
    protected String setRightTitle() {
        return "";
    }

    /**
     * 右侧图片资源(返回 0 则不显示)
     */
    protected int setRightImg() {
        return 0;
    }

    /**
     * 点击右侧文字或图片
     */
    protected void setRightClick() {
    }

    /**
     * 是否隐藏返回按钮，默认显示
     */
    protected boolean setHideBackIcon() {
        return false;
    }

    /**
     * 返回按钮图标
     */
    protected int getLeftIcon() {
        return R.mipmap.nav_icon_back;
    }
}
