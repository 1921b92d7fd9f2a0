/*
 * Builds the full player screen by stacking three views in a 720x1200 reference frame: the top
 * bar, the profile area and the playback controls, over a background drawable.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.media.topic.ghost.R;

public class MediaPlayerController extends Controller {
    private MediaPlayerTopView mTopBarView;
    private MediaControllerView mControllerView;
    private MediaPlayerProfileView mProfileView;

    public MediaPlayerController(Context context) {
        super(context);
        setView();
        setLayout();
        setThemeResource(R.drawable.player_backgroud);
    }

    private void setView() {
        Context context = getContext();

        mTopBarView = new MediaPlayerTopView(context);
        addView(mTopBarView);

        mProfileView = new MediaPlayerProfileView(context);
        addView(mProfileView);

        mControllerView = new MediaControllerView(context);
        addView(mControllerView);
    }

    private void setLayout() {
        // Heights 120 + 600 + 480 fill the 1200 frame, and each view's top is the sum of the
        // heights above it: 0, 120 and 720.
        mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
        mProfileView.setQtLayoutParams(720, 1200, 720, 600, 0, 120);
        mControllerView.setQtLayoutParams(720, 1200, 720, 480, 0, 720);
    }
}
