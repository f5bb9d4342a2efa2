package com.zfb.pay;

import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.velnodor.Wait;
import com.velnodor.comactivity.ScoreActivity;
import com.velnodor.common.CommonUtil;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	@Test
	public void pointsLowerTheAmountAndPayingStaysUnpaid() {
		CommonUtil.CommitData2Share(RuntimeEnvironment.getApplication(), "tuanyou", "tuan1234");
		PayActivity p = Robolectric.buildActivity(PayActivity.class,
				new Intent().putExtra("Order_id", "1001").putExtra("deal_id", "3")).setup().get();
		Wait.loads();
		assertEquals("订单号：201405010001", text(p, R.id.pay_sn_tvw));
		assertEquals("总价：160元", text(p, R.id.pay_total_tvw));
		assertEquals("还需支付：160元", text(p, R.id.pay_price_tvw));

		p.findViewById(R.id.pay_score_rlt).performClick();
		Intent req = shadowOf(p).getNextStartedActivity();
		ScoreActivity s = Robolectric.buildActivity(ScoreActivity.class, req).setup().get();
		s.findViewById(R.id.five_check).performClick();
		assertEquals("使用积分达到上限或者用户积分不足", ShadowToast.getTextOfLatestToast());
		assertFalse(((RadioButton) s.findViewById(R.id.five_check)).isChecked());
		s.findViewById(R.id.one_check).performClick();
		shadowOf(s).clickMenuItem(R.id.action_commit);
		assertTrue(s.isFinishing());
		shadowOf(p).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertTrue(text(p, R.id.pay_score_tvw).endsWith("，使用100积分抵1元"));
		assertEquals("还需支付：159元", text(p, R.id.pay_price_tvw));

		p.findViewById(R.id.pay_commit_btn).performClick();
		Wait.loads();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(p.isFinishing());
	}
}
