/*
 * Draws a rounded rectangle over the layout rect with corner radius mRadius: an optional filled
 * background first, then a stroked border on top. The border is drawn by default, while the
 * background appears only after setBackgroundColor has been called.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class QtBorderWidget extends QtWidget {
    private Paint mBackgroundPaint;
    private Paint mBorderPaint;
    private boolean mIsBackground = false;
    private boolean mIsBorder = true;

    public QtBorderWidget(Context context) {
        super(context);
        mBackgroundPaint = new Paint();
        mBorderPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setRoundCorner(int radius) {
        super.setRoundCorner(radius);
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        if (mIsBackground) {
            canvas.drawRoundRect(mLayoutParams.getRectF(), mRadius, mRadius, mBackgroundPaint);
        }
        if (mIsBorder) {
            canvas.drawRoundRect(mLayoutParams.getRectF(), mRadius, mRadius, mBorderPaint);
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        mIsBackground = true;
    }

    @Override
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        mIsBorder = true;
    }

    @Override
    public void setColor(int bcolor, int bordercolor) {
        // setColor changes both paints without turning either part on, so a background colour
        // given here shows only once setBackgroundColor has enabled the background.
        mBackgroundPaint.setColor(bcolor);
        mBorderPaint.setColor(bordercolor);
    }

}
