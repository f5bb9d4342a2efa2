/*
 * Holds one order row as plain strings, each null until its setter runs, and the getters return
 * whatever was last set with no parsing or checks. TuanResultAdapter reads pay_status,
 * is_complete, is_comment and comment_score to choose each row's status text and button. It reads
 * img_path for the thumbnail and deal_sms_title, total_price and number for the text lines.
 * Implementing Serializable lets an instance go through Java serialization, which works here
 * because every field is a String.
 */
package com.velnodor.data;

import java.io.Serializable;

public class ResultListVO implements Serializable{
	private String row_num = null;
	private String order_id = null;
	private String order_sn = null;
	private String create_time = null;
	/**
	 * TuanResultAdapter compares this as exact text against "0", "2" and "3", so a value such as "
	 * 0" or "00" matches no branch and the row gets no status or button.
	 */
	private String pay_status = null;
	/**
	 * Concatenated verbatim into the adapter's content line, so a null here prints as "null".
	 */
	private String total_price = null;
	private String number = null;
	private String unit_price = null;
	private String refund_money = null; 
	/**
	 * When null, the adapter shows an empty title rather than the text "null".
	 */
	private String deal_sms_title = null; 
	private String deal_id = null;
	private String refund_count = null;
	private String img = null;
	private String img_domain = null;
	/**
	 * Passed as-is to ImageFetcher.loadImage by the adapter, and a null shows the loading drawable
	 * instead.
	 */
	private String img_path = null;
	/**
	 * Compared as text against "0" and "1" in the adapter, together with pay_status.
	 */
	private String is_complete = null;
	/**
	 * "1" makes the adapter show the rated status, and "0" with is_complete "1" and pay_status "2"
	 * offers the 评价 button.
	 */
	private String is_comment = null;
	/**
	 * Appended directly to status and score text, so a null prints as "null".
	 */
	private String comment_score = null;
	
	public String getRow_num() {
		return row_num;
	}
	public void setRow_num(String row_num) {
		this.row_num = row_num;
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
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	
	public String getRefund_money() {
		return refund_money;
	}
	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}
	
	public String getDeal_sms_title() {
		return deal_sms_title;
	}
	public void setDeal_sms_title(String deal_sms_title) {
		this.deal_sms_title = deal_sms_title;
	}
	
	public String getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	
	public String getRefund_count() {
		return refund_count;
	}
	public void setRefund_count(String refund_count) {
		this.refund_count = refund_count;
	}
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public String getImg_domain() {
		return img_domain;
	}
	public void setImg_domain(String img_domain) {
		this.img_domain = img_domain;
	}
	
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	
	public String getIs_complete() {
		return is_complete;
	}
	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}
	
	public String getIs_comment() {
		return is_comment;
	}
	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}
	
	public String getComment_score() {
		return comment_score;
	}
	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}
}
