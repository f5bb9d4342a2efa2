package com.velnodor.homefragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.velnodor.Wait;
import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.data.HotSaleVO;
import com.velnodor.fafatuan.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TuanListFragmentTest {
	static final String DEALS = "http://api.tuan.example/deal/list?buy_type=0&page_size=100&page=1";

	/** The ids (key) of all rows the server gives for a query. */
	static List<String> server(String url, String key) throws Exception {
		JSONArray data = new JSONObject(CommonUtil.inputStream2String(new URL(url).openStream())).getJSONArray("data");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			ids.add(data.getJSONObject(i).getString(key));
		}
		return ids;
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.my_pulllistview)).getRefreshableView();
	}

	static List<HotSaleVO> rows(Activity a) {
		List<HotSaleVO> rows = new ArrayList<HotSaleVO>();
		for (int i = 0; list(a).getAdapter() != null && i < list(a).getAdapter().getCount(); i++) {
			rows.add((HotSaleVO) list(a).getAdapter().getItem(i));
		}
		return rows;
	}

	static List<String> dealIds(Activity a) {
		List<String> ids = new ArrayList<String>();
		for (HotSaleVO vo : rows(a)) {
			ids.add(vo.getDeal_id());
		}
		return ids;
	}

	/** A user's drag down over the view, from near its top. */
	public static void pullDown(View pull) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 400 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
	}

	static void scrollToEnd(Activity a) {
		list(a).setSelection(list(a).getCount() - 1);
		Wait.loads();
	}

	/** Opens filter tab `tab` and clicks row `pos` of its list `listId`. */
	static void pick(Activity a, int tab, int listId, int pos) {
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.search_top_bar_expand);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			tabs.getChildAt(tab).performClick();
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		View panel = ((ViewGroup) popup.getContentView()).getChildAt(tab);
		ListView lv = (ListView) panel.findViewById(listId);
		lv.getAdapter().getView(pos, null, lv).performClick();
		Wait.loads();
	}

	static String tabTitle(Activity a, int tab) {
		return ((TextView) ((ViewGroup) a.findViewById(R.id.search_top_bar_expand)).getChildAt(tab)).getText().toString();
	}

	static TuanListActivity start(String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TuanListActivity.class);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		TuanListActivity a = Robolectric.buildActivity(TuanListActivity.class, i).setup().get();
		Wait.loads();
		return a;
	}

	@Test
	public void groupDeals_filtersReloadAndPagesLoadToTheEnd() throws Exception {
		TuanListActivity a = start("id", "1", "name", "美食", "childname", "");
		assertEquals("美食", a.getTitle().toString());
		List<String> food = server(DEALS + "&deal_cate_id=1&deal_area_id=0&sort=default", "deal_id");
		assertTrue(food.size() > 20 && food.size() < server(DEALS + "&deal_cate_id=0&deal_area_id=0&sort=default", "deal_id").size());
		assertEquals(food.subList(0, 20), dealIds(a));
		scrollToEnd(a);
		assertEquals(food, dealIds(a));
		scrollToEnd(a);
		assertEquals(food, dealIds(a));

		pick(a, 2, R.id.listView, 1);
		assertEquals("价格最低", tabTitle(a, 2));
		List<HotSaleVO> rows = rows(a);
		assertEquals(20, rows.size());
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(Float.valueOf(rows.get(i - 1).getCurrent_price()) <= Float.valueOf(rows.get(i).getCurrent_price()));
		}
		assertEquals(server(DEALS + "&deal_cate_id=1&deal_area_id=0&sort=price_asc", "deal_id").subList(0, 20), dealIds(a));

		pick(a, 1, R.id.listView, 1);
		assertEquals("孝南区", tabTitle(a, 1));
		assertEquals(server(DEALS + "&deal_cate_id=1&deal_area_id=1&sort=price_asc", "deal_id"), dealIds(a));

		pick(a, 0, R.id.listView, 2);
		pick(a, 0, R.id.listView2, 1);
		assertEquals("KTV", tabTitle(a, 0));
		assertEquals("KTV", a.getTitle().toString());
		assertEquals(server(DEALS + "&deal_cate_id=201&deal_area_id=1&sort=price_asc", "deal_id"), dealIds(a));

		pick(a, 1, R.id.listView, 6);
		assertEquals(View.GONE, a.findViewById(R.id.pull_llt).getVisibility());
		assertEquals("暂时没有符合条件的团购", ((TextView) a.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
	}

	@Test
	public void pagingStopsAtTotalAndPullDownStartsOver() throws Exception {
		TuanListActivity a = start("id", "0", "name", "全部分类", "childname", "");
		List<String> all = server(DEALS + "&deal_cate_id=0&deal_area_id=0&sort=default", "deal_id");
		assertEquals("a total of whole pages", 0, all.size() % 20);
		scrollToEnd(a);
		scrollToEnd(a);
		assertEquals(all, dealIds(a));
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.my_pulllistview);
		list(a).setSelection(0);
		Wait.loads();
		pullDown(pull);
		Wait.loads();
		assertEquals(all.subList(0, 20), dealIds(a));
		scrollToEnd(a);
		assertEquals(all, dealIds(a));
	}

	@Test
	public void filterIdsReachTheServer() throws Exception {
		TuanListActivity a = start("id", "101", "name", "美食", "childname", "火锅");
		assertEquals("火锅", tabTitle(a, 0));
		assertEquals(server(DEALS + "&deal_cate_id=101&deal_area_id=0&sort=default", "deal_id"), dealIds(a));
		pick(a, 0, R.id.listView2, 0);
		assertEquals("美食", tabTitle(a, 0));
		String[] sorts = { "default", "price_asc", "price_desc", "sale_desc", "rate_desc", "new" };
		for (int i = sorts.length - 1; i >= 0; i--) {
			pick(a, 2, R.id.listView, i);
			assertEquals(sorts[i], server(DEALS + "&deal_cate_id=1&deal_area_id=0&sort=" + sorts[i], "deal_id").subList(0, 20), dealIds(a));
		}
	}

	@Test
	public void recommendedAndFavouritesHaveNoFilterTabs() throws Exception {
		TuanListActivity a = start("type", "0");
		assertEquals("推荐团购", a.getTitle().toString());
		assertEquals(View.GONE, a.findViewById(R.id.search_top_bar_expand).getVisibility());
		assertEquals(server("http://api.tuan.example/deal/list_index?sort=default&page=1&page_size=100", "deal_id"), dealIds(a));

		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		a = start("type", "1");
		assertEquals("我的收藏", a.getTitle().toString());
		assertEquals(View.GONE, a.findViewById(R.id.search_top_bar_expand).getVisibility());
		List<String> favs = server("https://api.tuan.example/account/list_user_fav?user_name=tuanyou&user_pwd=tuan1234&page=1&page_size=100", "deal_id");
		assertFalse(favs.isEmpty());
		assertEquals(favs, dealIds(a));
	}
}
