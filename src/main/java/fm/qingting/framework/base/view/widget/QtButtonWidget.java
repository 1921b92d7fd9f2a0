package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.text.Layout;

/**
 * A text widget whose text is centred by default.
 */
public class QtButtonWidget extends QtAbsTextWidget {

    public QtButtonWidget(Context context) {
        super(context);
        setAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * Index 2 is the state slot these disabled-look setters fill. Slots 0 and 1 hold the normal
     * and highlight resources.
     */
    public void setDisableBackgroundImage(int resourceID) {
        super.setImage(2, resourceID);
    }


    public void setDisableBackgroundColor(int color) {
        super.setColor(2, color);
    }

    public void setDisableTextColor(int color) {
        super.setTextColor(2, color);
    }

    public void setDisableTextColorResource(int id) {
        super.setTextColorResource(2, id);
    }

    public void setDisableBorderColor(int color) {
        super.setBorderColor(2, color);
    }

    public void setDisableBorderColorResource(int id) {
        super.setBorderColorResource(2, id);
    }
}
