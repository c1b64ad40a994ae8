package underage;

/**
 * LimitCheckCallback calls this with false when the check finds no limit and notifyLogin is set.
 */
public interface LoginLimitCallback {
    /* isLoginLimit true 不能登陆  false  可以登陆 */
    void isLoginLimit(boolean isLoginLimit);
}
