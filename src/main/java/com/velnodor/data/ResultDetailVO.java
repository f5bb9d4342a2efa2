/*
 * Holds one order's detail as strings, together with its coupons and payment log. Those arrive as
 * raw JSON array text plus a count, and two static parsers turn that text into CouponVO and
 * PayLogVO lists. The parsed lists are stored back through setmCouponVOs and setmPayLogVOs by the
 * caller; nothing here parses automatically or keeps the raw text, the counts and the lists in
 * step. ResultCouponAdapter later reads the coupon list through its getters.
 */
package com.velnodor.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情（含团购券和支付记录）
 */
public class ResultDetailVO {
	private String order_id = null;
	private String order_sn = null;
	private String create_time = null;
	private String pay_time = null;
	private String pay_status = null;
	private String total_price = null;
	private String unit_price = null;
	private String number = null;
	private String deal_sms_title = null;
	private String deal_img_domain = null;
	private String deal_img = null;
	private String img_path = null;
	/**
	 * Raw JSON array text, as accepted by ReturnCouponVOs; the count field beside it is stored
	 * independently and never checked against the array length.
	 */
	private String coupon_data = null;
	private int coupon_data_count = 0;
	private String paylog_data = null;
	private int paylog_data_count = 0;
	/**
	 * Null until a caller stores a parsed list; ReturnCouponVOs may return null, so this can stay
	 * null even after being set.
	 */
	private List<CouponVO> mCouponVOs = null;
	private List<PayLogVO> mPayLogVOs = null;

	/** 团购券 */
	public static class CouponVO {
		/**
		 * There are no setters; the outer class's parser assigns these private fields directly,
		 * which the nesting permits.
		 */
		private String sn = null;
		private String end_time = null;
		private String confirm_time = null;

		public String getSn() {
			return sn;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getConfirm_time() {
			return confirm_time;
		}
	}

	/** 支付记录 */
	public static class PayLogVO {
		/**
		 * Written only by ReturnPayLogVOs; there are no accessors.
		 */
		private String money = null;
		private String create_time = null;
	}

	// coupon_data 的 JSON 数组转为团购券列表，格式不对时返回 null
	public static List<CouponVO> ReturnCouponVOs(String json) {
		try {
			// An empty array "[]" yields an empty list rather than null.
			JSONArray mArray = new JSONArray(json);
			List<CouponVO> mList = new ArrayList<CouponVO>();
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject mObject = mArray.getJSONObject(i);
				CouponVO mCouponVO = new CouponVO();
				// getString throws when a key is missing, and the catch then discards the whole
				// list. For example, three elements where the second lacks "sn" return null, not
				// two coupons.
				mCouponVO.sn = mObject.getString("sn");
				mCouponVO.end_time = mObject.getString("end_time");
				mCouponVO.confirm_time = mObject.getString("confirm_time");
				mList.add(mCouponVO);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers must tell null (bad input) apart from an empty list (no coupons).
			return null;
		}
	}

	// paylog_data 的 JSON 数组转为支付记录列表，格式不对时返回 null
	public static List<PayLogVO> ReturnPayLogVOs(String json) {
		try {
			JSONArray mArray = new JSONArray(json);
			List<PayLogVO> mList = new ArrayList<PayLogVO>();
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject mObject = mArray.getJSONObject(i);
				PayLogVO mPayLogVO = new PayLogVO();
				// Same all-or-nothing rule as the coupons: one element missing "money" or
				// "create_time" makes the whole result null.
				mPayLogVO.money = mObject.getString("money");
				mPayLogVO.create_time = mObject.getString("create_time");
				mList.add(mPayLogVO);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}

	public String getDeal_sms_title() {
		return deal_sms_title;
	}
	public void setDeal_sms_title(String deal_sms_title) {
		this.deal_sms_title = deal_sms_title;
	}

	public void setDeal_img_domain(String deal_img_domain) {
		this.deal_img_domain = deal_img_domain;
	}

	public void setDeal_img(String deal_img) {
		this.deal_img = deal_img;
	}

	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public void setCoupon_data(String coupon_data) {
		this.coupon_data = coupon_data;
	}

	public void setCoupon_data_count(int coupon_data_count) {
		this.coupon_data_count = coupon_data_count;
	}

	public void setPaylog_data(String paylog_data) {
		this.paylog_data = paylog_data;
	}

	public void setPaylog_data_count(int paylog_data_count) {
		this.paylog_data_count = paylog_data_count;
	}

	public List<CouponVO> getmCouponVOs() {
		return mCouponVOs;
	}
	public void setmCouponVOs(List<CouponVO> mCouponVOs) {
		this.mCouponVOs = mCouponVOs;
	}

	public void setmPayLogVOs(List<PayLogVO> mPayLogVOs) {
		this.mPayLogVOs = mPayLogVOs;
	}
}
