/*
 * Builds the launcher activity through its full lifecycle and lets background loads and
 * main-looper work settle. It then draws the window's decor view into an ARGB bitmap and saves it
 * as a PNG. Finally it prints the title, every visible non-empty text in the view tree, and the
 * texts of the latest dialog if it is still showing. The bitmap takes the decor view's laid-out
 * width and height, so drawing needs setup() to have measured and laid out the window first.
 */
package com.velnodor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnodor.comactivity.HomeFragmentActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start command: runs the launcher screen under Robolectric, saves a PNG and prints its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		Wait.loads();
		// The fixed pause and the second settle catch work that only began after the first quiet
		// spell ended.
		Thread.sleep(1500);
		Wait.loads();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("title: " + activity.getTitle());
		print(root);
		// Only a dialog that is still showing is printed. For an AlertDialog the shadow's title
		// and message come first, then the dialog's own view tree.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			if (dialog instanceof AlertDialog) {
				System.out.println(org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getTitle());
				System.out.println(org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getMessage());
			}
			print(dialog.getWindow().getDecorView());
		}
		System.out.println("screen: target/screen.png");
	}

	/**
	 * Walks the tree depth-first in child order and stops at any view that is not VISIBLE. Texts
	 * inside an invisible or gone group are therefore never printed, even when the children
	 * themselves are visible. TextViews with empty text are skipped.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
