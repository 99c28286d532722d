// Stand-in for PlayerBase's PlayerConfig (not served here): the process-wide player settings the application sets up.
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;

public final class PlayerConfig {

    private static final SparseArray<DecoderPlan> PLANS = new SparseArray<>();
    private static int defaultPlanId;
    private static boolean useDefaultNetworkEventProducer;
    private static boolean playRecord;

    private PlayerConfig() {
    }

    public static synchronized void addDecoderPlan(DecoderPlan plan) {
        PLANS.put(plan.getIdNumber(), plan);
    }

    public static synchronized void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static synchronized int getDefaultPlanId() {
        return defaultPlanId;
    }

    /** The decoder videos are played with: the plan registered under the default id (null when none is). */
    public static synchronized DecoderPlan getDefaultPlan() {
        return PLANS.get(defaultPlanId);
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }

    public static boolean isUseDefaultNetworkEventProducer() {
        return useDefaultNetworkEventProducer;
    }

    /** Whether play positions are remembered (see PlayRecordManager) so a video restarts where it was left. */
    public static void playRecord(boolean open) {
        playRecord = open;
    }

    public static boolean isPlayRecordOpen() {
        return playRecord;
    }
}
