// Stand-in for PlayerBase's PlayerStateGetter (not served here): lets receivers read the video view's player state.
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {
    /** One of IPlayer's STATE_* values. */
    int getState();

    int getCurrentPosition();

    int getDuration();
}
