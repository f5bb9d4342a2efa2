/*
 * Exercises commenting on a completed order as the seeded user. It checks the form's validation
 * toasts, the result screen and the order's new status in My orders. It also reopens the saved
 * comment from the order detail and checks the points-log entry the comment earns. Helpers from
 * OrderActivityTest open My orders and find rows by order number. commit() sets the rating and
 * text, taps the commit menu item, waits and returns the latest toast.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.list;
import static com.velnodor.comactivity.OrderActivityTest.myOrders;
import static com.velnodor.comactivity.OrderActivityTest.row;
import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velnodor.Wait;
import com.velnodor.common.CommonUtil;
import com.velnodor.data.ResultListVO;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentCommitActivityTest {
	private static String commit(CommentCommitActivity c, float stars, String text) {
		((RatingBar) c.findViewById(R.id.room_ratingbar)).setRating(stars);
		((EditText) c.findViewById(R.id.comment_ett)).setText(text);
		// The commit action is an options-menu item, so it is clicked through the shadow rather
		// than through a view.
		shadowOf(c).clickMenuItem(R.id.action_commit);
		Wait.loads();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void commentedOrderShowsCommentedAndEarnsPoints() {
		// No new user can reach a used order (the pay stand-in answers unpaid): a seeded one is commented.
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		TuanResultListActivity l = myOrders();
		ListView lv = list(l, R.id.result_list_pulllistview);
		ResultListVO vo = null;
		// Scans adapter items from the top to the first order that is complete but not yet
		// commented. The loop has no bound of its own, so it relies on such an order being in the
		// list.
		for (int i = 0; vo == null; i++) {
			ResultListVO v = (ResultListVO) lv.getAdapter().getItem(i);
			vo = "1".equals(v.getIs_complete()) && "0".equals(v.getIs_comment()) ? v : null;
		}
		// On a completed, uncommented row, pay_btn starts the comment form instead of payment.
		row(l, vo.getOrder_sn()).findViewById(R.id.pay_btn).performClick();
		Wait.loads();
		CommentCommitActivity c = Robolectric.buildActivity(CommentCommitActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		// A zero rating is rejected first. Text under ten characters is then rejected even with a
		// rating. The third commit passes both checks and opens the result screen.
		assertEquals("请选择总体评价！", commit(c, 0, "菜品新鲜分量足，服务热情周到。"));
		assertEquals("请输入不少于10字评论！", commit(c, 4, "好吃"));
		commit(c, 4, "菜品新鲜分量足，服务热情周到。");
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(CommentResultActivity.class.getName(), i.getComponent().getClassName());
		CommentResultActivity r = Robolectric.buildActivity(CommentResultActivity.class, i).setup().get();
		// The points shown on the result screen must equal the comment_score carried by the order
		// in the list.
		assertEquals(vo.getComment_score(), text(r, R.id.comment_score));
		shadowOf(r).clickMenuItem(R.id.action_commit);
		assertEquals(HomeFragmentActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		// My orders is rebuilt so the row is bound from fresh data, showing the commented status
		// followed by the score.
		l = myOrders();
		assertEquals("已评价 " + vo.getComment_score() + "分", text(row(l, vo.getOrder_sn()), R.id.pay_status));
		row(l, vo.getOrder_sn()).findViewById(R.id.result_list_llt_click).performClick();
		Wait.loads();
		ResultDetailActivity d = Robolectric.buildActivity(ResultDetailActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		Wait.loads();
		d.findViewById(R.id.commend_llt).performClick();
		// Opened from the detail screen, the same form loads the saved comment and the shop-reply
		// field instead of starting blank.
		c = Robolectric.buildActivity(CommentCommitActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		Wait.loads();
		assertEquals("菜品新鲜分量足，服务热情周到。", text(c, R.id.comment_ett));
		assertEquals("暂无商家回复！", text(c, R.id.shop_answer));

		ScoreListActivity s = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
		Wait.loads();
		ListView log = list(s, R.id.score_list_pulllistview);
		// Row 0 must be the newest log entry, the points just earned. The header total must match
		// that row's now_score.
		View first = log.getAdapter().getView(0, null, log);
		assertEquals("评价订单" + vo.getOrder_sn() + "获得积分", text(first, R.id.logo_info));
		assertEquals("积分变动：" + vo.getComment_score(), text(first, R.id.change_score));
		assertEquals("我的积分：" + text(first, R.id.now_score), text(s, R.id.user_score_tvw));
	}

	@Test
	public void viewedOrderWithoutCommentCanBeCommented() {
		// The extras name the order directly, so no list lookup is needed. A valid five-star
		// comment must lead straight to the result screen.
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		// order 1006 is used and not commented; the test above comments the newest such order (1007)
		CommentCommitActivity c = Robolectric.buildActivity(CommentCommitActivity.class, new Intent()
				.putExtra("Order_id", "1006").putExtra("img_path", "http://api.shop.example/images/deal/460.280/22.jpg")
				.putExtra("deal_sms_title", "特色热干面套餐").putExtra("total_price", "19.8").putExtra("number", "2")).setup().get();
		Wait.loads();
		commit(c, 5, "菜品新鲜分量足，服务热情周到。");
		assertEquals(CommentResultActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}
}
