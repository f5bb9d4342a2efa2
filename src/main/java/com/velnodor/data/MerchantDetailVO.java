/*
 * Holds one shop's detail as strings, each with a getter and setter, and nests CommentVO for a
 * single review of that shop. Nothing here parses or validates: rate and rate_total_count stay
 * text until a caller converts them. CommentVO is a static nested class, so its instances are
 * created without any MerchantDetailVO.
 */
package com.velnodor.data;

/**
 * 商家详情（shop/shop_detail 的返回），值均为字符串
 */
public class MerchantDetailVO {
	private String shop_name = null;
	private String address = null;
	private String tel = null;
	private String rate = null;
	private String rate_total_count = null;
	private String img_domain = null;
	/**
	 * The image is stored as a separate domain and path. No method in this class combines them, so
	 * callers build any full address themselves.
	 */
	private String img = null;
	private String brief = null;

	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getRate_total_count() {
		return rate_total_count;
	}
	public void setRate_total_count(String rate_total_count) {
		this.rate_total_count = rate_total_count;
	}
	public String getImg_domain() {
		return img_domain;
	}
	public void setImg_domain(String img_domain) {
		this.img_domain = img_domain;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/** 一条评论 **/
	public static class CommentVO {
		/**
		 * comment_id and user_id have setters only; the remaining review fields can be read back.
		 */
		private String comment_id = null;
		private String content = null;
		private String create_time = null;
		private String global_point = null;
		/**
		 * Kept as text like every other field; ordering by it needs a numeric conversion by the
		 * caller.
		 */
		private String row_num = null;
		private String user_id = null;
		private String user_name = null;

		public void setComment_id(String comment_id) {
			this.comment_id = comment_id;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getGlobal_point() {
			return global_point;
		}
		public void setGlobal_point(String global_point) {
			this.global_point = global_point;
		}
		public String getRow_num() {
			return row_num;
		}
		public void setRow_num(String row_num) {
			this.row_num = row_num;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
	}
}
