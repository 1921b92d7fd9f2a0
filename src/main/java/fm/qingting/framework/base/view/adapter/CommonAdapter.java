/*
 * Backs a list view with an ArrayList of strings and turns each string into a row view made by an
 * AdapterFactory. getView builds a view once, keeps it as the row's tag and reuses it for recycled
 * rows, then hands it the row's string through update with the UPDATE_SET_DATA key; subclasses
 * pass further keys the same way. The list is held by reference, so clear, addItem and deleteItem
 * change the caller's own list.
 */
package fm.qingting.framework.base.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.media.media.RequestIntent;

import java.util.ArrayList;

public class CommonAdapter extends BaseAdapter {
    protected ArrayList<String> mListData;
    protected AdapterFactory mFactory;
    private boolean mHasMore;

    public CommonAdapter(AdapterFactory factory) {
        this(null, factory);
    }

    public CommonAdapter(ArrayList<String> data, AdapterFactory factory) {
        mListData = data;
        mFactory = factory;
        mHasMore = false;
    }

    public void setFactory(AdapterFactory factory) {
        mFactory = factory;
    }

    public void setData(ArrayList<String> data) {
        if (data != null) {
            // A size that is a whole multiple of RequestIntent.PAGE_SIZE, including an empty list,
            // is taken as a full last page, so hasMore turns true; null data leaves the flag as it
            // was.
            mHasMore = (data.size() % RequestIntent.PAGE_SIZE == 0);
        }
        mListData = data;
        this.notifyDataSetChanged();
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public ArrayList<String> getData() {
        return mListData;
    }

    public void clear() {
        if (mListData != null)
            mListData.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public String getItem(int position) {
        String item = null;
        // Positions at or past the end, and a missing list, give null instead of throwing.
        if (mListData != null && mListData.size() > position)
            item = mListData.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are removed or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QtViewInterface view;

        if (convertView == null) {
            // Every row is made with index 0, so all rows share one kind of view.
            view = mFactory.createView(0);
            convertView = view.getView();
            convertView.setTag(view);
        } else {
            // A recycled view must have come from this method, because its tag is cast back to
            // QtViewInterface.
            view = (QtViewInterface) convertView.getTag();
        }

        view.update(UPDATE_SET_DATA, getItem(position));

        return convertView;
    }

    public void deleteItem(int position) {
        // Out-of-range positions, and any position without a list, are ignored. This method does
        // not refresh the adapter, so the caller must.
        if (mListData != null && position >= 0 && position < mListData.size())
            mListData.remove(position);
    }

    public void addItem(String item) {
        // Without a list the item is silently dropped, and nothing is refreshed.
        if (mListData != null)
            mListData.add(item);
    }

    public static final String UPDATE_SET_DATA = "setData";
    public static final String UPDATE_SET_POSITION = "setPosition";
    public static final String UPDATE_SET_CHOICE = "setChoice";
    public static final String UPDATE_SET_LISTENER = "setListener";

    public interface AdapterFactory {
        public QtViewInterface createView(int index);
    }

}
