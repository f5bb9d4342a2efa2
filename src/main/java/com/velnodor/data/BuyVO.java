/*
 * Plain holder for one purchase response, with every value kept as a string through its setter.
 * Only some of the fields can be read back. Values are stored as received, with no parsing or
 * checks, so callers must convert numbers and times themselves.
 */
package com.velnodor.data;

/**
 * 购买数据（deal/buy 的返回），值均为字符串
 */
public class BuyVO {
	/**
	 * Every field starts null and stays null until its setter runs.
	 */
	private String data_count = null;
	private String user_mobile = null;
	/**
	 * Kept as text such as "5"; a caller comparing counts must parse it and handle null or
	 * non-numeric values.
	 */
	private String max_buy_count = null;
	private String max_buy_msg = null;
	private String begin_time = null;
	private String buy_count = null;
	/**
	 * Kept as a string, so the decimal text is not changed by float rounding.
	 */
	private String current_price = null;
	private String deal_id = null;
	private String end_time = null;
	private String has_count = null;
	private String is_refund_anytime = null;
	private String is_refund_validtime = null;
	private String sms_title = null;
	private String supplier_name = null;
	private String user_max_bought = null;

	public void setData_count(String data_count) {
		this.data_count = data_count;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getMax_buy_count() {
		return max_buy_count;
	}
	public void setMax_buy_count(String max_buy_count) {
		this.max_buy_count = max_buy_count;
	}
	public String getMax_buy_msg() {
		return max_buy_msg;
	}
	public void setMax_buy_msg(String max_buy_msg) {
		this.max_buy_msg = max_buy_msg;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	public String getCurrent_price() {
		return current_price;
	}
	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setHas_count(String has_count) {
		this.has_count = has_count;
	}
	public void setIs_refund_anytime(String is_refund_anytime) {
		this.is_refund_anytime = is_refund_anytime;
	}
	public void setIs_refund_validtime(String is_refund_validtime) {
		this.is_refund_validtime = is_refund_validtime;
	}
	public void setSms_title(String sms_title) {
		this.sms_title = sms_title;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
	public void setUser_max_bought(String user_max_bought) {
		this.user_max_bought = user_max_bought;
	}
}
