/*
 * Shows a virtual program list as a scrolling list under a fixed cover header, and hands the same
 * list to the shared player. setData fetches the list through MediaHelper with this view as the
 * response listener, and onMediaResponse and onLoadMore lead back into that path. Each pass
 * through setListData refills the adapter, the player's play list and the title count, then hides
 * the spinner. List scrolling moves the cover through onCrossTop, and player preparation redraws
 * the rows.
 */
package fm.qingting.topic.componet.media.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.ActivityIndicatorView;
import fm.qingting.framework.base.view.wrapper.QtListView;
import fm.qingting.framework.base.view.wrapper.QtViewGroup;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.MediaHelper;

import java.util.ArrayList;

public class VirtualProgramListInfoView extends QtViewGroup implements QtListView.OnCrossTopListener, PlayerAgent.OnPreparedListener, MediaManager.OnMediaResponseListener, QtListView.OnLoadMoreListener {
    private QtListView mListView;
    private ProgramListTitleView mTitleView;
    private VirtualProgramListHeaderView mCoverView;

    private CommonAdapter mAdapter;
    private CommonAdapter.AdapterFactory mFactory;
    private String mProgramListIdentity;
    private String mSourceIdentity;
    private int mLastOffset = 0;
    private ActivityIndicatorView mIndicatorView;


    public VirtualProgramListInfoView(Context context) {
        super(context);
        // Order matters: setLayout, setList and setListener all use the children that setView
        // creates.
        setView();
        setLayout();
        setList();
        setListener();
        setBackgroundResource(R.color.background_base);
    }

    private void setView() {
        Context context = getContext();
        mListView = new QtListView(context);
        mListView.setCrossScope(315);
        // The empty header takes the first list slot, ahead of the title header.
        mListView.addHeaderView(new EmptyHeadView(context));
        addView(mListView);


        // Added after the list view, so the cover is drawn above the list's top rows.
        mCoverView = new VirtualProgramListHeaderView(context);
        addView(mCoverView);

        mTitleView = new ProgramListTitleView(context);
        mListView.addHeaderView(mTitleView);

        mIndicatorView = new ActivityIndicatorView(context);
        mIndicatorView.setIndicatorRadius(20);
        // The spinner runs from construction until setListData first receives a non-null list.
        mIndicatorView.startIndicator();
        addView(mIndicatorView);

    }

    private void setLayout() {
        // Arguments read as a 720×1200 design frame, then width, height, left and top within it;
        // the cover fills the top 420 units and the indicator spans 500 to 1200.
        setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
        mCoverView.setQtLayoutParams(720, 1200, 720, 420, 0, 0);
        mListView.setQtLayoutParams(720, 1200, 720, 1200, 0, 0);
        mIndicatorView.setQtLayoutParams(720, 1200, 720, 700, 0, 500);
    }

    private void setList() {
        mFactory = new CommonAdapter.AdapterFactory() {

            @Override
            public QtViewInterface createView(int position) {
                // Every row uses the same ProgramItemView type whatever the position.
                return new ProgramItemView(getContext());
            }
        };

        mAdapter = new CommonAdapter(mFactory);
        mListView.setAdapter(mAdapter);

    }


    private void setListener() {
        mListView.setOnCrossTopListener(this);
        mListView.setOnLoadMoreListener(this);
        // Registers on the PlayerAgent singleton, so preparation events from the shared player
        // reach onPrepared here.
        PlayerAgent.getInstance().setOnPreparedListener(this);
    }

    @Override
    public void onCrossTop(int offset) {
        // Skips the translation when the offset repeats; for example, two callbacks with offset
        // -40 move the cover only once.
        if (mLastOffset != offset) {
            mLastOffset = offset;
            mCoverView.setTranslationY(offset);
        }
    }

    /**
     * A null list is ignored and the spinner keeps running. If sourceIdentity is not in the list,
     * indexOf gives -1 and that index goes to the player as is. Every call replaces the player's
     * play list.
     */
    public void setListData(ArrayList<String> list, String sourceIdentity) {
        if (list != null) {
            Log.e("setListData", "setListData");
            int selectedIndex = list.indexOf(sourceIdentity);
            mAdapter.setData(list);
            // The player gets the same list the adapter now shows, with the index computed before
            // the adapter was updated.
            PlayerAgent.getInstance().setPlayList(list, selectedIndex);
            // Uses the adapter's count rather than list.size(), so the title reflects what the
            // adapter holds after setData.
            mTitleView.setProgramListNumber(mAdapter.getCount());
            mIndicatorView.stopIndicator();
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setData(String programListIdentity, String sourceIdentity) {
        mProgramListIdentity = programListIdentity;
        mSourceIdentity = sourceIdentity;
        setListData(MediaHelper.getRelationList(this, mProgramListIdentity), mSourceIdentity);
    }

    public void setChannel(VirtualChannelInfo channel) {
        mCoverView.setData(channel);
    }

    @Override
    public void onPrepared() {
        // Redraws the rows so they can show the player's newly prepared item; the data set itself
        // is unchanged.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(int listSize) {
        MediaHelper.loadMore(this, mProgramListIdentity, listSize);
    }

    @Override
    public void onMediaResponse(int event) {
        // Re-reads the list with the one-argument overload, without passing this view again, and
        // keeps the selection key from the last setData call.
        setListData(MediaHelper.getRelationList(mProgramListIdentity), mSourceIdentity);

    }

}
