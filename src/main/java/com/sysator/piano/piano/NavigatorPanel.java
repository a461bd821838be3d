/*
 * A strip representing the whole keyboard. Touching or dragging it turns the touch X into a window
 * start position, writes it to the root navigator's mPosition and passes it to the listener, which
 * shifts the keypad. onDraw darkens the strip outside the 10-unit window that starts at that
 * position. setRoot and setPianoNavigatorListener must be called before the first touch or draw,
 * since both are used unconditionally there.
 */
package com.sysator.piano.piano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class NavigatorPanel extends ImageView {
    private PianoNavigator navigator;
    private PianoNavigator.PianoNavigatorListener mListener;

    public NavigatorPanel(Context context) {
        super(context);
        init();
    }

    public NavigatorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigatorPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts at NUM_OF_KEYS_ON_PAD + 2 = 23, the same start position PianoKeypad.init uses, so
        // the strip and the keys agree before any touch.
        m_pos = PianoKeypad.NUM_OF_KEYS_ON_PAD + 2;
    }

    public int m_pos;

    public void setRoot(PianoNavigator n) {
        navigator = n;
    }

    public void setPianoNavigatorListener(PianoNavigator.PianoNavigatorListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

            // Maps X to a key unit across the width, then places the window start 5 units earlier
            // and clamps it. len 0..5 gives 0, len 20 gives 15, and len 47 or more gives 42.
            int len = (int) (PianoNavigator.NUM_OF_KEYS_ON_PIANO * event.getX() / getWidth());
            if (len <= 5) m_pos = 0;
            else if (len < 47)
                m_pos = len - 5;
            else m_pos = 42;
        }
        // Runs for every action, including UP, so the listener is told the current position again
        // on release.
        invalidate();
        navigator.mPosition = m_pos;
        mListener.onPianoKeyPadNavigated(null, navigator.mPosition);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setAlpha(100);
        // The left shade spans from 0 to the window start; the -1 and +2 extend it just past the
        // view's top and bottom edges.
        Rect r = new Rect(0, -1, getWidth() * (navigator.mPosition) / PianoNavigator.NUM_OF_KEYS_ON_PIANO, getHeight() + 2);
        canvas.drawRect(r, p);
        // At the clamp maximum 42, the right shade is skipped; otherwise it covers from position +
        // 10 to the right edge.
        if (navigator.mPosition < 42) {
            r = new Rect(getWidth() * (navigator.mPosition + 10) / PianoNavigator.NUM_OF_KEYS_ON_PIANO, -1, getWidth(), getHeight() + 2);
            canvas.drawRect(r, p);
        }
    }

}
