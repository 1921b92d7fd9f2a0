/*
 * Full-screen white view group holding a centred, black, size-30 text label whose clicks are
 * delivered to this class's onClick.
 */
package fm.qingting.topic;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.base.view.wrapper.TextView;

public class WidgetTest extends QtViewGroup implements View.OnClickListener{
	private TextView mTextView;
	
	public WidgetTest(Context context ) {
		super(context);
		mTextView=new TextView(context);
		mTextView.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mTextView.setTextSize(30);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setText("确定");
		setListener();
		setBackgroundColor(Color.WHITE);
		setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
		mTextView.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
	}
	
	/**
	 * The listener is attached to the label only, not to the group, so clicks elsewhere on the
	 * white background reach no handler here.
	 */
	private void setListener(){
		mTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

}
