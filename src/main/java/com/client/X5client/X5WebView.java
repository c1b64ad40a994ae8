package com.client.X5client;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braritra.MessageHandler;

/**
 * 游戏网页视图：开启 JavaScript，并把加载开始、完成和出错通过 MessageHandler 报告
 */
public class X5WebView extends WebView {
	// MessageHandler.MessageType 的取值（该类只在 com.braritra 包内可见）
	private static final int LOADING_START = 0;
	private static final int LOADING_FINISHED = 1;
	private static final int LOADING_ERROR = 2;
	private MessageHandler messageHandler = null;

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// JavaScript is on because the game runs as script inside the page.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			// setMessageHandler must be called before a page loads, because every callback sends
			// to the handler.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Empty messages are sent, so only the what value tells the events apart.
				messageHandler.sendEmptyMessage(LOADING_START);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				messageHandler.sendEmptyMessage(LOADING_FINISHED);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				messageHandler.sendEmptyMessage(LOADING_ERROR);
			}
		});
	}

	public void setMessageHandler(MessageHandler handler) {
		messageHandler = handler;
	}
}
