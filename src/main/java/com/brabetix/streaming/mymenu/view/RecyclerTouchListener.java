/*
 * Turns taps on RecyclerView rows into item positions for a single callback. A GestureDetector
 * watches touches that land on a child view, and when it reports a completed single tap,
 * onInterceptTouchEvent looks up that child's adapter position, calls the listener and consumes
 * the event. Long presses are detected but give no callback, and the remaining touch hooks do
 * nothing.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

    /**
     * Checked for null before each use, so a null listener turns the whole listener into a
     * pass-through.
     */
    private OnItemClickListener listener;

    GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerTouchListener(Context context,  final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the up event of
                // a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }
            @Override
            public final void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child!=null && RecyclerTouchListener.this.listener!=null){
                    // Long press is detected but not forwarded to the listener
                    recyclerView.getChildAdapterPosition(child);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit order, the detector only sees events that land on a child
        // while a listener is set. The position may be RecyclerView.NO_POSITION (-1) if the child
        // is no longer bound.
        if(child!=null && listener!=null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(rv.getChildAdapterPosition(child));
            // Returning true intercepts the gesture so the row itself does not also handle the
            // tap.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
