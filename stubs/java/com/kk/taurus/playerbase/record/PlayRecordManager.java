// Stand-in for PlayerBase's PlayRecordManager (not served here): remembers the play position of recently played
// videos (keyed by their address), keeping at most the configured number of records.
package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.entity.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the last play position for each video data string in one synchronized, access-ordered map.
 * Recording past the configured maximum drops the least recently used entries. The maximum
 * defaults to 200 and the builder keeps it at 1 or more. A missing record reads as 0.
 */
public final class PlayRecordManager {

    private static RecordConfig config = new RecordConfig.Builder().build();

    private static final LinkedHashMap<String, Integer> RECORDS = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > config.getMaxRecordCount();
        }
    };

    private PlayRecordManager() {
    }

    public static synchronized void setRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public static synchronized RecordConfig getRecordConfig() {
        return config;
    }

    public static synchronized void record(DataSource dataSource, int position) {
        if (dataSource == null || dataSource.getData() == null) {
            return;
        }
        RECORDS.put(dataSource.getData(), position);
        while (RECORDS.size() > config.getMaxRecordCount()) {
            RECORDS.remove(RECORDS.keySet().iterator().next());
        }
    }

    /** The remembered position in ms, 0 when there is none. */
    public static synchronized int getRecord(DataSource dataSource) {
        if (dataSource == null || dataSource.getData() == null) {
            return 0;
        }
        Integer position = RECORDS.get(dataSource.getData());
        return position == null ? 0 : position;
    }

    public static synchronized void removeRecord(DataSource dataSource) {
        if (dataSource != null && dataSource.getData() != null) {
            RECORDS.remove(dataSource.getData());
        }
    }

    public static synchronized void clearRecord() {
        RECORDS.clear();
    }

    public static final class RecordConfig {

        private final int maxRecordCount;

        private RecordConfig(int maxRecordCount) {
            this.maxRecordCount = maxRecordCount;
        }

        public int getMaxRecordCount() {
            return maxRecordCount;
        }

        public static final class Builder {

            private int maxRecordCount = 200;

            public Builder setMaxRecordCount(int maxRecordCount) {
                this.maxRecordCount = Math.max(1, maxRecordCount);
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig(maxRecordCount);
            }
        }
    }
}
