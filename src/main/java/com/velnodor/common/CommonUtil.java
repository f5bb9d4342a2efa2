/*
 * Static helpers shared by the screens: a network check, stream reading, login data in one private
 * preferences file, input checks, and formatting of prices, times and coupon numbers.
 * Category2List and Category2City fill the static lists in Constant from JSON, falling back to
 * bundled assets, and FafatuanApplication calls them at startup.
 */
package com.velnodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velnodor.constant.Constant;
import com.velnodor.data.TuanTypeVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法：网络、登录信息、格式转换、分类数据
 */
public class CommonUtil {
	private static final String PREF_NAME = "fafatuan_user_message_pref";

	/** 网络是否可用 **/
	public static boolean getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// All bytes are collected before decoding, so a UTF-8 character split across two 4096-byte
		// reads still decodes whole.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Missing keys read as empty strings, and LoginStatus as false, so callers get no null before
	 * a login.
	 */
	public static String GetUserName(Context context) {
		return getPref(context).getString("UserName", "");
	}

	public static String GetUserPwd(Context context) {
		return getPref(context).getString("UserPwd", "");
	}

	public static String GetMobile(Context context) {
		return getPref(context).getString("mobile", "");
	}

	public static boolean GetLoginStatus(Context context) {
		return getPref(context).getBoolean("LoginStatus", false);
	}

	public static void SetUserName(Context context, String userName) {
		getPref(context).edit().putString("UserName", userName).commit();
	}

	public static void SetUserPWD(Context context, String userPwd) {
		getPref(context).edit().putString("UserPwd", userPwd).commit();
	}

	public static void SetMobile(Context context, String mobile) {
		getPref(context).edit().putString("mobile", mobile).commit();
	}

	/** 保存登录信息 **/
	public static void CommitData2Share(Context context, String userName, String userPwd) {
		// One commit writes name, password and LoginStatus together.
		getPref(context).edit().putString("UserName", userName).putString("UserPwd", userPwd)
				.putBoolean("LoginStatus", true).commit();
	}

	/** 手机号中间四位隐藏 **/
	public static String PhoneNumberToSecret(String phone) {
		// Null or shorter than 11 chars comes back unchanged; otherwise chars 3 to 6 are masked,
		// so 13812345678 gives 138****5678.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static boolean isMobileNO(String mobile) {
		// Exactly 11 digits, the first 1 and the second from 3 to 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 用户名校验，与注册时规则一致 **/
	public static boolean CheckUserName(String userName, Context context) {
		// Rules run in order and only the first failure is toasted; true means no rule failed.
		String msg = null;
		if (userName == null || userName.length() == 0) {
			msg = "请输入用户名";
		} else if (userName.length() < 4 || userName.length() > 18) {
			msg = "用户名必须在4-18位";
		} else if (",1,2,3,4,5,6,7,8,9,0,".contains(userName.substring(0, 1))) {
			msg = "用户名不能以数字开头";
		} else if (userName.contains("@")) {
			msg = "用户名不能包含@字符";
		}
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		return msg == null;
	}

	/** 当前时间是否在开始与结束时间（秒）之间 **/
	public static boolean CheckTime(String beginTime, String endTime) {
		try {
			// Both bounds are epoch seconds and inclusive; a null or non-numeric bound makes the
			// result false.
			long now = System.currentTimeMillis() / 1000;
			return now >= Long.parseLong(beginTime) && now <= Long.parseLong(endTime);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 秒级时间戳转日期 **/
	public static String TimeStamp2Date(String timeStamp, String format) {
		try {
			// Seconds are multiplied by 1000 for Date; unparsable input gives an empty string.
			return new SimpleDateFormat(format).format(new Date(Long.parseLong(timeStamp) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 最多保留两位小数，去掉末尾的0 **/
	public static String Float2String(float value) {
		// Float.toString gives the short decimal text: 3.456f rounds to 3.46, and 4.0f becomes
		// 4.00, stripped to 4. 40f strips to 4E+1, which toPlainString prints as 40.
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	/** 团购券号每四位空一格 **/
	public static String FormatFafaquan(String sn) {
		if (sn == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sn.length(); i++) {
			// A space goes before every fourth character after the first: 1234567890 gives 1234
			// 5678 90, with no leading or trailing space.
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(sn.charAt(i));
		}
		return sb.toString();
	}

	private static String readAsset(Context context, String name) {
		try {
			return inputStream2String(context.getAssets().open(name));
		} catch (IOException e) {
			// A missing or unreadable asset yields an empty array, so the lists end up empty.
			return "[]";
		}
	}

	private static TuanTypeVO toType(JSONObject object) throws JSONException {
		TuanTypeVO vo = new TuanTypeVO();
		vo.setId(object.getString("id"));
		vo.setName(object.getString("name"));
		return vo;
	}

	/** 分类数据填入 Constant.groups / children，json 为 null 时用应用自带数据 **/
	public static void Category2List(Context context, String json, boolean reload) {
		// Already loaded and no reload asked: the existing data is kept.
		if (!reload && Constant.groups.size() > 0) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json != null ? json : readAsset(context, "category.json"));
			// Clearing happens only after the JSON text parses, so bad text keeps the old lists;
			// an error later in the loop stops with part of the data added.
			Constant.groups.clear();
			Constant.children.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject group = array.getJSONObject(i);
				Constant.groups.add(toType(group));
				LinkedList<TuanTypeVO> children = new LinkedList<TuanTypeVO>();
				// A group without a children array still gets an empty list, so children indexes
				// keep matching groups.
				JSONArray childArray = group.optJSONArray("children");
				for (int j = 0; childArray != null && j < childArray.length(); j++) {
					children.add(toType(childArray.getJSONObject(j)));
				}
				Constant.children.add(children);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 区域数据填入 Constant.citys，json 为 null 时用应用自带数据 **/
	public static void Category2City(Context context, String json, boolean reload) {
		// Same load and fallback rules as Category2List, for a flat list of areas.
		if (!reload && Constant.citys.size() > 0) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json != null ? json : readAsset(context, "area.json"));
			Constant.citys.clear();
			for (int i = 0; i < array.length(); i++) {
				Constant.citys.add(toType(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
