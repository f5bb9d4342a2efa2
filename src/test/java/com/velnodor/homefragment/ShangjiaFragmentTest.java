package com.velnodor.homefragment;

import static com.velnodor.homefragment.TuanListFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnodor.Wait;
import com.velnodor.comactivity.HomeFragmentActivity;
import com.velnodor.comactivity.MerchantDetailActivity;
import com.velnodor.data.HotSaleVO;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShangjiaFragmentTest {
	static final String SHOPS = "http://api.tuangou.example/shop/list?deal_cate_id=0&page_size=100&page=1";

	static List<String> shopIds(HomeFragmentActivity a) {
		List<String> ids = new ArrayList<String>();
		for (HotSaleVO vo : rows(a)) {
			ids.add(vo.getShop_id());
		}
		return ids;
	}

	@Test
	public void shopTabListsFiltersAndOpensShops() throws Exception {
		HomeFragmentActivity a = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(1).performClick();
		Wait.loads();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_shangjia).isVisible());
		List<String> all = server(SHOPS + "&deal_area_id=0&sort=default", "shop_id");
		assertEquals(all.subList(0, 20), shopIds(a));
		scrollToEnd(a);
		assertEquals(all, shopIds(a));
		ListView lv = list(a);
		assertEquals(((HotSaleVO) lv.getAdapter().getItem(0)).getShop_name(),
				((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.hot_sale_title)).getText().toString());

		pick(a, 2, R.id.listView, 1);
		assertEquals("评价最高", tabTitle(a, 2));
		assertEquals(server(SHOPS + "&deal_area_id=0&sort=rate_desc", "shop_id").subList(0, 20), shopIds(a));
		pick(a, 2, R.id.listView, 2);
		assertEquals(server(SHOPS + "&deal_area_id=0&sort=comment_desc", "shop_id").subList(0, 20), shopIds(a));
		pick(a, 1, R.id.listView, 2);
		assertEquals("汉川市", tabTitle(a, 1));
		List<String> area = server(SHOPS + "&deal_area_id=2&sort=comment_desc", "shop_id");
		assertTrue(area.size() > 0 && area.size() < all.size());
		assertEquals(area, shopIds(a));

		lv = list(a);
		View row = lv.getAdapter().getView(0, null, lv);
		lv.performItemClick(row, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(area.get(0), i.getStringExtra("shop_id"));
	}
}
