/*
 * Holds a score response as four strings, each null until set. data is kept as one raw String, so
 * any list inside it must be parsed elsewhere before use.
 */
package com.velnodor.data;

public class ScoreVO {
	private String user_score = null;
	private String total_count = null;
	private String data_count = null;
	private String data = null;
	
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	
	public String getTotal_count() {
		return total_count;
	}
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
	
	public String getData_count() {
		return data_count;
	}
	public void setData_count(String data_count) {
		this.data_count = data_count;
	}
	
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
}
