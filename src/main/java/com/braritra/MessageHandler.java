/*
 * Dispatches loading messages on this handler's Looper to a MessageCallback: what 0 calls
 * loadingStart, 1 calls loadingFinished and 2 calls loadingError, and other codes are ignored. The
 * callback is held weakly, so queued messages do not keep it alive.
 */
package com.braritra;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    WeakReference<MessageCallback> callback = null;
    public MessageHandler(MessageCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    class MessageType {
        public static final int LoadingStart = 0;
        public static final int LoadingFinished = 1;
        public static final int loadingError = 2;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback messageCallback = callback.get();
        // Once the callback has been collected, remaining messages are dropped silently.
        if (messageCallback == null) {
            return;
        }
        switch (msg.what) {
            case MessageType.LoadingStart:
                messageCallback.loadingStart();
                break;
            case MessageType.LoadingFinished:
                messageCallback.loadingFinished();
                break;
            case MessageType.loadingError:
                messageCallback.loadingError();
                break;
        }
    }
}
