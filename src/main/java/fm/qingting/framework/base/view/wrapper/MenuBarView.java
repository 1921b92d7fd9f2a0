/*
 * Builds a row of MenuBarItemView tabs above a bottom line from an array of titles.
 * setMenuBarTitles builds the tabs on its first call and only relabels them on later calls.
 * onClick and setSelectedIndex move the highlight, and only a click that changes the selection
 * reaches the OnSelectedListener.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.media.topic.ghost.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs built from a title array. Only one item is selected at a time, in
 * UI_STATE_HIGHLIGHT; all others are in UI_STATE_NORMAL.
 */
public class MenuBarView extends QtViewGroup implements View.OnClickListener {
	private int mMenuBarWidth = 180;// 菜单默认宽度
	/**
	 * Tab height stays 80 whatever height the bar's own layout gives.
	 */
	private int mMenuBarHeight = 80;// 菜单默认高度

	private int mSelectedIndex = 0;// 默认子菜单选择

	// 菜单列表
	private List<MenuBarItemView> mListMenuBarView;
	// 菜单项标题
	private String[] mMenuBarTitles;
	// 菜单个数
	private int mMenuBarCount = 0;
	// 底部线条
	private LineView mBottomLine;

	// 菜单项被选中监听器
	private OnSelectedListener mSelectedListener;

	public MenuBarView(Context context) {
		super(context);

		setBackgroundResource(R.color.background_undertone);
	}

	public void setMenuBarTitles(String[] menuBarTitles) {
		if (menuBarTitles == null)
			return;
		// The first call fixes the tab count; a later array must hold at least that many titles,
		// and any extra ones are ignored.
		if (mListMenuBarView == null) {
			mListMenuBarView = new ArrayList<MenuBarItemView>();

			mMenuBarTitles = menuBarTitles;
			mMenuBarCount = mMenuBarTitles.length;
			// 添加子菜单项
			setView();
			// setView must run first, since setLayout and setListener index into the list it
			// fills; an empty array fails inside setView when it highlights entry mSelectedIndex.
			setLayout();
			setListener();
		} else {
			for (int i = 0; i < mMenuBarCount; i++) {
				mListMenuBarView.get(i).setText(menuBarTitles[i]);
			}
		}

	}

	private void setView() {
		Context context = getContext();
		// 添加子菜单项
		for (int i = 0; i < mMenuBarCount; i++) {
			MenuBarItemView barItem = new MenuBarItemView(context);
			barItem.setText(mMenuBarTitles[i]);
			barItem.setTextColorResource(R.color.font_base);
			barItem.setHighlightTextColorResource(R.color.highlight_base);
			barItem.setLabelColorResource(R.color.background_undertone);
			barItem.setLabelHighlightColorResource(R.color.highlight_base);
			mListMenuBarView.add(barItem);
			addView(barItem);
		}

		// 添加底部线条
		mBottomLine = new LineView(context);
		addView(mBottomLine);

		// 设置默认选中项
		mListMenuBarView.get(mSelectedIndex).setUIState(QtWidget.UI_STATE_HIGHLIGHT);
	}

	private void setLayout() {
		// Falls back to 720 by 80 only when no layout was set before the titles, so a caller
		// wanting another size must set it first.
		if (getQtLayoutParams() == null) {
			setQtLayoutParams(720, 80, 720, 80, 0, 0);
		}

		QtLayoutParams layout = getQtLayoutParams();
		int pw = layout.getWidth();
		int ph = layout.getHeight();
		// Tabs share the width by integer division: 720 / 4 = 180 gives lefts 0, 180, 360 and 540;
		// 720 / 7 = 102 leaves 6 units unused at the right.
		mMenuBarWidth = pw / mMenuBarCount;

		// 设置子菜单项布局
		for (int i = 0; i < mMenuBarCount; i++) {
			mListMenuBarView.get(i).setQtLayoutParams(pw, ph, mMenuBarWidth,
					mMenuBarHeight, i * mMenuBarWidth, 0);
		}

		// 底部线条
		mBottomLine.setQtLayoutParams(720, 80, 720, 1, 0, 79);
	}

	private void setListener() {
		for (int i = 0; i < mMenuBarCount; i++) {
			mListMenuBarView.get(i).setOnClickListener(this);
		}
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		mSelectedListener = listener;
	}

	public void setSelectedIndex(int index) {
		// Moves the highlight without notifying the listener; index must lie within the tab count.
		if (mSelectedIndex != index) {
			mListMenuBarView.get(mSelectedIndex).setUIState(QtWidget.UI_STATE_NORMAL);
			mSelectedIndex = index;
			mListMenuBarView.get(mSelectedIndex).setUIState(QtWidget.UI_STATE_HIGHLIGHT);
		}
	}

	@Override
	public void onClick(View view) {
		// A click on the already-selected tab does nothing; otherwise the highlight moves to the
		// clicked tab's list position, and the listener, if set, receives that index.
		if (view != mListMenuBarView.get(mSelectedIndex)) {
			mListMenuBarView.get(mSelectedIndex).setUIState(QtWidget.UI_STATE_NORMAL);
			mSelectedIndex = mListMenuBarView.indexOf(view);
			mListMenuBarView.get(mSelectedIndex).setUIState(QtWidget.UI_STATE_HIGHLIGHT);

			if (mSelectedListener != null) {
				mSelectedListener.onSelected(this, mSelectedIndex);
			}
		}
	}

	public interface OnSelectedListener {
		void onSelected(View parentView, int index);
	}
}
