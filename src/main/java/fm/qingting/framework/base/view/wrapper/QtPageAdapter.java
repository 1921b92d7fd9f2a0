/*
 * A PagerAdapter over a fixed list of page views. Each page is added to the container the first
 * time it is instantiated, and it stays there because destroyItem does nothing. An int bitmask
 * records which positions were added, and setListView clears it.
 */
package fm.qingting.framework.base.view.wrapper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class QtPageAdapter extends PagerAdapter {

    List<View> mListView;
    private int mItemMask;

    public void setListView(List<View> list){
        mItemMask = 0;
        mListView = list;
    }

    @Override
    public int getCount() {
        return mListView.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Bit n marks position n as added, so after positions 0 and 2 the mask is 5. Being an int,
        // the mask tracks positions 0 to 31.
        if ((mItemMask & (1 << position)) == 0){
            mItemMask |= (1 << position);
            container.addView(mListView.get(position));
        }
        return mListView.get(position);
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        //do nothing
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }
}
