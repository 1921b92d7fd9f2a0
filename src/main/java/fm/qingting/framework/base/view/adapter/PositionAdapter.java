/*
 * Binds each row like CommonAdapter and then also passes the row's position to its view under
 * UPDATE_SET_POSITION.
 */
package fm.qingting.framework.base.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import fm.qingting.framework.base.view.widget.QtViewInterface;

public class PositionAdapter extends CommonAdapter {

    public PositionAdapter(AdapterFactory factory) {
        super(factory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QtViewInterface view = (QtViewInterface) super.getView(position, convertView, parent);
        view.update(UPDATE_SET_POSITION, position);
        return view.getView();
    }

}
