/*
 * Text widget that passes line limit, line spacing and floating settings to QtAbsTextWidget, and
 * reports its height as the text height.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;

public class QtTextWidget extends QtAbsTextWidget {

    public QtTextWidget(Context context) {
        super(context);
    }

    public int getTextHeight() {
        return super.getHeight();
    }

    /**
     * Always returns 1, whatever value was passed to setMaxLineLimit.
     */
    public int getMaxtLine() {
        return 1;
    }

    public void setMaxLineLimit(int cnt) {
        super.setMaxLine(cnt);
    }

    @Override
    public void setLineSpacing(float lineSpacingMultiplier) {
        super.setLineSpacing(lineSpacingMultiplier);
    }

    @Override
    public void setFloatable(boolean isFloat) {
        super.setFloatable(isFloat);
    }
}
