// Stand-in for PlayerBase's EventKey (not served here): keys of the bundles sent with player and receiver events.
package com.kk.taurus.playerbase.event;

public final class EventKey {
    /** A position in ms (start, seek, retry). */
    public static final String INT_DATA = "int_data";
    /** The DataSource sent with PLAYER_EVENT_ON_DATA_SOURCE_SET. */
    public static final String SERIALIZABLE_DATA = "serializable_data";

    private EventKey() {
    }
}
