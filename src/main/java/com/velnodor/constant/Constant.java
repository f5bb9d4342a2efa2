package com.velnodor.constant;

import com.velnodor.data.TuanTypeVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分类与区域数据，由 CommonUtil.Category2List / Category2City 填充
 */
public class Constant {
	/** 一级分类 **/
	public static List<TuanTypeVO> groups = new ArrayList<TuanTypeVO>();
	/** 各一级分类的子分类，下标与 groups 对应 **/
	public static List<LinkedList<TuanTypeVO>> children = new ArrayList<LinkedList<TuanTypeVO>>();
	/** 区域 **/
	public static List<TuanTypeVO> citys = new ArrayList<TuanTypeVO>();
}
