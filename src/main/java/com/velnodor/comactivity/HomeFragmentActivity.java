/*
 * Hosts the home screen's four fragments from the layout and shows one at a time, switched by
 * FragmentIndicator, which also sets the matching title. On create it forces the overflow menu
 * button through reflection, shows tab 0 and starts an update check. Back must be pressed twice
 * within DBCLICKTIME to exit. Reflection also turns on icons in the action-bar menu, and
 * CategoryClick opens either a category list or the more-categories screen. mFragments is public
 * static, so the array is reachable without an instance once this activity has filled it.
 */
package com.velnodor.comactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Toast;

import com.velnodor.common.UpdateManager;
import com.velnodor.constant.Constant;
import com.velnodor.fafatuan.R;
import com.velnodor.homefragment.FragmentIndicator;
import com.velnodor.more.MoreActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 首页
 */
public class HomeFragmentActivity extends FragmentActivity {
	/** 首页各页面fragment**/
	public static Fragment[] mFragments;
	/** 底部导航切换监听**/
	private FragmentIndicator.OnIndicateListener mOnIndicateListener;
	/** 判断双击时间**/
	private final int DBCLICKTIME = 2000;
	/** 判断双击第一个点**/
	private long temptime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_fragment);
		setOverflowShowingAlways();

		// Tab 0 is both shown and highlighted first, and its title is set at the end of
		// setFragmentIndicator.
		setFragmentIndicator(0);
		 //更新
       UpdateManager mUpdateManager = new UpdateManager(this,true);
       mUpdateManager.checkUpdate();
	}

	/** 设置fragment切换**/
	private void setFragmentIndicator(int whichIsDefault) {
		// The fragments are looked up by id from the layout, not created, so all four must be
		// declared there. Each one is allowed to add items to the options menu.
		mFragments = new Fragment[4];
		mFragments[0] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_tuangou);
		mFragments[0].setHasOptionsMenu(true);
		mFragments[1] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_shangjia);
		mFragments[1].setHasOptionsMenu(true);
		mFragments[2] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_mytuan);
		mFragments[2].setHasOptionsMenu(true);
		mFragments[3] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_more);
		mFragments[3].setHasOptionsMenu(true);
		// All four are hidden and the chosen one shown in a single transaction, so exactly one
		// fragment is visible.
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
				.hide(mFragments[3]).show(mFragments[whichIsDefault]).commit();
		// 切换界面的监听
		FragmentIndicator mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
		FragmentIndicator.setIndicator(whichIsDefault);
		mOnIndicateListener = new FragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				// Tabs 0 to 3 map to their titles. The same index then picks the fragment to show,
				// so it has to stay in step with the array order above.
				switch (which) {
				case 0:
					setTitle("孝感");
					break;
				case 1:
					setTitle("商家");
					break;
				case 2:
					setTitle("我的");
					break;
				case 3:
					setTitle("更多");
					break;
				}
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).hide(mFragments[3])
						.show(mFragments[which]).commit();
			}
		};
		mIndicator.setOnIndicateListener(mOnIndicateListener);
		setTitle("孝感");
	}

	/** 商家页在onStart时改了标题，这里恢复首页标题 **/
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setTitle("孝感");
	}
	
	/**回返拦截，双击退出**/
	@Override
	public void onBackPressed() {
		// Example: the first press at time t is more than 2000 ms after temptime 0, so it shows
		// the toast and sets temptime to t. A press at t+1500 finishes the activity, while one at
		// t+2500 shows the toast again and restarts the window.
		if (System.currentTimeMillis() - temptime > DBCLICKTIME) {
			Toast toast = Toast.makeText(HomeFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			temptime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**菜单图标显示**/
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// The hidden setOptionalIconsVisible is called only on a menu whose class is named
			// MenuBuilder. Any reflection failure is swallowed, so the menu simply opens without
			// icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	/**菜单显示**/
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Setting ViewConfiguration's private sHasPermanentMenuKey to false makes the action
			// bar show its overflow button even on devices with a hardware menu key. A failure
			// only prints the stack trace.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**点击首页分类，进入列表**/
	public void CategoryClick(View v)
	{
		// The category comes from the clicked view's content description. "更多分类" opens
		// MoreActivity. Any other name opens TuanListActivity for the first group in
		// Constant.groups with the same name, passing an empty childname. No match does nothing.
		String name=(String) v.getContentDescription();
		if(!"更多分类".equals(name))
		{
			for (int i = 0; i < Constant.groups.size(); i++) {
				if(name.equals(Constant.groups.get(i).getName()))
				{
					Intent mIntent = new Intent();
					mIntent.setClass(this,TuanListActivity.class);
					mIntent.putExtra("id", Constant.groups.get(i).getId());
					mIntent.putExtra("name", Constant.groups.get(i).getName());
					mIntent.putExtra("childname", "");
					startActivity(mIntent);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					return;
				}
			}
		}
		else
		{
			Intent mIntent = new Intent();
			mIntent.setClass(this,MoreActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		
	}
}
