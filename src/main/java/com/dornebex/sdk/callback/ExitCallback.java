package com.dornebex.sdk.callback;

/**
 * 退出游戏回调
 */
public interface ExitCallback {
    /**
     * @param result true 表示玩家确认退出
     */
    void onExit(boolean result);
}
