/*
 * Taps each entry of the account page on HomeFragmentActivity. When logged out, every entry must
 * open LoginActivity. When logged in, each must open its own screen: the two TuanListActivity
 * entries are told apart by their type extra, and the last four screens, once built, must show
 * 暂无数据 for this account.
 */
package com.velnodor.homefragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnodor.Wait;
import com.velnodor.comactivity.HomeFragmentActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MytuanFragmentTest {
	/**
	 * Index-aligned with SCREENS: entry i must open the activity named by SCREENS[i] in
	 * com.velnodor.comactivity.
	 */
	private static final int[] ENTRIES = { R.id.my_order_llt, R.id.my_like_rlt, R.id.everyday_llt, R.id.account_point_llt,
			R.id.my_ticket_llt, R.id.my_book_llt, R.id.my_lottery_llt, R.id.my_voucher_llt };
	private static final String[] SCREENS = { "TuanResultListActivity", "TuanListActivity", "TuanListActivity", "ScoreListActivity",
			"FafaQuanActivity", "YuListActivity", "ChouListActivity", "DaiListActivity" };

	private Intent click(HomeFragmentActivity home, int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void loggedOutEntriesAskForLogin() {
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		for (int id : ENTRIES) {
			assertEquals("com.velnodor.comactivity.LoginActivity", click(home, id).getComponent().getClassName());
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void loggedInEntriesOpenTheirScreens() throws Exception {
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		for (int i = 0; i < ENTRIES.length; i++) {
			Intent next = click(home, ENTRIES[i]);
			assertEquals("com.velnodor.comactivity." + SCREENS[i], next.getComponent().getClassName());
			// Entries 1 and 2 open the same class, so only the type extra, 1 or 0, tells them
			// apart; entries 0 and 3 are checked by class alone.
			if (i == 1 || i == 2) {
				assertEquals(i == 1 ? "1" : "0", next.getStringExtra("type"));
			} else if (i >= 4) {
				// The class comes from the intent's class name, hence the unchecked cast and the
				// suppression on the method.
				Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
				ArrayList<View> found = new ArrayList<View>();
				Robolectric.buildActivity(c, next).setup().get().getWindow().getDecorView()
						.findViewsWithText(found, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
				assertFalse(found.isEmpty());
			}
		}
	}
}
