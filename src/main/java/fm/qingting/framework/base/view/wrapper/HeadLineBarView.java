/*
 * Section header bar of 720 by 80 holding a vertical colour label, a title, a bottom line and an
 * optional arrow. The arrow is built in setView but is only added and made clickable by
 * setOnMoreListener, so a bar with no listener shows no arrow; an arrow tap reports the bar to
 * onMore.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.media.topic.ghost.R;

public class HeadLineBarView extends QtView implements QtWidget.OnClickListener {

	private QtLineWidget mLabel;

	private QtTextWidget mTitle;

	private QtImageWidget mArrow;

	private QtLineWidget mBottomLine;

	private OnMoreListener mListener;

	public HeadLineBarView(Context context) {
		super(context);

		setView(context);
		setLayout();
	}

	private void setView(Context context) {
		// 标签
		mLabel = new QtLineWidget(context);
		mLabel.setBackgroundColor(0xFFF04155);
		mLabel.setOrientation(QtLineWidget.VERTICAL);
		addView(mLabel);
		// 标题
		mTitle = new QtTextWidget(context);
		mTitle.setTextColorResource(R.color.font_base);
		mTitle.setTextSizeResource(R.integer.font_size_big);
		addView(mTitle);
		// 箭头
		mArrow = new QtImageWidget(context);
		mArrow.setImage(R.drawable.list_item_logo_arrow);
		// 底部横线
		mBottomLine = new QtLineWidget(context);
		addView(mBottomLine);
	}

	private void setLayout() {
		setQtLayoutParams(720, 80, 720, 80, 0, 0);
		// The bottom line spans 694 from left 13, leaving 13 at each side of 720; the arrow's
		// right edge is 683 + 30 = 713.
		mLabel.setQtLayoutParams(720, 80, 8, 35, 13, 22);
		mTitle.setQtLayoutParams(720, 80, 200, 80, 35, 0);
		mArrow.setQtLayoutParams(720, 80, 30, 30, 683, 25);
		mBottomLine.setQtLayoutParams(720, 80, 694, 1, 13, 79);
	}

	public void setBackgroudColor(int color) {
		super.setBackgroundColor(color);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setOnMoreListener(OnMoreListener listener) {
		mArrow.setOnClickListener(this);
		addView(mArrow);
		mListener = listener;
	}

	@Override
	public void onClick(QtWidget widget) {
		// Passes this bar, not the arrow widget, as the view argument.
		mListener.onMore(this);
	}

	public interface OnMoreListener {
		void onMore(View view);
	}
}
