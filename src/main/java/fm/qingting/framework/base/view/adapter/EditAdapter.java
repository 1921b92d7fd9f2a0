/*
 * Adds an edit mode on top of ChoiceAdapter: clicks change the choice only while editing, each
 * bound row is told the edit state and gets this adapter as its delete listener, and a delete
 * removes the row from the data and rebuilds the choice states.
 */
package fm.qingting.framework.base.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.QtListView;

public class EditAdapter extends ChoiceAdapter implements QtListView.OnDeleteItemListener {
    private boolean mEditedState = false;
    public static final int EDITED_ACTION_DELETE = 1;

    public boolean getEditedState() {
        return mEditedState;
    }

    public void setEditedState(boolean state) {
        if (mEditedState != state) {
            mEditedState = state;
            notifyDataSetChanged();
        }
    }

    public void toggleEdited() {
        setEditedState(!mEditedState);
    }

    public EditAdapter(CommonAdapter.AdapterFactory factory) {
        super(factory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QtViewInterface view = (QtViewInterface) super.getView(position, convertView, parent);

        // Sent on every bind, so a recycled row always shows the current edit state.
        view.update("setEdited", mEditedState);
        view.update("setOnDeleteListener", this);

        return view.getView();
    }

    @Override
    public void onItemClick(View itemLayout, int position, boolean isChoice) {
        if (mEditedState)
            super.onItemClick(itemLayout, position, isChoice);
    }

    @Override
    public void onDeleteItem(int position) {
        if (position >= 0 && position < mDataSize)
            mListData.remove(position);
        --mDataSize;
        // Clearing the array makes the overridden notifyDataSetChanged rebuild it at the new size,
        // which wipes every choice and reapplies only the latest position.
        mChoiceRecord = null;
        notifyDataSetChanged();
    }
}
