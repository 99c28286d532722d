// Stand-in for PlayerBase's OnPlayerEventListener (not served here): player events a video view reports.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_DESTROY = -99009;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    int PLAYER_EVENT_ON_PREPARED = -99018;

    /** bundle carries {@link EventKey#INT_DATA} where the event has a position (start, seek). */
    void onPlayerEvent(int eventCode, Bundle bundle);
}
