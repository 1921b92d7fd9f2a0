/*
 * Contract for views that accept keyed data updates and layout params, given as an object or as
 * edges plus a layout size, and that expose their View.
 */
package fm.qingting.framework.base.view.widget;

import android.view.View;

public interface QtViewInterface {
	public static final int set_data = 1;
	public static final int set_position = 2;

	public void update(String id, Object object);
	public QtLayoutParams getQtLayoutParams();
	public void setQtLayoutParams(QtLayoutParams mLayoutParams);
	public void setQtLayoutParams(int left,int top,int right,int bottom,int layoutWidth,int layoutHeight);
	public View getView();
}
