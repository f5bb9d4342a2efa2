/*
 * Walks the home screen's four bottom tabs and two rows of the More tab, then checks the
 * double-back exit rule.
 */
package com.velnodor.comactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velnodor.Wait;
import com.velnodor.fafatuan.R;
import com.velnodor.homefragment.FragmentIndicator;
import com.velnodor.setactivity.AboutActivity;
import com.velnodor.setactivity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentActivityTest {

	@Test
	public void tabsSwitchFragmentAndTitle_moreRowsOpenScreens_backTwiceLeaves() throws Exception {
		HomeFragmentActivity a = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		assertEquals("孝感", a.getTitle().toString());
		FragmentIndicator indicator = (FragmentIndicator) a.findViewById(R.id.indicator);
		String[] labels = { "团购", "商家", "我的", "更多" };
		String[] titles = { "孝感", "商家", "我的", "更多" };
		// Tabs are visited from last to first, so each click moves away from the tab shown before,
		// ending back at tab 0. After each click only that entry of the static mFragments array
		// may be shown, and its indicator must be selected.
		for (int i = 3; i >= 0; i--) {
			assertEquals(labels[i], ((TextView) indicator.getChildAt(i)).getText().toString());
			indicator.getChildAt(i).performClick();
			Wait.loads();
			assertEquals(titles[i], a.getTitle().toString());
			for (int j = 0; j < 4; j++) {
				assertEquals(i != j, HomeFragmentActivity.mFragments[j].isHidden());
			}
			assertTrue(indicator.getChildAt(i).isSelected());
		}

		a.findViewById(R.id.feed_back_rlt).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.about_rlt).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The first back press only shows a toast. After the 2.1 s pause a press counts as a first
		// press again, and only a second press soon after finishes the activity. The exit window
		// is therefore shorter than 2.1 s.
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		// Clearing the recorded toasts proves that the next toast is new and not the first one
		// left over.
		ShadowToast.reset();
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
