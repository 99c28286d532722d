// Stand-in for PlayerBase's IjkPlayer decoder (not served here: it needs ijkplayer's native libraries). The app only
// names this class in its decoder plan and initialises it; the stand-in BaseVideoView does the (device-less) playing.
package com.kk.taurus.ijkplayer;

import android.content.Context;

public class IjkPlayer {

    private static Context appContext;

    public IjkPlayer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
