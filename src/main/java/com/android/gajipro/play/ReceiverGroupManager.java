/*
 * Lazily created singleton that builds a fresh ReceiverGroup on each call. Each group holds a
 * ControllerCover and an ErrorCover under the keys from DataInter.ReceiverKey.
 */
package com.android.gajipro.play;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * 创建播放页的 ReceiverGroup：控制栏 cover 和出错 cover
 */
public class ReceiverGroupManager {

    /**
     * volatile, together with the second null check inside the lock, ensures only one instance is
     * created and that other threads see it fully built.
     */
    private static volatile ReceiverGroupManager instance;

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 每次返回一个新的 ReceiverGroup（每个播放器一个）；
     * 播放页随后在它的 GroupValue 中写入 controller_top_enable、isLandscape
     */
    public ReceiverGroup getReceiverGroup(Context context) {
        // No group is cached, so each player gets its own covers and its own handler state.
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER, new ControllerCover(context));
        receiverGroup.addReceiver(DataInter.ReceiverKey.KEY_ERROR_COVER, new ErrorCover(context));
        return receiverGroup;
    }
}
