/*
 * Opens the coupon screen for a 12-digit number and checks three things. The number must be shown
 * in groups of four, and the QR image must decode back to the ungrouped number. The deal row must
 * open the deal detail with the same deal id.
 */
package com.velnodor.comactivity;

import static com.velnodor.comactivity.OrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnodor.fafatuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
	@Test
	public void qrCodeHoldsTheNumberShownInGroupsOfFour() throws Exception {
		CouponActivity a = Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("sn", "321045678901")
				.putExtra("sms_title", "双人火锅套餐").putExtra("deal_id", "1")).setup().get();
		// 321045678901 splits into 3210, 4567 and 8901, joined by single spaces.
		assertEquals("3210 4567 8901", text(a, R.id.sn_tvw));
		// The drawable's pixels are read back and decoded with the ZXing QR reader, so the check
		// covers the encoded content and not just that an image exists.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals("321045678901", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
		a.findViewById(R.id.deal_rlt).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TuanDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("deal_id"));
	}
}
