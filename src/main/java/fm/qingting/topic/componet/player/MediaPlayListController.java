/*
 * Shows the player's play list as a single-choice list under a navigation bar whose title carries
 * the list's size. The list is filled once in the constructor from PlayerAgent, with the current
 * program chosen and scrolled into view. After that, onPrepared moves the choice to whichever
 * program the player has prepared.
 */
package fm.qingting.topic.componet.player;

import android.content.Context;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.view.adapter.ChoiceAdapter;
import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.NavigationBarView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;

public class MediaPlayListController extends Controller implements PlayerAgent.OnPreparedListener {
    private NavigationBarView mTopBarView;
    private QtListView mListView;
    private ChoiceAdapter mAdapter;
    private CommonAdapter.AdapterFactory mFactory;
    private String mNavigationTitle;

    public MediaPlayListController(Context context) {
        super(context);
        setView();
        setLayout();
        setList();
        setListener();
        setThemeResource(R.color.background_base);
    }

    private void setView() {
        Context context = getContext();
        // The %d is filled first with 0 and then, in setList, with the play list size; for
        // example, 12 programs put 12 in the title.
        mNavigationTitle = "节目播放列表(%d)";
        mTopBarView = new NavigationBarView(context);
        mTopBarView.setTitle(String.format(mNavigationTitle, 0));
        addView(mTopBarView);

        mListView = new QtListView(context);
        addView(mListView);
    }

    private void setLayout() {
        mTopBarView.setQtLayoutParams(720, 1200, 720, 120, 0, 0);
        mListView.setQtLayoutParams(720, 1200, 720, 1080, 0, 120);
    }

    private void setList() {
        // Every row, whatever its view type, is a PlayListItemView.
        mFactory = new CommonAdapter.AdapterFactory() {
            @Override
            public QtViewInterface createView(int viewtype) {
                return new PlayListItemView(MediaPlayListController.this.getContext());
            }
        };
        mAdapter = new ChoiceAdapter(mFactory);
        mAdapter.setChoiceMode(ChoiceAdapter.CHOICE_MODE_RADIO);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(PlayerAgent.getInstance().getPlayList());
        // The player's current index both marks the chosen row and scrolls the list to it.
        mAdapter.setChoicePosition(PlayerAgent.getInstance().getCurrentProgramIndex());
        mListView.setSelection(PlayerAgent.getInstance().getCurrentProgramIndex());
        mTopBarView.setTitle(String.format(mNavigationTitle, PlayerAgent.getInstance().getPlayList().size()));
    }

    private void setListener() {
        PlayerAgent.getInstance().setOnPreparedListener(this);
    }

    @Override
    public void onPrepared() {
        // The row is found by the prepared program's identity in the adapter's data rather than by
        // the player's index.
        int position = mAdapter.indexOf(PlayerAgent.getInstance().getCurrentProgramIdentity());
        mAdapter.setChoicePosition(position);
    }

}
