/*
 * Player cover that builds its own top and bottom bars in code, finds them again by tag, and keeps
 * them in step with player events, group values and taps. onPlayerEvent sets the play/pause label
 * and starts or stops a one-second time refresh. setControllerState is the one place that shows or
 * hides both bars and arms the five-second auto-hide, which only runs while playing. The group
 * value listener feeds the top-bar switch and the landscape flag into the same state. Binding
 * registers that listener, and unbinding removes it along with both pending runnables.
 */
package com.android.gajipro.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

import java.io.Serializable;
import java.util.Locale;

/**
 * 播放控制栏：顶部（返回、标题）和底部（播放/暂停、进度时间、全屏切换）。
 * 点击画面显示/隐藏控制栏，播放中 5 秒后自动隐藏。
 * 顶部栏只在 GroupValue 的 controller_top_enable 为 true 时显示；isLandscape 决定全屏按钮的文字。
 */
public class ControllerCover extends BaseCover {

    /**
     * Tags link the views built in onCreateCoverView to the lookups in the constructor. A tag
     * changed on only one side makes the lookup return null.
     */
    private static final String TAG_TOP = "controller_top";
    private static final String TAG_BACK = "controller_back";
    private static final String TAG_TITLE = "controller_title";
    private static final String TAG_BOTTOM = "controller_bottom";
    private static final String TAG_STATE = "controller_state";
    private static final String TAG_TIME = "controller_time";
    private static final String TAG_SWITCH = "controller_switch";

    /**
     * Delays in milliseconds, for the auto-hide and for the time-text refresh.
     */
    private static final long AUTO_HIDE_DELAY = 5000;
    private static final long TIMER_INTERVAL = 1000;

    // 以下字段在构造函数里（父类创建完界面之后）赋值，不要给它们写初始值
    private final View mTopContainer;
    private final TextView mTitle;
    private final View mBottomContainer;
    private final TextView mStateBtn;
    private final TextView mTimeText;
    private final TextView mSwitchBtn;
    private final Handler mHandler;

    /**
     * Top-bar switch from the group value. It defaults to false, so the top bar stays hidden until
     * the key is written as true.
     */
    private boolean mControllerTopEnable;
    private boolean mIsLandscape;
    /**
     * Whether the bars are meant to be shown. The top bar also needs mControllerTopEnable.
     */
    private boolean mControllerShow;

    /**
     * Posted with AUTO_HIDE_DELAY by setControllerState. It is removed there, on pause, stop and
     * destroy, and on unbind.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setControllerState(false);
        }
    };

    /**
     * Refreshes the time and reposts itself every second only while the state is STATE_STARTED, so
     * the loop ends on its own once playback leaves that state.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (isPlaying()) {
                mHandler.postDelayed(this, TIMER_INTERVAL);
            }
        }
    };

    private final IReceiverGroup.OnGroupValueUpdateListener mGroupValueListener =
            new IReceiverGroup.OnGroupValueUpdateListener() {
                @Override
                public String[] filterKeys() {
                    // Only these two keys reach onValueUpdate.
                    return new String[]{DataInter.Key.KEY_CONTROLLER_TOP_ENABLE, DataInter.Key.KEY_IS_LANDSCAPE};
                }

                @Override
                public void onValueUpdate(String key, Object value) {
                    // Any value that is not a Boolean, null included, counts as false.
                    boolean enable = value instanceof Boolean && (Boolean) value;
                    if (DataInter.Key.KEY_CONTROLLER_TOP_ENABLE.equals(key)) {
                        mControllerTopEnable = enable;
                        // Applies the new switch at once but shows the top bar only if the bars
                        // are visible now. A false value hides it immediately.
                        setTopContainerState(mControllerShow && enable);
                    } else if (DataInter.Key.KEY_IS_LANDSCAPE.equals(key)) {
                        mIsLandscape = enable;
                        setSwitchScreenText(enable);
                    }
                }
            };

    public ControllerCover(Context context) {
        super(context);
        // getView returns the cover view, so each lookup below depends on the tags set in
        // onCreateCoverView. A missing tag gives null and fails on first use.
        View root = getView();
        mTopContainer = root.findViewWithTag(TAG_TOP);
        mTitle = root.findViewWithTag(TAG_TITLE);
        mBottomContainer = root.findViewWithTag(TAG_BOTTOM);
        mStateBtn = root.findViewWithTag(TAG_STATE);
        mTimeText = root.findViewWithTag(TAG_TIME);
        mSwitchBtn = root.findViewWithTag(TAG_SWITCH);
        // Main-looper handler, so both runnables touch the views on the UI thread whichever thread
        // posts them.
        mHandler = new Handler(Looper.getMainLooper());

        // The root is clickable, so taps on the video area toggle the bars, while the buttons
        // handle their own taps.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleController();
            }
        });
        root.findViewWithTag(TAG_BACK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with no bundle. The cover itself does nothing more on back.
                notifyReceiverEvent(DataInter.Event.EVENT_CODE_REQUEST_BACK, null);
            }
        });
        mStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by the player's current state rather than by the button text, so a stale
                // label cannot send the wrong request.
                if (isPlaying()) {
                    //发出 -66001，播放页记下是用户暂停的
                    requestPause(null);
                } else {
                    requestResume(null);
                }
            }
        });
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyReceiverEvent(DataInter.Event.EVENT_CODE_REQUEST_TOGGLE_SCREEN, null);
            }
        });
        // Initial look before any event: full-screen label, play label, the time from the getter
        // (00:00 without one), and bars hidden.
        setSwitchScreenText(false);
        setStateText(false);
        updateTime();
        setControllerState(false);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        // The root is clickable so it receives taps even where no bar covers it. The top bar sits
        // at gravity TOP and the bottom bar at gravity BOTTOM, both full width.
        FrameLayout root = new FrameLayout(context);
        root.setClickable(true);

        LinearLayout top = new LinearLayout(context);
        top.setTag(TAG_TOP);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(Color.parseColor("#66000000"));
        top.setPadding(dp(context, 6), dp(context, 6), dp(context, 12), dp(context, 6));
        TextView back = button(context, "‹", 26);
        back.setTag(TAG_BACK);
        top.addView(back, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        TextView title = new TextView(context);
        title.setTag(TAG_TITLE);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setSingleLine(true);
        // Zero width with weight 1 lets the title take the space left after the back button.
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(top, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setTag(TAG_BOTTOM);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(Color.parseColor("#66000000"));
        bottom.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
        // The label is empty here and is set in the constructor through setStateText and
        // setSwitchScreenText.
        TextView state = button(context, "", 14);
        state.setTag(TAG_STATE);
        bottom.addView(state, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(context, 36)));
        TextView time = new TextView(context);
        time.setTag(TAG_TIME);
        time.setTextColor(Color.WHITE);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        // The time text takes the weighted middle, which pushes the full-screen button to the
        // right end.
        bottom.addView(time, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView switchScreen = button(context, "", 14);
        switchScreen.setTag(TAG_SWITCH);
        bottom.addView(switchScreen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(context, 36)));
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The group value can be null. Then no listener is registered and both flags keep their
        // defaults.
        GroupValue groupValue = getGroupValue();
        if (groupValue != null) {
            groupValue.registerOnGroupValueUpdateListener(mGroupValueListener);
        }
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        GroupValue groupValue = getGroupValue();
        if (groupValue != null) {
            groupValue.unregisterOnGroupValueUpdateListener(mGroupValueListener);
        }
        // Removing both runnables stops any pending hide or time refresh from touching the views
        // after unbinding.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.removeCallbacks(mTimerRunnable);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // A missing bundle, or a payload that is not a DataSource, leaves the previous
                // title in place. The label and time are still reset.
                Serializable data = bundle == null ? null : bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                if (data instanceof DataSource) {
                    String title = ((DataSource) data).getTitle();
                    mTitle.setText(title == null ? "" : title);
                }
                setStateText(false);
                updateTime();
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                // Start and resume show the bars, which arms the auto-hide if the getter already
                // reports the started state.
                setStateText(true);
                startTimer();
                setControllerState(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
                setStateText(false);
                // Stops the time loop before one last refresh, so the shown time matches the
                // paused position.
                mHandler.removeCallbacks(mTimerRunnable);
                updateTime();
                //暂停时控制栏一直显示
                setControllerState(true);
                // Cancels any hide armed by setControllerState, so bars shown while paused never
                // time out.
                mHandler.removeCallbacks(mHideRunnable);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
                updateTime();
                break;
            // Stop and destroy reset the label and cancel both runnables but leave the bars'
            // visibility as it is.
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
            case OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY:
                setStateText(false);
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.removeCallbacks(mHideRunnable);
                updateTime();
                break;
            default:
                break;
        }
    }

    private boolean isPlaying() {
        PlayerStateGetter getter = getPlayerStateGetter();
        // Returns false when no getter is attached, so nothing auto-hides or loops without a
        // player.
        return getter != null && getter.getState() == IPlayer.STATE_STARTED;
    }

    private void toggleController() {
        setControllerState(!mControllerShow);
    }

    private void setControllerState(boolean show) {
        mControllerShow = show;
        // Clearing first means each show restarts the full five seconds, and each hide cancels any
        // pending hide.
        mHandler.removeCallbacks(mHideRunnable);
        setTopContainerState(show && mControllerTopEnable);
        mBottomContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // While paused or stopped, the bars stay until a tap hides them.
        if (show && isPlaying()) {
            mHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    private void setTopContainerState(boolean show) {
        mTopContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setSwitchScreenText(boolean landscape) {
        mSwitchBtn.setText(landscape ? "退出全屏" : "全屏");
    }

    private void setStateText(boolean playing) {
        mStateBtn.setText(playing ? "暂停" : "播放");
    }

    private void startTimer() {
        // Removing first keeps a single loop even when start and resume arrive back to back.
        mHandler.removeCallbacks(mTimerRunnable);
        updateTime();
        mHandler.postDelayed(mTimerRunnable, TIMER_INTERVAL);
    }

    private void updateTime() {
        PlayerStateGetter getter = getPlayerStateGetter();
        int position = getter == null ? 0 : getter.getCurrentPosition();
        int duration = getter == null ? 0 : getter.getDuration();
        // Without a known duration only the position is shown. For example, position 65000 with
        // duration 3725000 gives 01:05 / 1:02:05, and duration 0 gives 01:05.
        mTimeText.setText(duration > 0 ? formatTime(position) + " / " + formatTime(duration) : formatTime(position));
    }

    /**
     * 毫秒 → mm:ss（超过一小时为 h:mm:ss）
     */
    static String formatTime(int ms) {
        // Negatives become 0 and fractions of a second are dropped. For example, 3725000 ms gives
        // 3725 s, so 1 h, 2 min and 5 s, shown as 1:02:05, while 65000 ms gives 01:05. Locale.US
        // keeps the digits ASCII.
        int totalSeconds = Math.max(0, ms) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Clickable, centred white text used as a button, with 8 dp of padding on each side.
     */
    private static TextView button(Context context, String text, int textSizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        view.setClickable(true);
        return view;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels with the current display density and truncates the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
