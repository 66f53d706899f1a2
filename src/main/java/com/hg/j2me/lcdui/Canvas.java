package com.hg.j2me.lcdui;

import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.hg.j2me.J2MEActivity;

/**
 * The MIDP game canvas. J2MEActivity delivers the surface's events to the current canvas and its
 * game thread calls {@link #paint(Graphics)} once per frame, so the hooks here are public and do
 * nothing until a subclass overrides them.
 */
public abstract class Canvas {

    /** One touchpad event: the masked MotionEvent action and the touch positions. */
    public static class PointerData {
        public int action;
        public float touchX;
        public float touchY;
        public float prevTouchX;
        public float prevTouchY;
    }

    public abstract void paint(Graphics g);

    /**
     * Does nothing: the J2ME game thread paints every frame after running the MIDlet, so a paint
     * from here would draw outside the locked surface and, since paint asks for the next repaint,
     * never end.
     */
    public void repaint() {
    }

    /** The width of the game surface now. */
    public int getWidth() {
        SurfaceView view = surface();
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        return displayMetrics().widthPixels;
    }

    /** The height of the game surface now. */
    public int getHeight() {
        SurfaceView view = surface();
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return displayMetrics().heightPixels;
    }

    private static SurfaceView surface() {
        J2MEActivity activity = J2MEActivity.getInstance();
        return activity != null ? activity.getView() : null;
    }

    /** Before the surface is laid out: the size of the window's display. */
    private static DisplayMetrics displayMetrics() {
        J2MEActivity activity = J2MEActivity.getInstance();
        if (activity == null) {
            return android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public void sizeChanged(int w, int h) {
    }

    public void showNotify() {
    }

    public void hideNotify() {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /** A touchpad event for pad 0 or 1. */
    public void joystickEvent(int padId, PointerData data) {
    }
}
