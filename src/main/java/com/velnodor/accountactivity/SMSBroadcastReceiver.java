/*
 * Joins the body parts of an incoming SMS and writes the first free-standing 4 to 6 digit code
 * into BindActivity.mCommitEtt.
 */
package com.velnodor.accountactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 收到短信时取出4-6位验证码填入绑定界面
public class SMSBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Lookarounds skip digits inside longer numbers: "1234567" gives no match, while "code
	 * 123456." gives 123456.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null || BindActivity.mCommitEtt == null) {
			return;
		}
		// A long SMS arrives as several PDUs, so the bodies are joined first and a split code is
		// still found.
		StringBuilder mBody = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage mMessage = SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"));
			if (mMessage != null) {
				mBody.append(mMessage.getMessageBody());
			}
		}
		Matcher mMatcher = CODE_PATTERN.matcher(mBody);
		if (mMatcher.find()) {
			BindActivity.mCommitEtt.setText(mMatcher.group());
		}
	}
}
