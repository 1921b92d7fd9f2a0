/*
 * Provides a text widget whose text is centre aligned by default. Its setters store the
 * disabled-state background, text and border settings in the base class's UI_STATE_DISABLE slot.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.text.Layout;

public class QtButtonWidget extends QtAbsTextWidget {

    public QtButtonWidget(Context context) {
        super(context);
        setAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * UI_STATE_DISABLE is the state slot these disabled-look setters fill. The UI_STATE_NORMAL and
     * UI_STATE_HIGHLIGHT slots hold the normal and highlight resources.
     */
    public void setDisableBackgroundImage(int resourceID) {
        super.setImage(UI_STATE_DISABLE, resourceID);
    }


    public void setDisableBackgroundColor(int color) {
        super.setColor(UI_STATE_DISABLE, color);
    }

    public void setDisableTextColor(int color) {
        super.setTextColor(UI_STATE_DISABLE, color);
    }

    public void setDisableTextColorResource(int id) {
        super.setTextColorResource(UI_STATE_DISABLE, id);
    }

    /**
     * Sets the border colour for the disabled look; the Resource variant below takes a resource id
     * instead of a colour value.
     */
    public void setDisableBorderColor(int color) {
        super.setBorderColor(UI_STATE_DISABLE, color);
    }

    public void setDisableBorderColorResource(int id) {
        super.setBorderColorResource(UI_STATE_DISABLE, id);
    }
}
