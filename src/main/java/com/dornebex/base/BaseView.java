package com.dornebex.base;

import android.content.Context;

/**
 * 视图基类接口
 */
public interface BaseView {

    /**
     * Shows the text as a toast; showToastRes takes a resource name instead.
     */
    Context getViewContext();

    void showToast(String message);

    /**
     * @param messageRes 字符串资源名
     */
    void showToastRes(String messageRes);
}
