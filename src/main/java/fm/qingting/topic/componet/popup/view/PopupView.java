/*
 * Draws a transparent full-screen backdrop that holds a single content view and places it by a
 * bit-flag location. The content view is added once through setContentView, setLocation picks a
 * side or centre on each axis, and onLayout reads both to position the content from its own fixed
 * width and height. Any click that reaches the backdrop itself closes the popup through
 * PopupManager.dismiss.
 */
package fm.qingting.topic.componet.popup.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.topic.componet.popup.PopupManager;

public class PopupView extends QtViewGroup implements View.OnClickListener {
    /**
     * The only child; onLayout reads its fixed size, so setContentView must be called before the
     * first layout pass.
     */
    private QtViewInterface mContentView;
    /**
     * A mask built from Location flags; bits other than LEFT, RIGHT, TOP and BOTTOM are ignored,
     * and a missing axis falls back to centring.
     */
    private int mLocation;

    public PopupView(Context context) {
        super(context);
        setBackgroundColor(0);
        setOnClickListener(this);
        setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
    }

    public void setContentView(QtViewInterface contentView) {
        // Only the first content view is kept; later calls are silently ignored, so a popup cannot
        // swap its content.
        if (mContentView == null) {
            mContentView = contentView;
            addView((View) mContentView, 0);
        }
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For each axis LEFT or TOP is tested first, so with both LEFT and RIGHT set the content sits
     * at the left. For example, BOTTOM|RIGHT is 10: 10&4 is 0, so 10&8 gives RIGHT, and 10&1 is 0,
     * so 10&2 gives BOTTOM. With no flag on an axis, the content is centred on it: a 720 width
     * with 600-wide content gives a left offset of 60.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthLocation = mLocation & Location.LEFT;
        int heightLocation = mLocation & Location.TOP;
        if (widthLocation == 0) {
            widthLocation = mLocation & Location.RIGHT;
        }
        if (heightLocation == 0) {
            heightLocation = mLocation & Location.BOTTOM;
        }
        if (widthLocation == 0) {
            widthLocation = Location.CENTER;
        }
        if (heightLocation == 0) {
            heightLocation = Location.CENTER;
        }
        int left = 0;
        int top = 0;
        switch (widthLocation) {
            case Location.LEFT :
                left = this.mLayoutParams.getLeft();
                break;
            case Location.RIGHT :
                left = (this.mLayoutParams.getLeft() + this.mLayoutParams.getWidth()) - this.mContentView.getQtLayoutParams().getWidth();
                break;
            case Location.CENTER :
                left = this.mLayoutParams.getLeft() + ((this.mLayoutParams.getWidth() - this.mContentView.getQtLayoutParams().getWidth()) / 2);
                break;
            default :
                break;
        }
        switch (heightLocation) {
            case Location.TOP :
                top = this.mLayoutParams.getTop();
                break;
            case Location.BOTTOM :
                top = (this.mLayoutParams.getTop() + this.mLayoutParams.getHeight()) - this.mContentView.getQtLayoutParams().getHeight();
                break;
            case Location.CENTER :
                top = this.mLayoutParams.getTop() + ((this.mLayoutParams.getHeight() - this.mContentView.getQtLayoutParams().getHeight()) / 2);
                break;
            default :
                break;
        }
        ((View) this.mContentView).layout(left, top, this.mContentView.getQtLayoutParams().getWidth() + left, this.mContentView.getQtLayoutParams().getHeight() + top);
    }

    /**
     * Taps land here only when they miss a content view that handles clicks, so tapping outside
     * the content closes the popup.
     */
    public void onClick(View v) {
        PopupManager.dismiss();
    }

    /**
     * The values are separate bits, so a horizontal and a vertical flag can be OR-ed into one mask
     * for setLocation.
     */
    public class Location {
        public static final int BOTTOM = 2;
        public static final int CENTER = 16;
        public static final int LEFT = 4;
        public static final int RIGHT = 8;
        public static final int TOP = 1;

        public Location() {
        }
    }
}
