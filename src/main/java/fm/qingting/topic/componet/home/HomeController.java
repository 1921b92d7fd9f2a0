/*
 * Hosts the home screen: a navigation bar with one content page below it, switching pages when the
 * bar reports a tab index. Only the discovery page is built up front. The "my" and download pages
 * are created on first selection, then kept and switched by visibility alone. The controller
 * registers itself as the bar's listener, so onSelected is the only path that changes
 * mCurrentIndex.
 */
package fm.qingting.topic.componet.home;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.componet.home.view.HomeDiscoveryView;
import fm.qingting.topic.componet.home.view.HomeDownloadView;
import fm.qingting.topic.componet.home.view.HomeMyView;

public class HomeController extends Controller implements NavigationView.OnSelectedListener {
	private static final int HOME_MY = 0;
	private static final int HOME_DISCOVERY = 1;
	private static final int HOME_DOWNLOAD = 2;

	private NavigationView mTabView;

	private HomeMyView mMyView;
	private HomeDiscoveryView mDiscoveryView;
	private HomeDownloadView mDownloadView;

	private int mCurrentIndex;

	public HomeController(Context context) {
		super(context);

		// Starts on discovery to match the bar, which highlights its discovery tab and starts its
		// own index at 1.
		mCurrentIndex = HOME_DISCOVERY;

		setView();
		setLayout();
		setListener();

		setThemeResource(R.color.background_base);
	}

	private void setView() {
		Context context = getContext();

		// 导航
		mTabView = new NavigationView(context);
		addView(mTabView);

		// 默认首页
		mDiscoveryView = new HomeDiscoveryView(context);
		addView(mDiscoveryView);
	}

	private void setLayout() {
		mTabView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
		mDiscoveryView.setQtLayoutParams(720, 1200, 720, 1080, 0, 120);
	}

	private void setListener() {
		mTabView.setSelectedListener(this);
	}

	@Override
	public void onSelected(View sender, int index) {
		// Reselecting the current tab does nothing. The old index can only name a page that
		// already exists, because a page becomes current only after its branch below has created
		// it.
		if (mCurrentIndex != index) {
			// 隐藏
			switch (mCurrentIndex) {
			case HOME_MY:
				mMyView.setVisibility(View.INVISIBLE);
				break;
			case HOME_DISCOVERY:
				mDiscoveryView.setVisibility(View.INVISIBLE);
				break;
			case HOME_DOWNLOAD:
				mDownloadView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

			// 显示
			mCurrentIndex = index;
			switch (mCurrentIndex) {
			case HOME_MY:
				if (mMyView == null) {
					mMyView = new HomeMyView(getContext());
					// Same arguments as the discovery page, so each lazily built page takes the
					// same slot under the bar.
					mMyView.setQtLayoutParams(720, 1200, 720, 1080, 0, 120);
					addView(mMyView);
				}

				mMyView.setVisibility(View.VISIBLE);
				break;
			case HOME_DISCOVERY:
				mDiscoveryView.setVisibility(View.VISIBLE);
				break;
			case HOME_DOWNLOAD:
				if (mDownloadView == null) {
					mDownloadView = new HomeDownloadView(getContext());
					mDownloadView.setQtLayoutParams(720, 1200, 720, 1080, 0, 120);
					addView(mDownloadView);
				}

				// Runs on every switch to the download page, not only when it is created.
				mDownloadView.setCurrentIndex();

				mDownloadView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
