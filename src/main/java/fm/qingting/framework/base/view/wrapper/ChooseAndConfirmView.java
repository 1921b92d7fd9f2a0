/*
 * Bar of two buttons, a select-all/cancel toggle and a confirm button, that reports taps to an
 * OnChooseAndConfirmListener. mHasChoose records which face the toggle shows: each toggle tap
 * flips it, calls onChooseAll or onClearAll, and swaps the toggle's images to match. A confirm tap
 * resets the toggle to its select face before calling onConfirm, so the next toggle tap again
 * means choose all.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.graphics.Canvas;

import fm.qingting.framework.base.view.widget.QtButtonWidget;
import fm.qingting.framework.base.view.widget.QtWidget;
import fm.qingting.media.topic.ghost.R;

public class ChooseAndConfirmView extends QtView implements QtWidget.OnClickListener {

    private QtButtonWidget mChooseBv;

    private QtButtonWidget mConfirmBv;

    private OnChooseAndConfirmListener mListener;

    /**
     * True while the toggle shows its cancel images, meaning the last toggle action was choose-all
     * and not yet cleared or confirmed.
     */
    private boolean mHasChoose = false;

    public ChooseAndConfirmView(Context context) {
        super(context);

        setView();
        setLayout();
        setListener();

        setBackgroundResource(R.color.background_navigation);
    }

    private void setView() {
        Context context = getContext();
        // 全选\取消
        mChooseBv = new QtButtonWidget(context);
        mChooseBv.setBackgroundImage(R.drawable.button_background_select);
        mChooseBv.setHighlightBackgroundImage(R.drawable.button_background_select_s);
        addView(mChooseBv);

        // 删除\确定
        mConfirmBv = new QtButtonWidget(context);
        mConfirmBv.setBackgroundImage(R.drawable.button_background_delete);
        mConfirmBv.setHighlightBackgroundImage(R.drawable.button_background_delete_s);
        addView(mConfirmBv);
    }

    private void setLayout() {
        setQtLayoutParams(720, 120, 720, 120, 0, 0);
        // Both 320 by 60 buttons sit at top 30 in the 120-high bar, centred vertically; lefts 20
        // and 380 leave 20 at each outer edge and a 40 gap between them (20 + 320 = 340, 380 + 320
        // = 700).
        mChooseBv.setQtLayoutParams(720, 120, 320, 60, 20, 30);
        mConfirmBv.setQtLayoutParams(720, 120, 320, 60, 380, 30);
    }

    private void setListener() {
        mChooseBv.setOnClickListener(this);
        mConfirmBv.setOnClickListener(this);
    }

    public void setOnChooseAndConfirmListener(OnChooseAndConfirmListener listener) {
        mListener = listener;
    }

    /**
     * Images set on the toggle through these setters last only until its next tap, because onClick
     * reinstalls the fixed select or cancel drawables.
     */
    public void setChooseBackgroundImage(int image) {
        mChooseBv.setBackgroundImage(image);
    }

    public void setChooseHighlightBackground(int image) {
        mChooseBv.setHighlightBackgroundImage(image);
    }

    public void setConfirmBackgroundImage(int image) {
        mConfirmBv.setBackgroundImage(image);
    }

    public void setConfirmHighlightBackgroundImage(int image) {
        mConfirmBv.setHighlightBackgroundImage(image);
    }

    public void setConfirmEnable(boolean enable) {
        mConfirmBv.setEnable(enable);
    }

    @Override
    public void onClick(QtWidget view) {
        // With no listener the tap is dropped before any state change, so mHasChoose and the
        // toggle's images stay as they were.
        if (mListener == null) {
            return;
        }

        if (view == mChooseBv) {
            if (!mHasChoose) {
                mHasChoose = true;
                // The listener hears onChooseAll before the toggle's images switch to the cancel
                // pair.
                mListener.onChooseAll();
                mChooseBv.setBackgroundImage(R.drawable.button_background_cancel);
                mChooseBv.setHighlightBackgroundImage(R.drawable.button_background_cancel_s);
            } else if (mHasChoose) {
                mHasChoose = false;
                mListener.onClearAll();
                mChooseBv.setBackgroundImage(R.drawable.button_background_select);
                mChooseBv.setHighlightBackgroundImage(R.drawable.button_background_select_s);
            }
        } else if (view == mConfirmBv) {
            mHasChoose = false;
            mChooseBv.setBackgroundImage(R.drawable.button_background_select);
            mChooseBv.setHighlightBackgroundImage(R.drawable.button_background_select_s);
            mListener.onConfirm();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnChooseAndConfirmListener {

        public void onChooseAll();

        public void onClearAll();

        public void onConfirm();
    }
}
