/*
 * Covers logging in through the shared login helper, one successful login from the My tab, and
 * rejected attempts. A successful login finishes the screen with RESULT_OK and stores the login
 * through CommonUtil. Once home receives that result, it fills the My tab from the account.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * A null intent builds the screen as if it were launched directly. The returned activity stays
	 * unfinished when the login failed, and callers use that as the outcome.
	 */
	public static LoginActivity login(Intent intent, String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.ett_user_name)).setText(name);
		((EditText) a.findViewById(R.id.ett_psd)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		Wait.loads();
		return a;
	}

	/**
	 * Assumes the id belongs to a TextView in the activity; any other view fails the cast.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loginFromMyTabShowsTheAccount() throws Exception {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		home.findViewById(R.id.login_btn).performClick();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		LoginActivity a = login(req.intent, "tuanyou", "tuan1234");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("tuan1234", data.getStringExtra("UserPwd"));
		assertTrue(CommonUtil.GetLoginStatus(a));
		assertEquals("tuanyou", CommonUtil.GetUserName(a));
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, data);
		Wait.loads();
		assertEquals("tuanyou", text(home, R.id.my_account_name_tvw));
		// The expected balance and points are read straight from the backend's user_info endpoint,
		// so the check follows the live values.
		JSONObject info = new JSONObject(new String(new URL("https://api.shop.example/account/user_info?user_name=tuanyou&user_pwd=tuan1234")
				.openStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(info.getString("money"), text(home, R.id.my_balance_value));
		assertEquals(info.getString("score"), text(home, R.id.point_value));
	}

	@Test
	public void emptyFieldOrWrongPasswordStaysLoggedOut() {
		LoginActivity a = login(null, "tuanyou", "");
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		// An empty password is caught locally with a toast before any dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
		a = login(null, "tuanyou", "wrong123");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// After a wrong password the stored login status must still be false.
		assertFalse(CommonUtil.GetLoginStatus(a));
	}
}
