/*
 * Holds a user's account fields as strings. Mobile, money, score and user name can be read back;
 * the others are settable only. Implementing Serializable lets a whole instance travel through
 * Intent extras or Java object streams.
 */
package com.velnodor.data;

import java.io.Serializable;

// 用户信息
public class UserInfoVO implements Serializable {
	/**
	 * A fixed version id keeps earlier serialized forms readable while the fields stay compatible.
	 * Changing it makes existing serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String create_time;
	private String email;
	private String growth_value;
	private String login_ip;
	private String login_time;
	private String mobile;
	private String money;
	private String score;
	private String user_id;
	private String user_name;

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGrowth_value(String growth_value) {
		this.growth_value = growth_value;
	}

	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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
