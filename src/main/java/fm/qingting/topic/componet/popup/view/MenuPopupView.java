/*
 * List popup that shows the menu entries from PopupConfig, each drawn by a PopupItemView. The
 * constructor runs setView before setLayout and setList because both use the list view it creates.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;

import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.config.PopupConfig;

public class MenuPopupView extends QtViewGroup {
	
	private QtListView mListView;
	private CommonAdapter mAdapter;
	private CommonAdapter.AdapterFactory mFactory;
	
	public MenuPopupView(Context context){
		super(context);
		setView();
		setLayout();
		setList();
		setBackgroundResource(R.color.background_base);
	}
	
	private void setView(){
		Context context = getContext();
		mListView = new QtListView(context);
		addView(mListView);
	}
	
	private void setLayout(){
		int LAYOUT_WIDTH = 720;
		int LAYOUT_HEIGHT = 1200;
		int CONTENT_WIDTH = 720;
		int CONTENT_HEIGHT = 300;
		// The popup declares a 720×300 content area inside a 720×1200 frame, and the list fills
		// that area.
		setQtLayoutParams(LAYOUT_WIDTH, LAYOUT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT,0 ,0);
		mListView.setQtLayoutParams(CONTENT_WIDTH, CONTENT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT,0,0);
	}
	
	private void setList(){
		// Every view type gets a PopupItemView. That view's update() casts its parameter to String
		// and looks it up in PopupConfig.
		mFactory = new CommonAdapter.AdapterFactory(){
			@Override
			public QtViewInterface createView(int viewtype) {
				return new PopupItemView(MenuPopupView.this.getContext());
			}
		};
		mAdapter = new CommonAdapter(mFactory);
        mAdapter.setData(PopupConfig.getMenuList());
        mListView.setAdapter(mAdapter);
	}
}
