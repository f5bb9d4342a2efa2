package com.velnodor.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velnodor.comactivity.TuanListActivity;
import com.velnodor.common.MyListview;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void listsGroupsButTheFirst_childOpensItsDeals() {
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		MyListview list = (MyListview) a.findViewById(R.id.more_listview);
		assertEquals(6, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("美食", ((TextView) row.findViewById(R.id.more_title_tvw)).getText().toString());
		GridView grid = (GridView) row.findViewById(R.id.listview_item_gridview);
		assertEquals(8, grid.getChildCount());
		TextView child = (TextView) grid.getChildAt(1);
		assertEquals("火锅", child.getText().toString());
		child.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TuanListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));
		assertEquals("美食", i.getStringExtra("name"));
		assertEquals("火锅", i.getStringExtra("childname"));
	}
}
