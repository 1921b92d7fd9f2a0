/*
 * Hosts QtWidget children in its own array instead of as Android child views, then measures, draws
 * and routes touches to them itself. addView sets this view as each child's parent and passes down
 * the current touch-UI-state flag. onMeasure runs mLayoutParams.adjust and measures every non-GONE
 * child with the derived specs. onDraw paints visible children in array order through a draw
 * filter. With a click listener set, the platform handles touches; otherwise each gesture goes to
 * the first visible child that accepts ACTION_DOWN, and highlight and normal states are pushed to
 * all children.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.widget.QtWidget;

public class QtView extends View implements QtViewInterface{
	protected QtLayoutParams mLayoutParams;
	
	private static final String TAG = "QtView";
	private static final int ARRAY_INITIAL_CAPACITY = 4;	
    private static final int ARRAY_CAPACITY_INCREMENT = 4;
    /**
     * Slots below mChildrenCount hold children. Capacity starts at 4 and grows by 4, so the fifth
     * add makes it 8 and the ninth makes it 12.
     */
    private QtWidget[] mChildren = new QtWidget[ARRAY_INITIAL_CAPACITY];
    
	private OnTouchListener mTouchListener;
    /**
     * Index of the child that accepted the current ACTION_DOWN. While it is -1, later events of
     * the gesture reach no child.
     */
    private int mTouchDownIndex = -1;
    private int mChildrenCount = 0;
    
    /**
     * UI states reach children only while this is true. It starts false, so setUIState and the
     * touch highlight do nothing until setUIStateMode(true).
     */
    private boolean mUIStateMode = false;
    private boolean mInTouchUIStateMode = true;
    /**
     * True from ACTION_DOWN until up or cancel in the no-click-listener path. It lets MOVE, UP and
     * CANCEL through, and it gates state changes in setChildrenUIState.
     */
    private boolean mInTouchMode = false;
    
    private DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.LINEAR_TEXT_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG); 	// 可以减少锯齿
    
	public QtView(Context context) {
		super(context);		
	}
		
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public QtLayoutParams getQtLayoutParams() {
		return mLayoutParams;
	}
	@Override
	public void setQtLayoutParams(int parentWidth, int parentHeight, int width, int height, int left, int top) {
		// The first call creates the params; later calls update the same object in place, so any
		// holder of it sees the change. Both paths mark the params to fill the parent height.
		if(mLayoutParams == null) {
			mLayoutParams = new QtLayoutParams(parentWidth, parentHeight, width, height, left, top);
			mLayoutParams.setFillParentHeight(true);			
		}
		else {
			mLayoutParams.setParams(parentWidth, parentHeight, width, height, left, top);
			mLayoutParams.setFillParentHeight(true);	
		}				
	}
	public void setQtLayoutParams(QtLayoutParams layout) {
		mLayoutParams = layout;
	}
	public void setUIStateMode(boolean mode) {
		mUIStateMode = mode;
	}
	
	public void setTouchUIStateMode(boolean mode) {
		// The child loop is skipped when the mode is unchanged. Children added later get the
		// current value from addView.
		if(mInTouchUIStateMode != mode) {
			mInTouchUIStateMode = mode;
			for(int index = 0; index < mChildrenCount; index++) {				
				mChildren[index].setTouchUIStateMode(mInTouchUIStateMode);
			}
		}
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mTouchListener = listener;
	}
	
	@Override
	public void update(String type, Object param) {
		
	}
	
	public void addView(QtWidget child) {
		// The array grows when it is full, so the write below never overflows.
		if (mChildrenCount == mChildren.length) {
            enlargeContainer();
        }	
		child.setParent(this);
		child.setTouchUIStateMode(mInTouchUIStateMode);
		mChildren[mChildrenCount++] = child;
	}
	
	public void addView(QtWidget child, int index) {
		if(index < 0) {
			Log.e(TAG, "The index can't be negative.");
			throw new NegativeArraySizeException("The index can't be negative.");
		}
		// Slots 0..mChildrenCount-1 must stay filled, so the index can only replace or append.
		if(index > mChildrenCount) {
			Log.e(TAG, "The index can't be beyond the child count.");
			throw new IndexOutOfBoundsException("The index can't be beyond the child count.");
		}
		// Only index == mChildren.length passes both checks and still lies outside the array,
		// which happens when the count equals the capacity. One growth of 4 is enough.
		if (index >= mChildren.length) {
			enlargeContainer();
		}
		// A null slot means index equals mChildrenCount, so this appends; a filled slot is
		// replaced and the count does not change. Example: with 3 children, index 3 appends and
		// the count becomes 4, while index 1 replaces the child at 1.
		if(mChildren[index] == null) {
			mChildrenCount++;
		}
		child.setParent(this);
		child.setTouchUIStateMode(mInTouchUIStateMode);
		mChildren[index] = child;
	}
	
	private void enlargeContainer() {
		QtWidget[] children = mChildren;
		int size = mChildren.length;
        // The old slots are copied into the larger array; slots past the old length stay null.
        mChildren = new QtWidget[size + ARRAY_CAPACITY_INCREMENT];
        System.arraycopy(children, 0, mChildren, 0, size);
	}
	
	//处理Ontouchlistener听 和 OnClickListener 同时存在所引起的冲突
	@Override
	public boolean onTouchEvent(MotionEvent event) {		    	
		boolean result = false;
		//用户自定义的Touch列表具有最高优先处理权
		if (mTouchListener != null) {
            // The listener's return value is ignored, so it sees each event but cannot consume it;
            // the handling below always runs.
            mTouchListener.onTouch(this, event);
        }
		//判断是否设置了onclicklisten,是否由onclicklisten处理touch事件
		if (hasOnClickListeners()) {
			// With a click listener, the platform View handling decides the result, and children
			// get neither events nor state changes.
			result = super.onTouchEvent(event);
        }
		else {	//如果没有onclicklisten听实现替换的函数
			//如果不是点击或者有没处于点击的模式状态，就不进行处理
			if (event.getAction() == MotionEvent.ACTION_DOWN || mInTouchMode) {
		        switch(event.getAction()) {
		        	case MotionEvent.ACTION_DOWN: {
		        		// This is set before setChildrenUIState, so the highlight passes only when
		        		// mInTouchUIStateMode is true.
		        		mInTouchMode = true;
		        		// Pressed state (UI_STATE_HIGHLIGHT) is pushed before the down event is dispatched.
		        		// Released state (UI_STATE_NORMAL) is pushed on up or cancel.
		        		setChildrenUIState(QtWidget.UI_STATE_HIGHLIGHT);
		        		dispatchTouchEventToChildren(event);
		        		break;
		        	}
		        	case MotionEvent.ACTION_UP:
		        	case MotionEvent.ACTION_CANCEL: {
		        		// This is cleared before setChildrenUIState, so NORMAL is applied whenever
		        		// mUIStateMode is on.
		        		mInTouchMode = false;
		        		setChildrenUIState(QtWidget.UI_STATE_NORMAL);
		        		dispatchTouchEventToChildren(event);		        		
		        		// The index is reset after the dispatch, so the owning child still
		        		// receives the up or cancel.
		        		mTouchDownIndex = -1;
		        		break;
		        	}
		        	case MotionEvent.ACTION_MOVE: {
		        		dispatchTouchEventToChildren(event);
		        		break;
		        	}
		        }
		        // Returning true for ACTION_DOWN makes the platform send the rest of the gesture
		        // here, even if no child accepted the down.
		        result = true;
			}
			//其他
			else {
				//点击模式结束，清除上次点击状态
				mInTouchMode = false;
				// This branch handles events that arrive with no gesture open; it returns false.
				mTouchDownIndex = -1;
				setChildrenUIState(QtWidget.UI_STATE_NORMAL);
			}			
		}	
		return result;
	}
	
	private void dispatchTouchEventToChildren(MotionEvent event) {			
		// MOVE, UP and CANCEL pass only when a child owns the gesture. ACTION_DOWN with the index
		// at -1 starts a search.
		if(event.getAction() == MotionEvent.ACTION_DOWN || mTouchDownIndex != -1) {
			if(mTouchDownIndex == -1) {
				// Children are tried in array order, and INVISIBLE and GONE ones are skipped.
				// Example: if child 0 declines and child 1 accepts, the index becomes 1 and child
				// 2 never sees the down.
				for(int i = 0; i < mChildrenCount; i ++) {
					QtWidget child = mChildren[i];
					if(child.getVisiblity() == View.VISIBLE) {
						if(child.onTouchEvent(event)) {
							mTouchDownIndex = i;
							break;
						}	
					}				
				}
			}
			else {
				QtWidget child = mChildren[mTouchDownIndex];
				// After the down, the owner's return value is not checked.
				child.onTouchEvent(event);
			}
		}
	}
	
	/**
	 * 设置状态
	 */
	public void setUIState(int state) {
		setChildrenUIState(state);
	}

	private void setChildrenUIState(int state) {
		// States pass only with mUIStateMode on. During a gesture, mInTouchUIStateMode must also
		// be on; outside a gesture that flag is ignored.
		if((!mInTouchMode || mInTouchUIStateMode) && mUIStateMode) {
			for(int i = 0; i < mChildrenCount; i ++) {
				mChildren[i].setUIState(state);
			}
		}		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The params must be set before the first measure.
		if(mLayoutParams == null) {
			Log.e(TAG, "mLayoutParams can't be null.");
			throw new NullPointerException("mLayoutParams can't be null.");
		}
		mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
		// The derived specs are read after adjust, so children and this view are sized from
		// mLayoutParams, not directly from the parent's specs.
		measureChildren(mLayoutParams.getWidthMeasureSpec(), mLayoutParams.getHeightMeasureSpec());		
		setMeasuredDimension(mLayoutParams.getWidth(), mLayoutParams.getHeight());
	}
	
	private void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		for(int i = 0; i < mChildrenCount; i++) {
			QtWidget child = mChildren[i];
	    	// INVISIBLE children are still measured, though drawChildren skips them.
	    	if (child.getVisiblity() != View.GONE) {	    		
	    		child.measure(widthMeasureSpec, heightMeasureSpec);
	        }
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        // The filter clears no paint flags and sets the three listed flags on every Paint drawn on
        // this canvas.
        canvas.setDrawFilter(filter);
		// save and restore bracket the children, so matrix and clip changes they make are undone
		// afterwards.
		canvas.save();	
		drawChildren(canvas);
        canvas.restore();
	}	
	
	private void drawChildren(Canvas canvas) {
		// Array order is paint order, so later children draw over earlier ones.
		for(int i = 0; i < mChildrenCount; i++) {
			QtWidget child = mChildren[i];
	    	if (child.getVisiblity() == View.VISIBLE) {	
	    		child.draw(canvas);
	        }
		}
	}
}
