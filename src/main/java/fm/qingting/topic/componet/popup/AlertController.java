/*
 * Controller whose only content is the view passed to setContentView; AlertBuilder passes it the
 * AlertView it builds.
 */
package fm.qingting.topic.componet.popup;

import android.content.Context;

import fm.qingting.framework.base.controller.Controller;
import fm.qingting.framework.base.view.widget.QtViewInterface;

public class AlertController extends Controller {
    public AlertController(Context context) {
        super(context);
    }

    public void setContentView(QtViewInterface content) {
        addView(content);
    }
}
