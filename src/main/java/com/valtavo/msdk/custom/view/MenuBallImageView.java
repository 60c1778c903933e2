/*
 * Floating ball placed at a corner or edge of a RelativeLayout. A tap toggles a popup menu, and a
 * drag past touch slop moves the ball by translation. A drop near the bottom hides the ball and
 * starts shake detection. The OnBallMoveListener shows tips while dragging and hides them on
 * release, and XPSensorEventListener later passes it onShake. setMenuLayout must run before the
 * first touch, since onTouchEvent and performClick use popupWindow directly.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.listener.XPSensorEventListener;

/** The floating ball: a click opens its menu, a drag moves it, a drop on the tip bar hides it until a shake. */
public class MenuBallImageView extends ImageView {

    public interface OnBallMoveListener {
        void showTips();

        void hideTips();

        void onShake();
    }

    public PopupWindow popupWindow;
    private final OnBallMoveListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeCount;
    /**
     * Raw finger position and the ball's translation at ACTION_DOWN; each move sets translation to
     * start plus finger delta, so the ball keeps its offset under the finger.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    /**
     * Set once a drag passes touch slop; on ACTION_UP it decides between a tap and a drop.
     */
    private boolean mMoved;

    /** location: LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, RIGHT_TOP, RIGHT_CENTER or RIGHT_BOTTOM (100..105) */
    public MenuBallImageView(Context context, int location, OnBallMoveListener listener) {
        super(context);
        mListener = listener;
        setImageResource(SOCommonUtil.getRes4Mip(context, "xp_icon_ball"));
        int size = SODensityUtil.dip2px(context, 48);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        // Index 0..2 is the left side and 3..5 the right, each in the order top, centre, bottom;
        // e.g. index 4 gives right alignment and 4 % 3 = 1, centre vertical. A location below
        // LEFT_TOP makes index % 3 negative and throws ArrayIndexOutOfBoundsException.
        int index = location - XiPuSDK.LEFT_TOP;
        layoutParams.addRule(index < 3 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_BOTTOM}[index % 3]);
        setLayoutParams(layoutParams);
    }

    public void setMenuLayout(View menuLayout, int width) {
        // The popup is one 48 dp row, the ball's own height, with a width chosen by the caller;
        // touches outside it dismiss it.
        popupWindow = new PopupWindow(menuLayout, width, SODensityUtil.dip2px(getContext(), 48));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Setter despite its name; a count of zero or less hides the badge.
     */
    public void isShowBadge(int badgeCount) {
        mBadgeCount = badgeCount;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Translation, not the layout rules, is moved, so the constructor's placement
                // stays the home position.
                mStartX = getTranslationX();
                mStartY = getTranslationY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                // Compares the Manhattan distance |dx|+|dy| with the system touch slop; e.g. with
                // a 16 px slop, 10 px right plus 7 px down is a drag. Crossing it once closes the
                // menu and shows tips; after that every move follows the finger.
                if (!mMoved && Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                    popupWindow.dismiss();
                    mListener.showTips();
                }
                if (mMoved) {
                    setTranslationX(mStartX + dx);
                    setTranslationY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // No drag means the release counts as a tap.
                if (!mMoved) {
                    performClick();
                    break;
                }
                mListener.hideTips();
                View parent = (View) getParent();
                // getY includes translation, so this tests the ball's centre against a 56 dp band
                // at the parent's bottom; e.g. parent height 1920 px at density 3 puts the band
                // from 1752 px. Dropped there, the ball hides and shake detection starts;
                // elsewhere it stays where it was dropped.
                if (getY() + getHeight() / 2f > parent.getHeight() - SODensityUtil.dip2px(getContext(), 56)) {
                    setVisibility(GONE);
                    XPSensorEventListener.getInstance(getContext()).start(mListener);
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // If the ball's centre is left of the parent's middle, the menu opens to its right;
            // otherwise it is shifted left by its full width. The -getHeight y offset lines the
            // popup up with the ball's top instead of below it.
            boolean left = getX() + getWidth() / 2f < ((View) getParent()).getWidth() / 2f;
            popupWindow.showAsDropDown(this, left ? getWidth() : -popupWindow.getWidth(), -getHeight());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeCount > 0) {
            // 8 dp red circle at the top right, with the count in white, centred, text size and
            // baseline 1.5 radii; e.g. density 2 gives radius 16 px, text 24 px, baseline at 24
            // px.
            float radius = SODensityUtil.dip2px(getContext(), 8);
            mPaint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - radius, radius, radius, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(radius * 1.5f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(mBadgeCount), getWidth() - radius, radius * 1.5f, mPaint);
        }
    }
}
