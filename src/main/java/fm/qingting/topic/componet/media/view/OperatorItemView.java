/*
 * Builds one action button in a fixed 240 by 100 frame: a 70-pixel logo centred at the top, a
 * centred title below it and a 1-pixel vertical divider on its right edge. After construction,
 * callers set the logo, an optional highlight logo and the title, and may hide the divider. Every
 * layout number below is measured inside the 240 by 100 frame.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtLineWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.base.view.wrapper.QtView;
import fm.qingting.media.topic.ghost.R;

/**
 * 虚拟频道操作项的标准控件，自带侧边的分隔线，可以通过hideDivided方法隐藏
 * 
 */
class OperatorItemView extends QtView {

    private QtImageWidget mLogoIv;
    private QtTextWidget mTitleTv;
    private QtLineWidget mDividedLv;

    public OperatorItemView(final Context context) {
	super(context);
	setView();
	setLayout();
	setUIStateMode(true);
    }

    /**
     * 设置面板
     */
    private void setView() {
	Context context = this.getContext();

	mLogoIv = new QtImageWidget(context);
	this.addView(mLogoIv);

	mTitleTv = new QtTextWidget(context);
	mTitleTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
	mTitleTv.setTextSizeResource(R.integer.font_size_little);
	mTitleTv.setTextColorResource(R.color.font_inverse);
	mTitleTv.setHighlightTextColorResource(R.color.highlight_base);
	this.addView(mTitleTv);

	mDividedLv = new QtLineWidget(context);
	mDividedLv.setOrientation(QtLineWidget.VERTICAL); // 竖线
	this.addView(mDividedLv);
    }

    /**
     * 设置面板内每个元素的位置
     */
    private void setLayout() {
	// 默认宽度是240，高度是100
	final int width = 240;
	final int height = 100;

	this.setQtLayoutParams(width, height, width, height, 0, 0);

	// logo
	int logoSize = 70;
	// The logo's left offset is (240 - 70) / 2 = 85, which centres it horizontally.
	mLogoIv.setQtLayoutParams(240, 100, logoSize, logoSize, (width - logoSize) / 2, 0);

	// title
	int titleHeight = 30;
	int titleTop = 65;
	// The title spans the full 240 width from top 65 to 95, so it overlaps the bottom 5 pixels of
	// the logo.
	mTitleTv.setQtLayoutParams(240, 100, width, titleHeight, 0, titleTop);

	// devided
	int devidedTop = 20;
	// 100 - 2 * 20 = 60, so the divider runs from 20 to 80 at x = 239, with 20-pixel gaps above
	// and below.
	int devidedHeight = height - 2 * devidedTop;
	mDividedLv.setQtLayoutParams(240, 100, 1, devidedHeight, width - 1, devidedTop);
    }

    /**
     * 设置面板下的字
     * 
     * @param title
     *            面板下的字
     */
    public void setTitle(final String title) {
	mTitleTv.setText(title);
    }

    /**
     * 设置面板上的图片。 在点击或选中时，需要高亮显示的图片，可以通过setHighlightLogoImage进行设置
     * 
     * @param image
     *            图片的id
     */
    public void setLogoImage(int image) {
	mLogoIv.setImage(image);
    }

    /**
     * 设置面板上的高亮图片。
     * 
     * @param image
     *            图片的id
     */
    public void setHighlightLogoImage(int image) {
	mLogoIv.setHighlightImage(image);
    }

    /**
     * 隐藏侧边的分隔线
     */
    public void hideDivided() {
	mDividedLv.setvisiblity(View.INVISIBLE);
    }
}
