package com.dornebex.base;

/**
 * 所有 API 接口的基类
 */
public interface SdkBase {
}
