/*
 * Radio button that draws a red dot in its top-right corner while its badge flag is on.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.startobj.util.device.SODensityUtil;

/** A menu button of the ball that can show a red badge dot. */
public class HintRadioButton extends RadioButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowBadge;

    public HintRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public boolean isShowBadge() {
        return mShowBadge;
    }

    /**
     * Setter despite its name; invalidate makes onDraw run again so the dot appears or disappears
     * at once.
     */
    public void isShowBadge(boolean showBadge) {
        mShowBadge = showBadge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBadge) {
            // A 4 dp radius centred one radius in from the top and right edges keeps the whole dot
            // inside the bounds, touching the top and right sides.
            int radius = SODensityUtil.dip2px(getContext(), 4);
            canvas.drawCircle(getWidth() - radius, radius, radius, mPaint);
        }
    }
}
