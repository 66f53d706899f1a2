package com.hg.j2me.lcdui;

import com.hg.j2me.midlet.MIDlet;

import java.util.IdentityHashMap;

/**
 * The display of one MIDlet: which canvas is current. A new J2MEActivity makes a new MIDlet, which
 * gets its own Display.
 */
public class Display {

    private static final IdentityHashMap<MIDlet, Display> displays = new IdentityHashMap<MIDlet, Display>();

    private volatile Canvas current;

    private Display() {
    }

    public static synchronized Display getDisplay(MIDlet m) {
        Display display = displays.get(m);
        if (display == null) {
            display = new Display();
            displays.put(m, display);
        }
        return display;
    }

    /** Forgets the display of that MIDlet only. */
    public static synchronized void clear(MIDlet m) {
        displays.remove(m);
    }

    public Canvas getCurrent() {
        return current;
    }

    public void setCurrent(Canvas c) {
        current = c;
    }

    /**
     * Does nothing: the J2ME game thread already runs the MIDlet once before each frame's paint.
     * Running r here, inside paint, would make two game steps per frame; handing it to another
     * thread would run it alongside the game thread.
     */
    public void callSerially(Runnable r) {
    }
}
