package com.dornebex.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库，收到新短信时取出其中的验证码，以消息 10000 交给 handler
 */
public class SmsObserver extends ContentObserver {

	private final Context context;
	private final Handler handler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Only the newest inbox message is read, because results are sorted by date descending.
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			// Takes the first run of 4 to 8 digits. For example, "123456789" yields "12345678".
			Matcher matcher = Pattern.compile("\\d{4,8}").matcher(cursor.getString(0));
			if (matcher.find()) {
				handler.obtainMessage(10000, matcher.group()).sendToTarget();
			}
		}
		// The cursor is closed whether or not a code was found.
		cursor.close();
	}
}
