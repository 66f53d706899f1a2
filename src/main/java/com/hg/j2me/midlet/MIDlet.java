package com.hg.j2me.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.hg.j2me.J2MEActivity;

/**
 * The application J2MEActivity runs: it creates the subclass named by R.string.MIDlet, starts it
 * once the surface exists and calls {@link #run()} once before each frame is painted.
 */
public abstract class MIDlet implements Runnable {

    public abstract void startApp();

    public abstract void pauseApp();

    public abstract void destroyApp(boolean unconditional);

    /** The activity is being paused by the system. */
    public void onSystemPause() {
    }

    /** A hardware keyboard was opened; the same as the navigation becoming available. */
    public void keyboardShown() {
        navigationShown();
    }

    /** A hardware keyboard was closed; the same as the navigation going away. */
    public void keyboardHidden() {
        navigationHidden();
    }

    public void navigationShown() {
    }

    public void navigationHidden() {
    }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        return false;
    }

    public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }

    /** The MIDlet has ended: the game activity is finished. */
    public final void notifyDestroyed() {
        final J2MEActivity activity = J2MEActivity.getInstance();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Opens the URL in the application that handles it. Returns false: the MIDlet need not exit
     * first.
     */
    public final boolean platformRequest(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        J2MEActivity.getInstance().startActivity(intent);
        return false;
    }
}
