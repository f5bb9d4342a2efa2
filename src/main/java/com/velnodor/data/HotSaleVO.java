/*
 * Holds one list row as strings, with deal fields (deal id, sub title, prices, sale count) and
 * shop fields (shop id, name, phone, address, rate) in one class. Which group is filled depends on
 * the list the row came from. HotSaleAdapter reads only the deal getters or only the shop getters,
 * according to its type. Some fields, such as supplier and image parts, have setters only. Every
 * field is null until set.
 */
package com.velnodor.data;

/**
 * One row of a deal list (deal fields) or of the shop list (shop fields).
 */
public class HotSaleVO {
	private String id = null;
	private String row_num = null;
	private String deal_id = null;
	private String sub_title = null;
	/**
	 * Kept as text; HotSaleAdapter appends "元" without formatting, so "39.9" shows as "39.9元".
	 */
	private String current_price = null;
	private String origin_price = null;
	private String sale_count = null;
	private String shop_count = null;
	private String supplier_id = null;
	private String supplier_name = null;
	/**
	 * HotSaleAdapter passes this to Float.valueOf for its RatingBar, so shop rows need numeric
	 * text here.
	 */
	private String rate = null;
	private String rate_total_count = null;
	private String img = null;
	private String img_domain = null;
	/**
	 * This is the value HotSaleAdapter hands to ImageFetcher.loadImage as the download URL. It is
	 * stored separately from img and img_domain, and no method here joins those two.
	 */
	private String imgPath = null;
	private String shop_id = null;
	private String shop_name = null;
	private String phone = null;
	private String address = null;
	private String head_img = null;

	public void setId(String id) { this.id = id; }
	public String getRow_num() { return row_num; }
	public void setRow_num(String row_num) { this.row_num = row_num; }
	public String getDeal_id() { return deal_id; }
	public void setDeal_id(String deal_id) { this.deal_id = deal_id; }
	public String getSub_title() { return sub_title; }
	public void setSub_title(String sub_title) { this.sub_title = sub_title; }
	public String getCurrent_price() { return current_price; }
	public void setCurrent_price(String current_price) { this.current_price = current_price; }
	public String getOrigin_price() { return origin_price; }
	public void setOrigin_price(String origin_price) { this.origin_price = origin_price; }
	public String getSale_count() { return sale_count; }
	public void setSale_count(String sale_count) { this.sale_count = sale_count; }
	public void setShop_count(String shop_count) { this.shop_count = shop_count; }
	public void setSupplier_id(String supplier_id) { this.supplier_id = supplier_id; }
	public void setSupplier_name(String supplier_name) { this.supplier_name = supplier_name; }
	public String getRate() { return rate; }
	public void setRate(String rate) { this.rate = rate; }
	public void setRate_total_count(String rate_total_count) { this.rate_total_count = rate_total_count; }
	public void setImg(String img) { this.img = img; }
	public void setImg_domain(String img_domain) { this.img_domain = img_domain; }
	public String getImgPath() { return imgPath; }
	public void setImgPath(String imgPath) { this.imgPath = imgPath; }
	public String getShop_id() { return shop_id; }
	public void setShop_id(String shop_id) { this.shop_id = shop_id; }
	public String getShop_name() { return shop_name; }
	public void setShop_name(String shop_name) { this.shop_name = shop_name; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public void setHead_img(String head_img) { this.head_img = head_img; }
}
