/*
 * Opens the score log for a saved login. It checks that the header balance equals the now_score of
 * the first row and that the last row is the 100-point registration grant, so the list runs newest
 * first.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.list;
import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {
	@Test
	public void showsBalanceAndLogNewestFirst() {
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		ScoreListActivity s = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
		Wait.loads();
		ListView log = list(s, R.id.score_list_pulllistview);
		// Row 0 is built through the adapter rather than read from the screen, so the check does
		// not depend on which rows are laid out.
		assertEquals("我的积分：" + text(log.getAdapter().getView(0, null, log), R.id.now_score), text(s, R.id.user_score_tvw));
		View last = log.getAdapter().getView(log.getAdapter().getCount() - 1, null, log);
		assertEquals("新用户注册赠送积分", text(last, R.id.logo_info));
		assertEquals("积分变动：100", text(last, R.id.change_score));
		assertEquals("100", text(last, R.id.now_score));
		// Only the length of the time text is fixed, at ten characters; its value is not checked.
		assertEquals(10, text(last, R.id.time_tvw).length());
	}
}
