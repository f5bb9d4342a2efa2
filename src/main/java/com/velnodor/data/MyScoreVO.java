/*
 * Holds one entry of the score log as strings: info text, time, has_score and score can be read
 * and written, while row_num can only be set. Nothing is parsed, so a caller needing a number must
 * convert score itself.
 */
package com.velnodor.data;

/**
 * 积分记录的一条
 */
public class MyScoreVO {
	private String row_num = null;
	private String log_info = null;
	private String log_time = null;
	private String has_score = null;
	private String score = null;

	public void setRow_num(String row_num) {
		this.row_num = row_num;
	}

	public String getLog_info() {
		return log_info;
	}
	public void setLog_info(String log_info) {
		this.log_info = log_info;
	}

	public String getLog_time() {
		return log_time;
	}
	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	public String getHas_score() {
		return has_score;
	}
	public void setHas_score(String has_score) {
		this.has_score = has_score;
	}

	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
