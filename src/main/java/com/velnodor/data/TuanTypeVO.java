/*
 * Holds an id and a display name as strings, null until set, each with a getter and setter.
 */
package com.velnodor.data;

/**
 * 分类、区域项：id 与名称
 */
public class TuanTypeVO {
	private String id = null;
	private String name = null;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
