package com.velnodor.setactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velnodor.Wait;
import com.velnodor.comactivity.AgreementActivity;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void spacesOnlyIsRefused_textIsSentToServer() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText edit = (EditText) a.findViewById(R.id.feed_back_edit);
		edit.setText("   ");
		a.findViewById(R.id.feed_back_commit_btn).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		Wait.loads();
		assertFalse(a.isFinishing());

		edit.setText("希望多一些火锅团购");
		a.findViewById(R.id.feed_back_commit_btn).performClick();
		Wait.until(a::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutRowsOpenTermsAndDialer() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		a.findViewById(R.id.rule_llt).performClick();
		assertEquals(AgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.phone_llt).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:0000-5550123", i.getDataString());
	}
}
