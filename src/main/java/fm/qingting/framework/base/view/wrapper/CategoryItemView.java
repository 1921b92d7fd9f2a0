/*
 * Shows one category as a tile, an image above a centred name, both filled in by update from a
 * category id; a click on the tile redirects to that category.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import fm.qingting.framework.base.helper.BitmapHelper;
import fm.qingting.framework.base.view.widget.QtImageWidget;
import fm.qingting.framework.base.view.widget.QtTextWidget;
import fm.qingting.framework.media.entity.CategoryInfo;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;
import fm.qingting.topic.helper.RedirectHelper;

public class CategoryItemView extends QtView implements View.OnClickListener {

	protected QtImageWidget mAvatarIv;

	protected QtTextWidget mNameTv;

	protected CategoryInfo mCategory;

	public CategoryItemView(Context context) {
		super(context);

		// setView must run before setQtLayoutParams, because the latter dereferences the widgets
		// the former creates; subclasses overriding either must keep this order.
		setView();
		setQtLayoutParams();
		setListener();

		// 控件状态显示方式设置
		setUIStateMode(true);
	}

	protected void setView() {
		Context context = getContext();
		// 设置分类图片
		mAvatarIv = new QtImageWidget(context);
		addView(mAvatarIv);

		// 分类名称
		mNameTv = new QtTextWidget(context);
		mNameTv.setAlignment(Layout.Alignment.ALIGN_CENTER);
		mNameTv.setTextColorResource(R.color.font_base);
		mNameTv.setTextSizeResource(R.integer.font_size_middle);
		addView(mNameTv);
	}

	protected void setQtLayoutParams() {
		setQtLayoutParams(180, 180, 180, 180, 0, 0);
		// Within the 180 square, the 102-wide image at left 39 is centred, since (180 - 102) / 2 =
		// 39; the name starts at top 110, below the image's bottom edge at 102.
		mAvatarIv.setQtLayoutParams(180, 180, 102, 102, 39, 0);
		mNameTv.setQtLayoutParams(180, 180, 180, 50, 0, 110);
	}

	private void setListener() {
		setOnClickListener(this);
	}

	public void setNormalImage(int resId) {
		mAvatarIv.setImage(resId);
	}

	public void setHighlightImage(int resId) {
		mAvatarIv.setHighlightImage(resId);
	}

	public void setName(String name) {
		mNameTv.setText(name);
	}

	@Override
	public void update(String state, Object param) {
		// param must be a category id String; for id 12 the images resolve from the drawable names
		// category_12 and, for highlight, category_12_s.
		String categoryId = (String) param;
		mCategory = MediaHelper.getCategory(categoryId);
		mNameTv.setText(mCategory.getName());
		mAvatarIv.setImage(BitmapHelper.getDrawableResourceId("category_"
				+ mCategory.getId()));
		mAvatarIv.setHighlightImage(BitmapHelper
				.getDrawableResourceId("category_" + mCategory.getId() + "_s"));
	}

	@Override
	public void onClick(View view) {
		RedirectHelper.redirect(mCategory);
	}
}
