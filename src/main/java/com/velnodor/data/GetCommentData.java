/*
 * Holds one order review as plain strings: the review text, a point value and a reply text, each
 * with a getter and setter, plus an id, a create time and a reply time that have only setters.
 * Every field stays null until its setter runs, and nothing is parsed or checked.
 */
package com.velnodor.data;

/**
 * 订单评价信息
 */
public class GetCommentData {
	private String id = null;
	private String content = null;
	private String create_time = null;
	private String global_point = null;
	private String reply_content = null;
	private String reply_time = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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

	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
}
