/*
 * Rescales an Activity's DisplayMetrics so that a fixed design width (375) or height (667) fills
 * the screen. setDensity records the application's original density and scaledDensity once, and a
 * config callback keeps scaledDensity in step with the font scale. setAppOrientation then derives
 * a new density from the screen size and overwrites density, scaledDensity and densityDpi on the
 * Activity's own metrics.
 */
package com.android.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 今日头条屏幕适配方案：按设计图的宽（375dp）或高（667dp）修改 density。
 * Application.onCreate 中调用 {@link #setDensity(Application)}，
 * 每个 Activity 在 setContentView 之前调用 {@link #setDefault(Activity)} 或 {@link #setOrientation(Activity, String)}。
 */
public final class Density {

    /** 设计图宽度（dp） */
    private static final float DESIGN_WIDTH = 375f;
    /** 设计图高度（dp） */
    private static final float DESIGN_HEIGHT = 667f;

    private static final String HEIGHT = "height";
    private static final String WIDTH = "width";

    /**
     * Original application values; zero in appDensity means setDensity has not run yet.
     */
    private static float appDensity;
    private static float appScaledDensity;
    /**
     * The application's live DisplayMetrics object. Its pixel sizes are the basis for every target
     * density.
     */
    private static DisplayMetrics appDisplayMetrics;

    private Density() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 记录系统原始的 density，并在系统字体大小变化时更新
     */
    public static void setDensity(@NonNull final Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Captures the originals and registers the callback only on the first call, so later calls
        // do not overwrite the originals with values that were already rescaled.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    // Only the scaled density is refreshed, so text follows a new system font size
                    // while the base density stays as first recorded.
                    if (newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 默认以宽度适配
     */
    public static void setDefault(Activity activity) {
        setAppOrientation(activity, WIDTH);
    }

    /**
     * @param orientation "height" 以高度适配，其他以宽度适配
     */
    public static void setOrientation(Activity activity, String orientation) {
        setAppOrientation(activity, orientation);
    }

    private static void setAppOrientation(Activity activity, String orientation) {
        if (activity == null) {
            return;
        }
        if (appDensity == 0) {
            // Lazily initialises the originals when an Activity is adapted before setDensity was
            // called.
            setDensity(activity.getApplication());
        }
        float targetDensity;
        if (HEIGHT.equals(orientation)) {
            targetDensity = appDisplayMetrics.heightPixels / DESIGN_HEIGHT;
        } else {
            targetDensity = appDisplayMetrics.widthPixels / DESIGN_WIDTH;
        }
        // Guards against a zero pixel size, which would give zero density and collapse all
        // layouts.
        if (targetDensity <= 0) {
            return;
        }
        // Keeps the user's font scale. For example, 1080 px / 375 = 2.88; with an original
        // scaledDensity/density ratio of 1.15, this gives 3.312.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        // Uses 160 as the baseline dpi, so a density of 2.88 gives (int)460.8 = 460.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        // Only this Activity's resources are changed, which is why each Activity must call this
        // before inflating its layout.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
