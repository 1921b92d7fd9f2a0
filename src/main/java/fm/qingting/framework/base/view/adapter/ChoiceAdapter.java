package fm.qingting.framework.base.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.base.view.wrapper.QtListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tracks a choice state per row in mChoiceRecord: CHOICE_STATE_CHOICE (1), CHOICE_STATE_UNCHOICE
 * (0) or CHOICE_STATE_DISABLE (-1). mChoiceMode decides how a click changes these states.
 */
public class ChoiceAdapter extends PositionAdapter implements QtListView.OnItemClickListener, QtListView.OnItemDisableListener {
    private static final String TAG = ChoiceAdapter.class.getSimpleName();

    public static final int CHOICE_MODE_MUTEX = 1;
    public static final int CHOICE_MODE_RADIO = 2;
    public static final int CHOICE_MODE_MUTILE = 3;

    public static final int CHOICE_STATE_CHOICE = 1;
    public static final int CHOICE_STATE_UNCHOICE = 0;
    public static final int CHOICE_STATE_DISABLE = -1;

    protected int[] mChoiceRecord;
    protected int mDataSize;
    protected int mDisableCount = 0;
    protected int mChoiceMode = CHOICE_MODE_MUTILE;
    protected int mLastestChoicePosition = -1;
    protected int mChoiceCount = 0;
    private OnChooseListener mListener;

    public ChoiceAdapter(AdapterFactory factory) {
        super(factory);
    }

    @Override
    public void setData(ArrayList<String> data) {
        // This assigns the list directly and does not call CommonAdapter.setData, so mHasMore is
        // not recomputed here.
        mListData = data;
        setChoiceRecod();
        ChoiceAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void addItem(String item) {
        super.addItem(item);
        setChoiceRecod();
        ChoiceAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        setChoiceRecod();
        super.notifyDataSetChanged();
    }

    /**
     * The array is only rebuilt when it is missing or its length differs from the data's size, so
     * no state is left on a row that another item has moved into.
     */
    private void setChoiceRecod() {
        // new을 남발하지 말자....
        if (mChoiceRecord == null || mChoiceRecord.length != getCount()) {
            mChoiceRecord = null;
            mDataSize = getCount();
            // The new array is assigned before resolveChoice runs. The notifyDataSetChanged nested
            // inside resolveChoice then finds its length right and does not rebuild it again.
            mChoiceRecord = new int[mDataSize];
            Arrays.fill(mChoiceRecord, CHOICE_STATE_UNCHOICE);
            // A rebuild wipes all states and the count, and then reapplies only the last remembered
            // position.
            mChoiceCount = 0;
            resolveChoice(mLastestChoicePosition, true);
        }
    }

    public int getChoicePosition() {
        return mLastestChoicePosition;
    }

    public void setChoicePosition(int position) {
        resolveChoice(position, true);

    }

    public void setChoiceMode(int mode) {
        if (mChoiceMode != mode) {
            mChoiceMode = mode;
            // MUTEX clears mChoiceRecord[mLastestChoicePosition] before choosing the new row.
            // Position 0 serves as that starting index.
            if (mChoiceMode == CHOICE_MODE_MUTEX)
                mLastestChoicePosition = 0;
        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mListener = listener;
    }

    public ArrayList<String> getChoiceList() {
        ArrayList<String> choiceList = null;
        if (mChoiceRecord != null && mChoiceCount != 0) {
            // When every row is chosen, this returns a copy of the whole list. Otherwise it returns
            // a new list and forgets the latest position. With nothing chosen it returns null.
            if (mChoiceCount == mDataSize)
                choiceList = new ArrayList<String>(getData());
            else {
                choiceList = new ArrayList<String>();
                for (int i = 0; i < mChoiceRecord.length; ++i) {
                    if (mChoiceRecord[i] == CHOICE_STATE_CHOICE) {
                        choiceList.add(getItem(i));
                    }
                }
                mLastestChoicePosition = -1;
            }
        }
        return choiceList;
    }

    public int getChoiceCount() {
        int count = 0;
        if (mChoiceRecord != null)
            switch (mChoiceMode) {
                case CHOICE_MODE_MUTEX:
                case CHOICE_MODE_RADIO:
                    // These modes read the latest position directly; with none, or one past the
                    // data, nothing is chosen.
                    count = hasLastestChoiceRow() && mChoiceRecord[mLastestChoicePosition] == CHOICE_STATE_CHOICE ? 1 : 0;
                    break;
                case CHOICE_MODE_MUTILE:
                    count = mChoiceCount;
                    break;
            }
        return count;
    }

    /**
     * False with no latest position (-1), or with one past a list that has shrunk.
     */
    private boolean hasLastestChoiceRow() {
        return mLastestChoicePosition >= 0 && mLastestChoicePosition < mChoiceRecord.length;
    }

    public String getLastestChoice() {
        String item;
        if (mLastestChoicePosition >= 0)
            item = getItem(mLastestChoicePosition);
        else
            item = "";
        return item;
    }

    public int indexOf(String identity) {
        ArrayList<String> list = getData();
        int index = list == null ? -1 : list.indexOf(identity);
        return index;
    }

    public void chooseAll() {
        if (mChoiceRecord != null) {
            // Disabled rows are left out of the count and keep their state. For example, 10 rows
            // with 2 disabled give a count of 8.
            mChoiceCount = mDataSize - mDisableCount;
            for (int i = 0; i < mChoiceRecord.length; ++i)
                if (mChoiceRecord[i] == CHOICE_STATE_UNCHOICE)
                    mChoiceRecord[i] = CHOICE_STATE_CHOICE;
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (mChoiceRecord != null) {
            mChoiceCount = 0;
            for (int i = 0; i < mChoiceRecord.length; ++i)
                if (mChoiceRecord[i] == CHOICE_STATE_CHOICE)
                    mChoiceRecord[i] = CHOICE_STATE_UNCHOICE;
            mLastestChoicePosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * This overwrites every state, so existing choices are lost and mChoiceCount returns to 0.
     * mDisableCount is not changed.
     */
    public void setEnable(boolean enable) {
        if (mChoiceRecord != null) {
            mChoiceCount = 0;
            if (enable)
                Arrays.fill(mChoiceRecord, CHOICE_STATE_UNCHOICE);
            else
                Arrays.fill(mChoiceRecord, CHOICE_STATE_DISABLE);
            notifyDataSetChanged();
        }
    }

    public void deletedSelectedItem() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QtViewInterface view = (QtViewInterface) super.getView(position, convertView, parent);

        view.update(UPDATE_SET_LISTENER, this);
        // Disabled rows receive no UPDATE_SET_CHOICE call.
        if (mChoiceRecord[position] != ChoiceAdapter.CHOICE_STATE_DISABLE)
            view.update(UPDATE_SET_CHOICE, mChoiceRecord[position] != ChoiceAdapter.CHOICE_STATE_UNCHOICE);

        return view.getView();
    }

    /**
     * Negative positions are ignored. Before the array exists, the position is only remembered and
     * is applied on the next rebuild.
     */
    private void resolveChoice(int position, boolean isChoice) {
        if (position >= 0) {
            if (mChoiceRecord == null) {
                mLastestChoicePosition = position;
            } else if (mDataSize > 0 && mChoiceRecord[position % mDataSize] != CHOICE_STATE_DISABLE) {
                int pos = position % mDataSize;
                switch (mChoiceMode) {
                    case CHOICE_MODE_MUTEX:
                        // 互斥模式：取消上一个选中项，选中新项
                        if (hasLastestChoiceRow())
                            mChoiceRecord[mLastestChoicePosition] = CHOICE_STATE_UNCHOICE;
                        mChoiceRecord[pos] = CHOICE_STATE_CHOICE;
                        break;
                    case CHOICE_MODE_RADIO:
                        if (hasLastestChoiceRow())
                            mChoiceRecord[mLastestChoicePosition] = CHOICE_STATE_UNCHOICE;
                        // 1 - state toggles between 1 and 0. This is valid only because disabled
                        // rows are excluded above. Re-clicking the latest row first clears it and
                        // then toggles it back, so it stays chosen.
                        mChoiceRecord[pos] = 1 - mChoiceRecord[pos];
                        break;
                    case CHOICE_MODE_MUTILE:
                        // The row takes the caller's isChoice flag, and the count follows the change.
                        mChoiceCount += (isChoice ? CHOICE_STATE_CHOICE : CHOICE_STATE_UNCHOICE) - mChoiceRecord[pos];
                        mChoiceRecord[pos] = isChoice ? CHOICE_STATE_CHOICE : CHOICE_STATE_UNCHOICE;
                        break;
                }

                mLastestChoicePosition = pos;
                notifyDataSetChanged();

                // The listener runs after the adapter has already refreshed.
                if (mListener != null)
                    mListener.onChoose(pos, isChoice);
            }
        }
    }

    @Override
    public void onItemClick(View itemLayout, int position, boolean isChoice) {
        resolveChoice(position, isChoice);
    }

    @Override
    public void onItemDisable(int position) {
        // Each position is counted as disabled only once.
        if (mChoiceRecord[position] != CHOICE_STATE_DISABLE) {
            mChoiceRecord[position] = CHOICE_STATE_DISABLE;
            ++mDisableCount;
        }
    }

    public interface OnChooseListener {
        public void onChoose(int position, boolean isChoice);
    }
}
