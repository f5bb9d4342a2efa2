/*
 * Drives one account's whole lifecycle against the live backend. It registers a fresh user over
 * HTTP and logs it in from the home screen. From the account screen it then changes the password,
 * the user name and the bound phone, and finally logs out. Robolectric does not run started
 * activities, so each step builds the next activity from the recorded intent and hands its result
 * back with receiveResult. The SMS code is read from the log file named by the backend.log system
 * property and delivered through a simulated SMS broadcast.
 */
package com.velnodor.accountactivity;

import static com.velnodor.comactivity.LoginActivityTest.login;
import static com.velnodor.comactivity.LoginActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velnodor.Wait;
import com.velnodor.comactivity.HomeFragmentActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Fills EditTexts from alternating id/text pairs, so idText needs even length with an Integer
	 * then a String in each pair. It then clicks the button, waits for loads and checks the latest
	 * toast. Fields not named keep their earlier text, which the second password submit depends
	 * on.
	 */
	private static void submit(Activity a, int button, String toast, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		a.findViewById(button).performClick();
		Wait.loads();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	// a GSM SMS-DELIVER pdu carrying text in UCS2
	private static byte[] pdu(String text) {
		// The body's byte length goes into the last header byte, so the text must stay short
		// enough for its UTF-16BE bytes to fit that single byte.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(new byte[] { 0, 4, 5, (byte) 0x81, 1, (byte) 0x96, (byte) 0xF0, 0, 8, 0x42, 0x50, 0x21, 1, 0, 0, 0, (byte) body.length });
		o.writeBytes(body);
		return o.toByteArray();
	}

	/**
	 * Re-reads the whole backend log on each poll until a line for this phone appears, then
	 * returns the first code found. A missing or unreadable log just counts as not found yet,
	 * until Wait.until fails at 20 s. The matcher sits in a one-element array so the lambda can
	 * hand it back out.
	 */
	private static String smsCode(String phone) {
		Matcher[] m = new Matcher[1];
		Wait.until(() -> {
			try {
				m[0] = Pattern.compile("SMS code for " + phone + ": (\\d+)")
						.matcher(Files.readString(Paths.get(System.getProperty("backend.log")), StandardCharsets.ISO_8859_1));
				return m[0].find();
			} catch (IOException e) {
				return false;
			}
		});
		return m[0].group(1);
	}

	@Test
	public void changePasswordNameAndPhoneThenLogOut() throws IOException {
		// The name comes from the clock's last eight digits, so each run registers a new user. For
		// example, 1712345678901 % 100000000 = 45678901 gives t45678901.
		String name = "t" + System.currentTimeMillis() % 100000000, pwd = "pass1234";
		new URL("https://api.shop.example/sign/reg?user_name=" + name + "&user_pwd=" + pwd).openStream().close();
		ActivityController<HomeFragmentActivity> hc = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		HomeFragmentActivity home = hc.get();
		Wait.loads();
		home.findViewById(R.id.login_btn).performClick();
		IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		// The login screen is built from the requested intent, and its result intent is delivered
		// to home as if the login screen had returned.
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(login(req.intent, name, pwd)).getResultIntent());
		Wait.loads();
		home.findViewById(R.id.my_account_rlt).performClick();
		IntentForResult accReq = shadowOf(home).getNextStartedActivityForResult();
		// Home is paused while the account screen is in front. It is resumed only after the
		// rename, and its account name is checked after that resume.
		hc.pause();
		AccountActivity acc = open(AccountActivity.class, accReq.intent);
		assertEquals(name, text(acc, R.id.username_text));

		acc.findViewById(R.id.loginpwd_llt).performClick();
		ModifyActivity m = open(ModifyActivity.class, shadowOf(acc).getNextStartedActivity());
		// The first submit gives a mismatched confirmation. The second changes only the
		// confirmation field and keeps the old and new passwords typed before.
		submit(m, R.id.commit_btn, "两次输入的密码不一致", R.id.ett_psd, pwd, R.id.new_ett_psd, "newpass1", R.id.check_ett_psd, "newpass2");
		submit(m, R.id.commit_btn, "登录密码修改成功！", R.id.check_ett_psd, "newpass1");
		assertEquals("newpass1", CommonUtil.GetUserPwd(m));
		// A failed login leaves the login screen open and a successful one finishes it.
		// isFinishing therefore shows whether the backend accepted each password.
		assertFalse(login(null, name, pwd).isFinishing());
		assertTrue(login(null, name, "newpass1").isFinishing());

		acc.findViewById(R.id.username_llt).performClick();
		IntentForResult nameReq = shadowOf(acc).getNextStartedActivityForResult();
		ModifyNameActivity mn = open(ModifyNameActivity.class, nameReq.intent);
		submit(mn, R.id.commit_btn, "用户名不能以数字开头", R.id.ett_name, "1abcd");
		// tuanyou is the seeded account that other tests log into, so it exists and produces the
		// duplicate-name toast.
		submit(mn, R.id.commit_btn, "用户名重复，请换一个！", R.id.ett_name, "tuanyou");
		submit(mn, R.id.commit_btn, "用户名修改成功！", R.id.ett_name, name + "x");
		shadowOf(acc).receiveResult(nameReq.intent, Activity.RESULT_OK, shadowOf(mn).getResultIntent());
		assertEquals(name + "x", text(acc, R.id.username_text));
		hc.resume();
		Wait.loads();
		assertEquals(name + "x", text(home, R.id.my_account_name_tvw));

		acc.findViewById(R.id.phone_llt).performClick();
		IntentForResult bindReq = shadowOf(acc).getNextStartedActivityForResult();
		BindActivity b = open(BindActivity.class, bindReq.intent);
		submit(b, R.id.code_btn, "请输入正确的手机号！", R.id.ett_phone, "12345678901");
		// The number is 139 plus the nano clock's last eight digits, zero-padded, giving 11 digits
		// that differ per run. For example, 4321 gives 13900004321.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		((EditText) b.findViewById(R.id.ett_phone)).setText(phone);
		b.findViewById(R.id.code_btn).performClick();
		Wait.loads();
		assertTrue(text(b, R.id.code_btn).endsWith("秒后重发"));
		// Main-looper time is advanced virtually. After 58 s the code button is still disabled,
		// and 2 s more ends the countdown and restores it, so the countdown lasts more than 58 s
		// and at most 60 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(b.findViewById(R.id.code_btn).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("重新验证", text(b, R.id.code_btn));
		String code = smsCode(phone);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The code sits inside surrounding text, so the code field is filled only if the bind
		// screen picks the digits out of the received message.
		sms.putExtra("pdus", new Object[] { pdu("【发发团】您的验证码是" + code + "，请勿泄露。") });
		sms.putExtra("format", "3gpp");
		b.sendBroadcast(sms);
		Wait.loads();
		assertEquals(code, text(b, R.id.ett_code));
		b.findViewById(R.id.commit_btn).performClick();
		Wait.loads();
		assertTrue(b.isFinishing());
		shadowOf(acc).receiveResult(bindReq.intent, Activity.RESULT_OK, shadowOf(b).getResultIntent());
		// The bound phone is shown masked: its first three digits, four asterisks, then the last
		// four from substring(7). For example, 13900004321 shows as 139****4321.
		assertEquals("已绑手机号 139****" + phone.substring(7), text(acc, R.id.phone_text));

		acc.findViewById(R.id.logout_btn).performClick();
		// Confirming the logout dialog's positive button is the step that clears the stored login
		// status checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.loads();
		assertFalse(CommonUtil.GetLoginStatus(acc));
		shadowOf(home).receiveResult(accReq.intent, Activity.RESULT_OK, shadowOf(acc).getResultIntent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.my_login_rlt).getVisibility());
	}
}
