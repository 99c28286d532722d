package com.android.gajipro.play;

/**
 * 播放器各个 cover 与播放页之间约定的事件码和 GroupValue 的 key（与 PlayerBase 示例一致）
 */
public interface DataInter {

    /**
     * cover 发给播放页的事件（VideoPlayActitvty 的 OnVideoViewEventHandler 处理）
     */
    interface Event {
        /**
         * 返回：横屏时回到竖屏，否则关闭页面
         */
        int EVENT_CODE_REQUEST_BACK = -100;
        /**
         * 切换横竖屏
         */
        int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
        /**
         * 显示出错界面：播放页停止播放
         */
        int EVENT_CODE_ERROR_SHOW = -111;
    }

    /**
     * GroupValue 的 key，由播放页写入
     */
    interface Key {
        /**
         * 是否当前为横屏
         */
        String KEY_IS_LANDSCAPE = "isLandscape";
        /**
         * 是否显示顶部栏（返回键和标题）
         */
        String KEY_CONTROLLER_TOP_ENABLE = "controller_top_enable";
    }

    /**
     * cover 在 ReceiverGroup 中的 key
     */
    interface ReceiverKey {
        String KEY_CONTROLLER_COVER = "controller_cover";
        String KEY_ERROR_COVER = "error_cover";
    }
}
