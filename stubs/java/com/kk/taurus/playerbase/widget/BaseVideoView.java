// Stand-in for PlayerBase's BaseVideoView (not served here: no decoder or video surface on these machines). It keeps
// the player state a real one would (data source, start/pause/resume/stop/replay/seek, elapsed play position),
// reports the player events to its listener and its receivers, shows the receiver group's cover views over itself,
// and hands the covers' events to the screen's OnVideoViewEventHandler. No frames are decoded or drawn.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.record.PlayRecordManager;

public class BaseVideoView extends FrameLayout implements PlayerStateGetter {

    private DataSource dataSource;
    private int state = IPlayer.STATE_IDLE;
    /** Play position (ms) at the last start/seek/pause. */
    private int position;
    /** Uptime at which playing (re)started; -1 while not playing. */
    private long playingSince = -1;

    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private OnPlayerEventListener onPlayerEventListener;
    private OnReceiverEventListener onReceiverEventListener;

    private final OnReceiverEventListener internalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (eventHandler != null) {
                eventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
            }
            if (onReceiverEventListener != null) {
                onReceiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        }
    };

    private final IReceiverGroup.OnReceiverGroupChangeListener groupChangeListener =
            new IReceiverGroup.OnReceiverGroupChangeListener() {
                @Override
                public void onReceiverAdded(String key, IReceiver receiver) {
                    addCoverView(receiver);
                }

                @Override
                public void onReceiverRemoved(String key, IReceiver receiver) {
                    removeCoverView(receiver);
                }
            };

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------------------------------------------ receivers and listeners

    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup == group) {
            return;
        }
        detachReceiverGroup();
        receiverGroup = group;
        if (group == null) {
            return;
        }
        group.setOnReceiverEventListener(internalReceiverEventListener);
        group.setOnReceiverGroupChangeListener(groupChangeListener);
        group.setPlayerStateGetter(this);
        group.forEach(new IReceiverGroup.OnLoopListener() {
            @Override
            public void onEach(IReceiver receiver) {
                addCoverView(receiver);
            }
        });
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.onPlayerEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.onReceiverEventListener = listener;
    }

    // ------------------------------------------------------------------ playing

    public void setDataSource(DataSource dataSource) {
        recordPosition();
        this.dataSource = dataSource;
        position = 0;
        playingSince = -1;
        state = IPlayer.STATE_INITIALIZED;
        Bundle bundle = new Bundle();
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Starts the data source (from its remembered position when play records are on); resumes when paused. */
    public void start() {
        if (dataSource == null || state == IPlayer.STATE_STARTED) {
            return;
        }
        if (state == IPlayer.STATE_PAUSED) {
            resume();
            return;
        }
        start(PlayerConfig.isPlayRecordOpen() ? PlayRecordManager.getRecord(dataSource) : 0);
    }

    /** Starts the data source from msc (ms). */
    public void start(int msc) {
        if (dataSource == null) {
            return;
        }
        // Unlike the real view, whose PREPARED event waits for the decoder to prepare the source,
        // this stub sends PREPARED and then START within this one call, so listeners see both
        // before start returns.
        state = IPlayer.STATE_PREPARED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, new Bundle());
        position = Math.max(0, msc);
        playingSince = SystemClock.uptimeMillis();
        state = IPlayer.STATE_STARTED;
        Bundle bundle = new Bundle();
        bundle.putInt(EventKey.INT_DATA, position);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, bundle);
    }

    public void pause() {
        if (state != IPlayer.STATE_STARTED) {
            return;
        }
        position = getCurrentPosition();
        playingSince = -1;
        state = IPlayer.STATE_PAUSED;
        recordPosition();
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, new Bundle());
    }

    public void resume() {
        if (state != IPlayer.STATE_PAUSED) {
            return;
        }
        playingSince = SystemClock.uptimeMillis();
        state = IPlayer.STATE_STARTED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, new Bundle());
    }

    public void seekTo(int msc) {
        if (!isInPlaybackState()) {
            return;
        }
        position = Math.max(0, msc);
        if (state == IPlayer.STATE_STARTED) {
            playingSince = SystemClock.uptimeMillis();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EventKey.INT_DATA, position);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, bundle);
    }

    /**
     * Nothing in this stub ever sets STATE_PLAYBACK_COMPLETE or sends a completion event, whereas
     * a real player reports one when the media reaches its end; this check still accepts that
     * state.
     */
    public void stop() {
        if (state != IPlayer.STATE_PREPARED && state != IPlayer.STATE_STARTED
                && state != IPlayer.STATE_PAUSED && state != IPlayer.STATE_PLAYBACK_COMPLETE) {
            return;
        }
        recordPosition();
        position = 0;
        playingSince = -1;
        state = IPlayer.STATE_STOPPED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, new Bundle());
    }

    /** Plays the current data source again from msc (ms). */
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        setDataSource(dataSource);
        start(msc);
    }

    /** Ends playing for good (the screen is going away) and lets go of the receiver group. */
    public void stopPlayback() {
        recordPosition();
        position = 0;
        playingSince = -1;
        state = IPlayer.STATE_END;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, new Bundle());
        detachReceiverGroup();
        receiverGroup = null;
    }

    // ------------------------------------------------------------------ state

    @Override
    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state != IPlayer.STATE_END && state != IPlayer.STATE_ERROR && state != IPlayer.STATE_IDLE
                && state != IPlayer.STATE_INITIALIZED && state != IPlayer.STATE_STOPPED;
    }

    public boolean isPlaying() {
        return state == IPlayer.STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        // The position comes from the uptime clock rather than from a decoder, so it keeps growing
        // past the media's end. For example, starting at 5000 ms and playing for 2500 ms gives
        // 7500, whatever the media's length.
        if (playingSince < 0) {
            return position;
        }
        return position + (int) (SystemClock.uptimeMillis() - playingSince);
    }

    /** 0: the length of the media is unknown (no decoder reads it here). */
    @Override
    public int getDuration() {
        return 0;
    }

    // ------------------------------------------------------------------ internals

    private void recordPosition() {
        if (dataSource != null && PlayerConfig.isPlayRecordOpen()
                && (state == IPlayer.STATE_STARTED || state == IPlayer.STATE_PAUSED)) {
            PlayRecordManager.record(dataSource, getCurrentPosition());
        }
    }

    private void dispatchPlayerEvent(final int eventCode, final Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.forEach(new IReceiverGroup.OnLoopListener() {
                @Override
                public void onEach(IReceiver receiver) {
                    receiver.onPlayerEvent(eventCode, bundle);
                }
            });
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void detachReceiverGroup() {
        if (receiverGroup == null) {
            return;
        }
        receiverGroup.setOnReceiverEventListener(null);
        receiverGroup.setOnReceiverGroupChangeListener(null);
        receiverGroup.setPlayerStateGetter(null);
        receiverGroup.forEach(new IReceiverGroup.OnLoopListener() {
            @Override
            public void onEach(IReceiver receiver) {
                removeCoverView(receiver);
            }
        });
    }

    private void addCoverView(IReceiver receiver) {
        if (!(receiver instanceof BaseCover)) {
            return;
        }
        View view = ((BaseCover) receiver).getView();
        if (view == null || view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeCoverView(IReceiver receiver) {
        if (receiver instanceof BaseCover) {
            View view = ((BaseCover) receiver).getView();
            if (view != null && view.getParent() == this) {
                removeView(view);
            }
        }
    }
}
