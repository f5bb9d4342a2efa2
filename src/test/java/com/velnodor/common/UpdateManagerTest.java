/*
 * Checks the update prompt. With the installed version unchanged, checkUpdate shows no dialog.
 * After the installed version code is lowered to 0, it shows one whose positive button starts an
 * ACTION_VIEW intent on an http link.
 */
package com.velnodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velnodor.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void newerVersionOffersDownloadAndSameVersionShowsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(activity, true).checkUpdate();
		Wait.loads();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Changing the package info in place makes the installed version older than the one
		// checkUpdate compares it with, which triggers the prompt.
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.setLongVersionCode(0);
		new UpdateManager(activity, true).checkUpdate();
		Wait.loads();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The download link is checked only for its http prefix.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.loads();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("http"));
	}
}
