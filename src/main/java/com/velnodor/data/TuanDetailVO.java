/*
 * Carries the details of one deal as 24 String fields, each null until its setter runs. The
 * getters and setters copy references with no parsing, trimming or validation. Prices, counts,
 * times and the refund flags are all kept as text, so any arithmetic, ordering or date handling
 * must parse them first. A null field concatenated into a string prints as "null". Unlike
 * ResultListVO, it does not implement Serializable.
 */
package com.velnodor.data;

public class TuanDetailVO {
	private String supplier_id = null;
	/**
	 * Stored as text, and no conversion to a date happens here or in begin_time.
	 */
	private String end_time = null;
	private String deal_id = null;
	private String img_domain = null;
	private String shop_name = null;
	/**
	 * Kept as text like rate, so averaging or comparing needs parsing first.
	 */
	private String rate_total_count = null;
	private String description = null;
	/**
	 * Kept as text, as is current_price, so comparing the two needs numeric parsing:
	 * String.compareTo puts "9" after "10".
	 */
	private String origin_price = null;
	/**
	 * Counts here, in sale_count and in has_count are text, and Integer.parseInt throws
	 * NumberFormatException on null or blank values.
	 */
	private String shop_count = null;
	/**
	 * Stored as text rather than boolean, like is_refund_anytime, so a check must compare against
	 * the exact string that was set.
	 */
	private String is_refund_validtime = null;
	private String sale_count = null;
	private String buy_type = null;
	private String buy_notes = null;
	private String sub_title = null;
	private String rate = null;
	private String has_count = null;
	private String begin_time = null;
	private String shop_address = null;
	private String package_desc = null;
	private String img = null;
	private String current_price = null;
	private String shop_phone = null;
	private String is_refund_anytime = null;
	/**
	 * Named in camelCase, unlike every other field here, so anything that maps keys to fields by
	 * name must use imagePath exactly.
	 */
	private String imagePath = null;
	
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	public String getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	
	public String getImg_domain() {
		return img_domain;
	}
	public void setImg_domain(String img_domain) {
		this.img_domain = img_domain;
	}
	
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	
	public String getRate_total_count() {
		return rate_total_count;
	}
	public void setRate_total_count(String rate_total_count) {
		this.rate_total_count = rate_total_count;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getOrigin_price() {
		return origin_price;
	}
	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}
	
	public String getShop_count() {
		return shop_count;
	}
	public void setShop_count(String shop_count) {
		this.shop_count = shop_count;
	}
	
	public String getIs_refund_validtime() {
		return is_refund_validtime;
	}
	public void setIs_refund_validtime(String is_refund_validtime) {
		this.is_refund_validtime = is_refund_validtime;
	}
	
	public String getSale_count() {
		return sale_count;
	}
	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}
	
	public String getBuy_type() {
		return buy_type;
	}
	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}
	public String getBuy_notes() {
		return buy_notes;
	}
	public void setBuy_notes(String buy_notes) {
		this.buy_notes = buy_notes;
	}	
	
	public String getSub_title() {
		return sub_title;
	}
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}
	
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public String getHas_count() {
		return has_count;
	}
	public void setHas_count(String has_count) {
		this.has_count = has_count;
	}
	
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	
	public String getPackage_desc() {
		return package_desc;
	}
	public void setPackage_desc(String package_desc) {
		this.package_desc = package_desc;
	}
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public String getCurrent_price() {
		return current_price;
	}
	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}
	
	public String getShop_phone() {
		return shop_phone;
	}
	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}	
	public String getIs_refund_anytime() {
		return is_refund_anytime;
	}
	public void setIs_refund_anytime(String is_refund_anytime) {
		this.is_refund_anytime = is_refund_anytime;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
