// Stand-in for PlayerBase's ReceiverGroup (not served here): the receivers and covers of a video view, kept by key,
// with their shared GroupValue. An event a receiver sends reaches the group's other receivers and then the
// listener the video view set (which hands it to the screen's OnVideoViewEventHandler).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final LinkedHashMap<String, IReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private OnReceiverEventListener onReceiverEventListener;
    private OnReceiverGroupChangeListener onReceiverGroupChangeListener;
    private PlayerStateGetter playerStateGetter;

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    @Override
    public void addReceiver(final String key, final IReceiver receiver) {
        removeReceiver(key);
        receivers.put(key, receiver);
        receiver.bindGroup(this, key);
        receiver.bindReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                dispatchReceiverEvent(receiver, eventCode, bundle);
            }
        });
        receiver.onReceiverBind();
        if (onReceiverGroupChangeListener != null) {
            onReceiverGroupChangeListener.onReceiverAdded(key, receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        IReceiver receiver = receivers.remove(key);
        if (receiver == null) {
            return;
        }
        receiver.onReceiverUnBind();
        receiver.bindReceiverEventListener(null);
        receiver.bindGroup(null, key);
        if (onReceiverGroupChangeListener != null) {
            onReceiverGroupChangeListener.onReceiverRemoved(key, receiver);
        }
    }

    public void clearReceivers() {
        for (String key : new ArrayList<>(receivers.keySet())) {
            removeReceiver(key);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IReceiver> T getReceiver(String key) {
        return (T) receivers.get(key);
    }

    @Override
    public void forEach(OnLoopListener onLoopListener) {
        for (IReceiver receiver : new ArrayList<>(receivers.values())) {
            onLoopListener.onEach(receiver);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    @Override
    public PlayerStateGetter getPlayerStateGetter() {
        return playerStateGetter;
    }

    /** Set by the video view the group is put on: where the receivers' events go. */
    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.onReceiverEventListener = listener;
    }

    /** Set by the video view the group is put on, so it can show covers added later. */
    public void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        this.onReceiverGroupChangeListener = listener;
    }

    /** Set by the video view the group is put on. */
    public void setPlayerStateGetter(PlayerStateGetter getter) {
        this.playerStateGetter = getter;
    }

    private void dispatchReceiverEvent(IReceiver sender, int eventCode, Bundle bundle) {
        for (Map.Entry<String, IReceiver> entry : new ArrayList<>(receivers.entrySet())) {
            if (entry.getValue() != sender) {
                entry.getValue().onReceiverEvent(eventCode, bundle);
            }
        }
        if (onReceiverEventListener != null) {
            onReceiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }
}
