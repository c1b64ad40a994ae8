package com.dornebex.certification;

/**
 * 实名认证结果
 */
public interface CertificationCallback {
    void onSuccess();

    /**
     * Called only from the cancel button, after the dialog is dismissed. A back-key cancel does
     * not call it.
     */
    void onCancelClick();
}
