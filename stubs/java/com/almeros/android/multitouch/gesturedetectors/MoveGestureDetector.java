/*
 * Replacement for the multitouch library's MoveGestureDetector, which no registry serves, written
 * from ActivityTask's calls: on each move it reports how far the pointers' mean position went.
 */
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {
    private final SimpleOnMoveGestureListener listener;
    private final PointF focus = new PointF();
    private final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // a pointer that goes up leaves the mean where the others are
        int leaving = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != leaving) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            focusDelta.set(x - focus.x, y - focus.y);
            // The return of onMove is ignored and the focus always moves on, unlike the library,
            // which keeps its previous event until onMove returns true.
            listener.onMove(this);
        }
        focus.set(x, y);
        return true;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
