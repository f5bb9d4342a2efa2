/*
 * Compares the home deal list with the server's own answer. The test fetches the first page of
 * list_index directly and checks that the home list has as many rows, with matching subtitle and
 * price. A pull-down must replace the adapter with one of equal length, and a row must open
 * TuanDetailActivity with its deal id. Category buttons must open TuanListActivity or
 * MoreActivity, and the more-deals button must open TuanListActivity with id 0.
 */
package com.velnodor.homefragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velnodor.Wait;
import com.velnodor.comactivity.HomeFragmentActivity;
import com.velnodor.comactivity.TuanDetailActivity;
import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.common.MyListview;
import com.velnodor.fafatuan.R;
import com.velnodor.more.MoreActivity;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewTuangouFragmentTest {

	@Test
	public void hotDealsFromServer_dealAndCategoryButtonsOpenTheirScreens() throws Exception {
		// The home list is expected to hold this same page, so its row count must equal this
		// array's length.
		JSONArray deals = new JSONObject(CommonUtil.inputStream2String(new URL(
				"http://api.shop.example/deal/list_index?page=1&page_size=20").openStream())).getJSONArray("data");
		HomeFragmentActivity a = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		MyListview list = (MyListview) a.findViewById(R.id.like_listview);
		Wait.until(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(deals.length(), adapter.getCount());
		View row = adapter.getView(1, null, list);
		assertEquals(deals.getJSONObject(1).getString("sub_title"), ((TextView) row.findViewById(R.id.hot_sale_title)).getText().toString());
		// Prices are shown with 元 appended to the server value.
		assertEquals(deals.getJSONObject(1).getString("current_price") + "元", ((TextView) row.findViewById(R.id.hot_sale_price)).getText().toString());

		View pull = a.getSupportFragmentManager().findFragmentById(R.id.fragment_tuangou).getView();
		TuanListFragmentTest.pullDown(pull);
		// Waiting for a different adapter instance proves that the pull-down reloaded the list
		// rather than keeping the old one.
		Wait.until(() -> list.getAdapter() != adapter);
		assertEquals(deals.length(), list.getAdapter().getCount());

		// The row view comes from the adapter that was in place before the reload; the expected
		// deal id is still that of the second server entry.
		list.performItemClick(row, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TuanDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(deals.getJSONObject(1).getString("deal_id"), i.getStringExtra("deal_id"));

		i = clickCategory(a, "休闲娱乐");
		assertEquals(TuanListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("id"));
		assertEquals("休闲娱乐", i.getStringExtra("name"));
		assertEquals(MoreActivity.class.getName(), clickCategory(a, "更多分类").getComponent().getClassName());

		a.findViewById(R.id.more_tuan_btn).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(TuanListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0", i.getStringExtra("id"));
	}

	/**
	 * Finds category buttons by content description rather than shown text, and requires exactly
	 * one match.
	 */
	private Intent clickCategory(HomeFragmentActivity a, String name) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals(1, found.size());
		found.get(0).performClick();
		return shadowOf(a).getNextStartedActivity();
	}
}
