/*
 * Builds a two-level category picker: the left list shows group names from Constant.groups, and
 * the right list shows the children of the selected group from Constant.children at the same
 * index. init runs CommonUtil.Category2List, finds the starting group and child by the titles
 * passed in, builds both adapters and scrolls to the selection. Tapping a group that has no
 * children reports that group to the listener straight away. Otherwise the right list is refilled
 * with that group's children, and tapping a child reports it, with the first child reported under
 * the group's name. childrenItem holds the shown children's objects and children holds their names
 * in the same order, so one position indexes both.
 */
package com.velnodor.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnodor.common.CommonUtil;
import com.velnodor.constant.Constant;
import com.velnodor.data.TuanTypeVO;
import com.velnodor.fafatuan.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewViewMiddle extends LinearLayout implements ViewBaseAction{
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private ListView regionListView;
	private ListView plateListView;
	private OnSelectListener mOnSelectListener;

	private LinkedList<TuanTypeVO> childrenItem = new LinkedList<TuanTypeVO>();
	private ArrayList<String> children = new ArrayList<String>();
	/**
	 * Index of the group whose children are shown; it is read when a child is tapped.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * The text shown for the current choice; getShowText returns it.
	 */
	private String showString = "不限";
	private String mParentString = null;
	private String mChildString = null;
	private ArrayList<String> fuGroups = null;

	public NewViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public NewViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public NewViewMiddle(Context context, String mParentTitle, String mChildTitle) {
		super(context);
		mParentString = mParentTitle;
		mChildString = mChildTitle;
		init(context);
	}

	/**
	 * Selects the group named exactly showArea, then the child whose name matches showBlock once
	 * "不限" is removed from the name and showBlock is trimmed. If either argument is null, nothing
	 * changes.
	 */
	public void updateShowText(String showArea, String showBlock) {
		if (showArea == null || showBlock == null) {
			return;
		}
		
		// If no group matches, the child list and tEaraPosition keep their earlier values, and the
		// child search below runs over the old list.
		for (int i = 0; i < Constant.groups.size(); i++) {
			if (Constant.groups.get(i).getName().equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				if (i < Constant.children.size()) {
					childrenItem.addAll(Constant.children.get(i));
				}
				// children is cleared and refilled rather than replaced, which keeps the same list
				// object that was passed to plateListViewAdapter's constructor.
				children.clear();
				children.addAll(getChildren());
				plateListViewAdapter.notifyDataSetChanged();
				tEaraPosition = i;
				break;
			}
		}
		
		for (int j = 0; j < childrenItem.size(); j++) {
			if (childrenItem.get(j).getName().replace("不限", "").equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(j);
				tBlockPosition = j;
				break;
			}
		}
		
		setDefaultSelect();
		
	}

	private void init(Context context) {
		
		// This runs before the loops below read Constant.groups and Constant.children.
		CommonUtil.Category2List(context, null, false);
		
		// With the one- and two-argument constructors, mParentString is null, no name equals null,
		// and tEaraPosition stays 0.
		for (int i = 0; i < Constant.groups.size(); i++) {
			if (Constant.groups.get(i).getName().equals(mParentString)) {
				childrenItem.clear();
				if (i < Constant.children.size()) {
					childrenItem.addAll(Constant.children.get(i));
				}
				tEaraPosition = i;
				break;
			}
		}
		
		for (int j = 0; j < childrenItem.size(); j++) {
			// "不限" is stripped before comparing, so a child named "不限" matches an empty
			// mChildString; a null mChildString matches nothing, and tBlockPosition stays 0.
			if (childrenItem.get(j).getName().replace("不限", "").equals(mChildString)) {
				tBlockPosition = j;
				break;
			}
		}
		
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.view_region, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		fuGroups = new ArrayList<String>();
		for (int i = 0; i < Constant.groups.size(); i++) {
			fuGroups.add(Constant.groups.get(i).getName());
		}
		earaListViewAdapter = new TextAdapter(context, fuGroups,
				R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(17);
		// The NoNotify setter is used because the adapter is not yet attached to its list.
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);

		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A group index with no entry in Constant.children is ignored entirely.
				if (position < Constant.children.size()) {
					childrenItem.clear();
					childrenItem.addAll(Constant.children.get(position));
					children.clear();
					for (int i = 0; i < childrenItem.size(); i++) {
						children.add(childrenItem.get(i).getName());
					}
					
					plateListViewAdapter.notifyDataSetChanged();
					System.out.println("test===  groups  size  " + Constant.children.get(position).size());
					if (Constant.children.get(position).size() == 0) {
						// A group without children is selected directly
						plateListView.setVisibility(View.INVISIBLE);
						String mShowString = Constant.groups.get(position).getName();
						if (mOnSelectListener != null) {
				            mOnSelectListener.getValue(mShowString, Constant.groups.get(position).getId());
				        }
					} else {
						plateListView.setVisibility(View.VISIBLE);
						// tEaraPosition moves only when the group has children, so a later child
						// tap names the group whose children are on screen.
						tEaraPosition = position;
					}
				}
			}
		});

		// The child lists are rebuilt for the starting group, or for group 0 if no title matched.
		if (tEaraPosition < Constant.children.size()) {
			childrenItem.clear();
			childrenItem.addAll(Constant.children.get(tEaraPosition));
		}
		children.clear();
		for (int i = 0; i < childrenItem.size(); i++) {
			children.add(childrenItem.get(i).getName());
		}
		plateListViewAdapter = new TextAdapter(context, children,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		// An empty group hides the right list but keeps its space in the layout.
		if (children.size() == 0) {
			plateListView.setVisibility(View.INVISIBLE);
		} else {
			plateListView.setVisibility(View.VISIBLE);
		}
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (childrenItem.size() != 0) {
					// The first child entry stands for the whole group
					if(position == 0){
						showString =  Constant.groups.get(tEaraPosition).getName();
					}else{
						showString = childrenItem.get(position).getName();
					}
					if (mOnSelectListener != null) {
						// The id always comes from the tapped child, even at position 0, where the
						// text is the group name.
						mOnSelectListener.getValue(showString,
								childrenItem.get(position).getId());
					}
				}
			}
		});

		// If tBlockPosition is out of range, showString keeps its default text.
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition).getName();
		}
		if (showString.contains("不限")) {
			// For example, a child name that contains "不限" is shown with that text removed.
			showString = showString.replace("不限", "");
		}
		setDefaultSelect();
	}

	/**
	 * Both lists scroll to the stored positions, so call this after the positions change.
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText2, String id);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	/**
	 * Returns a new list of names each time; changing it does not affect the right list.
	 */
	public ArrayList<String> getChildren() {
		ArrayList<String> children = new ArrayList<String>();
		for (int i = 0; i < childrenItem.size(); i++) {
			children.add(childrenItem.get(i).getName());
		}
		return children;
	}
}
