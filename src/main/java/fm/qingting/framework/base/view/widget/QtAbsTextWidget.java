/*
 * Draws one QtLayout of text over the widget, in the color of the current UI state, and can scroll
 * text that is too wide. When floatable and the text overflows, drawFloatText paints the text into
 * a bitmap and shows a window of it starting at mFloatStartX, wrapped at the end; each draw posts
 * FloatRunnable at most once, and its invalidate brings the next draw, which moves the window 10
 * px. A step from the start waits 2 s, later ones 150 ms, and after four wraps the scroll stops.
 * Setting the text, the size or a text color value calls resetFloatable, which cancels the pending
 * step and starts over.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;

public class QtAbsTextWidget extends QtWidget {
    private static final int FLOAT_DISTANCE = 10;
    private static final int MAX_FLOAT_TIMES = 3;
    private static final int SHORT_DELAY = 150;
    private static final int LONG_DELAY = 2000;
    private FloatRunnable mFloatRunnable;
    private Handler mFloatHandler;
    private boolean mFloatable;
    private boolean mHasFloat;
    private int mFloatTimes;// 此变量记录已经滚动至尾部的次数，次数到达阈值时，停止滚动
    private int mFloatStartX;
    private Rect mFloatSrcRect, mFloatDstRect;
    private Bitmap mFloatBitmap;
    private int mFloatDelay;// mFloatStartX==0时,delay要设置长一点.
    private QtLayout mLayout;

    public QtAbsTextWidget(Context context) {
        super(context);
        mMeasureMode = View.MeasureSpec.UNSPECIFIED;
        mLayout = new QtLayout();
    }

    public String getText() {
        return mLayout.getText();
    }

    public void setText(String text) {
        if (text == null)
            text = "";

        // Only a real change resets scrolling and redraws; a null argument counts as the empty
        // string.
        if (!mLayout.getText().equals(text)) {
            resetFloatable();
            mLayout.setText(text);
            invalidate();
        }
    }

    public void setAlignment(Layout.Alignment alignment) {
        if (mLayout.getAlignment() != alignment) {
            mLayout.setAlignment(alignment);
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        mLayout.setTypeFace(typeface);
    }

    public void setFloatable(boolean floatable) {
        if (mFloatable != floatable) {
            mFloatable = floatable;
            if (mFloatable) {
                mFloatTimes = 0;
                mHasFloat = false;
                mFloatHandler = new Handler();
                mFloatRunnable = new FloatRunnable();
                mFloatSrcRect = new Rect();
                mFloatDstRect = new Rect();
            } else {
                mFloatHandler = null;
                mFloatRunnable = null;
                mFloatSrcRect = null;
                mFloatDstRect = null;
            }
        }
    }

    private void resetFloatable() {
        stopFloatRunnable();
        mHasFloat = false;
        mFloatStartX = 0;
        mFloatTimes = 0;
        // A new text or size begins with the long pause at position 0.
        mFloatDelay = LONG_DELAY;
    }

    @Override
    public void setOnClickListener(QtWidget.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
    }

    protected void setLineSpacing(float spacingMultiplier) {
        mLayout.setLineSpacing(spacingMultiplier);
    }

    public int getLimitedHeight() {
        // Layout sizes are multiplied by the app scale factor before measuring and the result
        // divided back; with scale 1.5 and width 100, the layout measures at 150 px, and a 90 px
        // result returns 60.
        float scale = MyApplication.getInstance().getScaleFactor();
        int w = (int) (mLayoutParams.getWidth() * scale);
        int h = (int) (mLayoutParams.getHeight() * scale);
        int limitedHeight = mLayout.getLimitedHeight(w, h);
        return (int) (limitedHeight / scale);
    }

    public int getLimitedLine() {
        float scale = MyApplication.getInstance().getScaleFactor();
        int w = (int) (mLayoutParams.getWidth() * scale);
        return mLayout.getlimitedLine(w);
    }

    protected int getLineCount() {
        return mLayout.getLineCount();
    }

    protected void setMaxLine(int line) {
        mLayout.setMaxLine(line);
    }

    public void setTextSize(float size) {
        resetFloatable();
        // The size is multiplied by the scale factor; a new size changes the text width, so
        // scrolling restarts first.
        mLayout.setTextSize(MyApplication.getInstance().getScaleFactor() * size);
    }

    public void setTextSizeResource(int id) {
        setTextSize(getResourceInt(id));
    }

    public void setBackgroundImage(int imageResource) {
        super.setImage(UI_STATE_NORMAL, imageResource);
    }

    public void setBackgroundColor(int color) {
        super.setColor(UI_STATE_NORMAL, color);
    }

    public void setBackgroundColorResource(int id) {
        super.setColorResource(UI_STATE_NORMAL, id);
    }

    public void setTextColor(int color) {
        resetFloatable();
        super.setTextColor(UI_STATE_NORMAL, color);
    }

    public void setTextColorResource(int id) {
        super.setTextColorResource(UI_STATE_NORMAL, id);
    }

    // for selector
    public void setHighlightBackgroundImage(int imageResource) {
        super.setImage(UI_STATE_HIGHLIGHT, imageResource);
    }

    public void setHighlightBackgroundColor(int color) {
        super.setColor(UI_STATE_HIGHLIGHT, color);
    }

    public void setHighlightBackgroundColorResource(int id) {
        super.setColorResource(UI_STATE_HIGHLIGHT, id);
    }

    public void setHighlightTextColor(int color) {
        resetFloatable();
        super.setTextColor(UI_STATE_HIGHLIGHT, color);
    }

    public void setHighlightTextColorResource(int id) {
        super.setTextColorResource(UI_STATE_HIGHLIGHT, id);
    }

    @Override
    protected void onDrawWidget(Canvas canvas) {
        super.onDrawWidget(canvas);

        canvas.save();
        drawText(canvas);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // The NORMAL color is the default. HIGHLIGHT and DISABLE override it unless their color is
        // -1, which means unset.
        int color = mUIResource[UI_STATE_NORMAL].textColor;
        switch (mUIState) {
            case UI_STATE_HIGHLIGHT:
                if (mUIResource[UI_STATE_HIGHLIGHT].textColor != -1)
                    color = mUIResource[UI_STATE_HIGHLIGHT].textColor;
                break;
            case UI_STATE_DISABLE:
                if (mUIResource[UI_STATE_DISABLE].textColor != -1)
                    color = mUIResource[UI_STATE_DISABLE].textColor;
                break;
        }

        // An unset color leaves the layout's current color in place.
        if (color != -1)
            mLayout.setTextColor(color);

        canvas.save();
        // Moves the origin to the widget's box so both the layout and the scroll bitmap draw from
        // 0,0.
        canvas.translate(mLayoutParams.getTranslationX() + getLeft(), mLayoutParams.getTranslationY() + getTop());

        if (mFloatable) {
            drawFloatText(canvas, mLayoutParams.getWidth(), mLayoutParams.getHeight());
        } else {
            mLayout.draw(canvas, mLayoutParams.getWidth(), mLayoutParams.getHeight());
        }
        canvas.restore();
    }

    // 滚动文本
    // 在首次显示时，或当前文本退出显示因内容改变而显示另一条文本时，都需要重置mFloatStartX与mFloatTimes，并且关闭当前的滚动标志。
    private void drawFloatText(Canvas canvas, int w, int h) {
        Rect r = new Rect();
        TextPaint paint = mLayout.getTextPaint();
        paint.getTextBounds(mLayout.getText(), 0, mLayout.getText().length(), r);
        // Scrolling happens only when the measured text is wider than the box; text that fits is
        // drawn by the layout and schedules nothing.
        if (r.width() > w) {// 文本超出区域
            // 更新缓存图片
            mFloatBitmap = getTextBitmap(w, h, r, mLayout.getText(), paint);
            // 绘制滚动文本
            int width = 0;
            // The window takes up to w pixels from mFloatStartX, and any shortfall is filled from
            // the bitmap's start; with a 250 px bitmap, w 160 and start 120, source 120..250 fills
            // 0..130 and source 0..30 fills 130..160.
            int s = mFloatBitmap.getWidth() - mFloatStartX;
            width = s > w ? w : s;
            mFloatSrcRect.set(mFloatStartX, 0, mFloatStartX + width, mFloatBitmap.getHeight());
            mFloatDstRect.set(0, 0, width, h);
            canvas.drawBitmap(mFloatBitmap, mFloatSrcRect, mFloatDstRect, paint);
            int dstLeft = width;
            width = w - width;
            if (width > 0) {
                mFloatSrcRect.set(0, 0, width, mFloatBitmap.getHeight());
                mFloatDstRect.set(dstLeft, 0, w, h);
                canvas.drawBitmap(mFloatBitmap, mFloatSrcRect, mFloatDstRect, paint);
            }

            // The delay is chosen from the position being shown now, so the text rests 2 s at its
            // start and then moves every 150 ms.
            if (mFloatStartX == 0)
                mFloatDelay = LONG_DELAY;
            else
                mFloatDelay = SHORT_DELAY;
            // 触发文本滚动
            if (!mHasFloat && mFloatTimes <= MAX_FLOAT_TIMES) {
                // mHasFloat keeps a second runnable from being queued before the first runs. When
                // the start passes the bitmap's end it returns to 0 and counts one pass; once the
                // count reaches 4 nothing more is posted, leaving the text at its start.
                mFloatStartX += FLOAT_DISTANCE;
                if (mFloatStartX > mFloatBitmap.getWidth()) {
                    ++mFloatTimes;
                    mFloatStartX = 0;
                }
                mHasFloat = true;
                mFloatHandler.postDelayed(mFloatRunnable, mFloatDelay);
            }
        } else {
            mLayout.draw(canvas, mLayoutParams.getWidth(), mLayoutParams.getHeight());
        }
    }

    private Bitmap getTextBitmap(int w, int h, Rect r, String text, TextPaint paint) {
        // The bitmap is a quarter wider than the text (200 px text gives 250), which leaves a
        // blank gap before the text repeats; the baseline at (text height + h) / 2 roughly centers
        // it vertically.
        Bitmap bmp = Bitmap.createBitmap(r.width() + r.width() / 4, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        c.drawText(text, 0, (r.height() + h) / 2, paint);

        return bmp;
    }

    private void stopFloatRunnable() {
        // The handler and runnable exist only while floatable, so they are touched only then.
        if (mFloatable)
            mFloatHandler.removeCallbacks(mFloatRunnable);
    }

    class FloatRunnable implements Runnable {
        @Override
        public void run() {
            // Clearing the flag lets the next draw post another step; invalidate is what brings
            // that draw.
            mHasFloat = false;
            invalidate();
        }
    }

}
