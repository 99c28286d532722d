// Stand-in for PlayerBase's IReceiver (not served here): a member of a ReceiverGroup that hears the video view's
// player events and the other receivers' events, and can send receiver events of its own.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface IReceiver {

    /** Called by the group when the receiver is added under {@code key}. */
    void bindGroup(IReceiverGroup group, String key);

    /** The listener notifyReceiverEvent sends to (set by the group; null when not in a group). */
    void bindReceiverEventListener(OnReceiverEventListener listener);

    String getKey();

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    /** An event another receiver of the same group sent. */
    void onReceiverEvent(int eventCode, Bundle bundle);
}
