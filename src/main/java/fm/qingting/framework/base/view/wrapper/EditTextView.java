/*
 * An EditText that takes its measured size from a QtLayoutParams instead of measuring its text, so
 * it can be placed with the same parameter scheme as the Qt widgets.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;

public class EditTextView extends EditText implements QtViewInterface {

	private QtLayoutParams mLayoutParams;

	public EditTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// setQtLayoutParams must be called before the first measure pass, since mLayoutParams
		// starts null; the measure specs only feed adjust, and the final size comes from the
		// params.
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mLayoutParams.getWidth(), mLayoutParams.getHeight());
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void update(String state, Object param) {
	}

	// Getters And Setters

	@Override
	public QtLayoutParams getQtLayoutParams() {
		return mLayoutParams;
	}

	@Override
	public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
		if (mLayoutParams == null) {
			mLayoutParams = new QtLayoutParams(pw, ph, w, h, l, t);
		} else {
			mLayoutParams.setParams(pw, ph, w, h, l, t);
		}
	}

	@Override
	public void setQtLayoutParams(QtLayoutParams layoutParams) {
		// Keeps the passed object itself, not a copy, so later calls to the six-argument setter
		// change the caller's instance too.
		if (mLayoutParams != layoutParams) {
			mLayoutParams = layoutParams;
		}
	}

}
