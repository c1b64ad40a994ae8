package app.update;

/**
 * 更新结果：false 为玩家取消更新
 */
public interface ResultCallback {
    /**
     * UpdateCallback inherits this contract unchanged.
     */
    void callback(boolean flag);
}
