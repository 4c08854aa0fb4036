// Stand-in for the slide-to-unlock widget of the outside library com.vison.baselibrary, which no
// registry serves: a track showing its text and a thumb that unlocks when dragged to the end.
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideUnLockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float thumbLeft;
    private OnUnLockListener onUnLockListener;

    public SlideUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb is a square as tall as the view, centred under the finger.
        float end = getWidth() - getHeight();
        thumbLeft = Math.max(0, Math.min(end, event.getX() - getHeight() / 2f));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (event.getAction() == MotionEvent.ACTION_UP && thumbLeft >= end && onUnLockListener != null) {
                onUnLockListener.onUnLock();
            }
            thumbLeft = 0;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        paint.setColor(Color.rgb(0, 150, 80));
        canvas.drawRect(thumbLeft, 0, thumbLeft + getHeight(), getHeight(), paint);
    }

    public interface OnUnLockListener {
        void onUnLock();
    }
}
