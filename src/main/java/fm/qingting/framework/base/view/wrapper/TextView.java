/*
 * A QtView holding a single QtTextWidget. It forwards text, color, size, alignment, line limit and
 * background settings to that widget. It is not Android's TextView.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.text.Layout;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtTextWidget;

public class TextView extends QtView{	
	private QtTextWidget mTextView;
	
	public TextView(Context context) {
		super(context);
		
		mTextView = new QtTextWidget(context);
		mTextView.setQtLayoutParams(1, 1, 1, 1, 0, 0);
		// With no children yet, index 0 equals the count, so the slot is null and the count
		// becomes 1.
		addView(mTextView, 0);
	}
	
	@Override
	public void setQtLayoutParams(int parentWidth, int parentHeight, int width, int height, int left, int top) {
		super.setQtLayoutParams(parentWidth, parentHeight, width, height, left, top);	
	}
	public void setQtLayoutParams(QtLayoutParams layout) {
		super.setQtLayoutParams(layout);	
	}		
	/**
	 * This overrides View.setBackgroundColor without calling super, so the color goes to the text
	 * widget and this view's own background stays unchanged.
	 */
	public void setBackgroundColor(int color) {
		mTextView.setBackgroundColor(color);
	}
	
	/**
	 * The id is passed on as a color resource for the widget, not used as a drawable background
	 * for this view.
	 */
	public void setBackgroundResource(int resourceId) {
		mTextView.setBackgroundColorResource(resourceId);
	}	
	public void setRoundRadius(int radius) {
		mTextView.setRoundCorner(radius);
	}
	public void setAlignment(Layout.Alignment align) {
		mTextView.setAlignment(align);
	}
	public void setText(String text) {
		mTextView.setText(text);
	}
	public void setTextSize(float size) {
		mTextView.setTextSize(size);
	}
	public void setTextSizeResource(int resourceId) {
		mTextView.setTextSizeResource(resourceId);
	}
	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}
	public void setTextColorResource(int resourceId) {
		mTextView.setTextColorResource(resourceId);
	}
	public void setMaxLine(int lines) {
		mTextView.setMaxLineLimit(lines);
	}
}
