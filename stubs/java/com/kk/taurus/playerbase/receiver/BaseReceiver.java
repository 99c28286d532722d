// Stand-in for PlayerBase's BaseReceiver (not served here): a receiver that knows its context, its group's
// GroupValue and player state, and sends receiver events with notifyReceiverEvent. Override the events you need.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver implements IReceiver {

    private final Context context;
    private IReceiverGroup group;
    private String key;
    private OnReceiverEventListener onReceiverEventListener;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    protected final Context getContext() {
        return context;
    }

    @Override
    public final void bindGroup(IReceiverGroup group, String key) {
        this.group = group;
        this.key = key;
    }

    @Override
    public final void bindReceiverEventListener(OnReceiverEventListener listener) {
        this.onReceiverEventListener = listener;
    }

    @Override
    public String getKey() {
        return key;
    }

    /** The group's shared values (null while the receiver is in no group). */
    protected final GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : null;
    }

    /** The player state of the video view the group is on (null before that). */
    protected final PlayerStateGetter getPlayerStateGetter() {
        return group != null ? group.getPlayerStateGetter() : null;
    }

    /** Sends an event to the group's other receivers and to the video view (and so to the screen's handler). */
    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (onReceiverEventListener != null) {
            onReceiverEventListener.onReceiverEvent(eventCode, bundle != null ? bundle : new Bundle());
        }
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
