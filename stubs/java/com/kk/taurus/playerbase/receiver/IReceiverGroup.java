// Stand-in for PlayerBase's IReceiverGroup (not served here): a keyed set of receivers sharing one GroupValue.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {

    void addReceiver(String key, IReceiver receiver);

    void removeReceiver(String key);

    <T extends IReceiver> T getReceiver(String key);

    void forEach(OnLoopListener onLoopListener);

    GroupValue getGroupValue();

    /** The player state of the video view the group is set on (null before it is set on one). */
    PlayerStateGetter getPlayerStateGetter();

    interface OnLoopListener {
        void onEach(IReceiver receiver);
    }

    interface OnReceiverGroupChangeListener {
        void onReceiverAdded(String key, IReceiver receiver);

        void onReceiverRemoved(String key, IReceiver receiver);
    }

    interface OnGroupValueUpdateListener {
        /** The keys this listener wants to hear about. */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
