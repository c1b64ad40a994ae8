package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.domain.pojo.Result;

/**
 * 接口结果回调，在主线程回调
 */
public abstract class BaseServerCallback<T> {
    /**
     * data and msg both carry the server's "msg" text.
     */
    public abstract void onSuccess(T data, String msg);

    public abstract void onError(Result<T> err, String msg);
}
