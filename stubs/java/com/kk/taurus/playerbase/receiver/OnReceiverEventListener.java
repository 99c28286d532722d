// Stand-in for PlayerBase's OnReceiverEventListener (not served here): hears the events receivers (covers) send,
// such as the screen's back (-100), toggle screen (-104), close (-111) and pause request (-66001).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
