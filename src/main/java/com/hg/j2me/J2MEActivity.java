/*
 * Runs a MIDlet-style game inside an Android activity. onCreate loads the MIDlet class named in a
 * string resource, reads its optional static configuration, builds display resources, lays out a
 * full-size surface and creates, but does not start, the game thread. The first surfaceCreated
 * calls startApp and starts the thread, which loops calling midlet.run() and painting the
 * Display's current Canvas onto the locked surface. Pause, resume and focus callbacks flip the
 * shared isPaused flag and wake the thread through its monitor. Touch, key and menu input is
 * forwarded to the current Canvas or the MIDlet, and other code reaches the activity through the
 * static instance.
 */
package com.hg.j2me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.Framework;
import com.hg.framework.FrameworkWrapper;
import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Display;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.midlet.MIDlet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class J2MEActivity extends Activity {

    /**
     * Static nested view, so it reaches the activity only through getInstance(); onCreate sets the
     * instance before creating this view, which its callbacks need.
     */
    public static class J2MESurfaceView extends SurfaceView implements SurfaceHolder.Callback
    {
        /**
         * Static handleTouch(Canvas, MotionEvent) from an optional class, found by reflection;
         * null below API 9 or when the class or method is absent, which leaves only the
         * single-pointer mapping in onTouchEvent.
         */
        private Method mSpecialHandling = null;

        public J2MESurfaceView(Context context) {
            super(context);
            SurfaceHolder holder = getHolder();
            holder.addCallback(this);

            // Looking the class up by name means it is loaded only on API 9 and above, and any
            // failure here, including a missing class, just disables the extra handler.
            if(Build.VERSION.SDK_INT < 9) {
                mSpecialHandling = null;
            } else {
                try {
                    Class<?> c = Class.forName("com.hg.j2me.input.HandleTouchAPI9");
                    mSpecialHandling = c.getMethod("handleTouch", Canvas.class, MotionEvent.class);
                } catch (Exception e) {
                    mSpecialHandling = null;
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            // Nothing is resized before a Canvas has been set on the Display.
            if (Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent() != null){
                Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().sizeChanged(width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // surfaceCreated can run again when the surface is recreated; the flag keeps startApp
            // and thread.start() to one call, since starting a Thread twice throws
            // IllegalThreadStateException.
            if (!J2MEActivity.getInstance().appStarted) {
                J2MEActivity.getInstance().midlet.startApp();
                J2MEActivity.getInstance().thread.start();
                J2MEActivity.getInstance().appStarted = true;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (J2MEActivity.getInstance() == null){
                return super.onTouchEvent(event);
            }
            // The extra handler gets first chance; only a Boolean true consumes the event, while
            // false, any other result or an exception falls through to the basic mapping below.
            if (mSpecialHandling != null) {
                try {
                    // Invoked with a null receiver because handleTouch is static; the current
                    // Canvas may itself be null.
                    Object result = mSpecialHandling.invoke(null, Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent(), event);
                    if ((result instanceof Boolean) && ((Boolean) result)) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("J2ME", "input handling failure", e);
                }
            }

            // Coordinates are truncated toward zero, so a touch at 12.7 becomes pointer x 12.
            int x = (int)event.getX();
            int y = (int)event.getY();
            if (Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent() != null){
                // getAction() is not masked, so multi-touch actions carrying pointer-index bits
                // match no case and go to the default handling.
                switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerPressed(x, y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerDragged(x, y);
                    return true;
                // Cancel, outside and up all count as a release, so the Canvas is never left with
                // a pointer held down.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    Display.getDisplay(J2MEActivity.getInstance().midlet).getCurrent().pointerReleased(x, y);
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Inner class that shares the activity's isAlive, isPaused, midlet, surface and graphics
     * fields; each loop pass runs one game step and draws one frame, with no delay in the loop
     * itself.
     */
    private class J2METhread extends Thread {
        public J2METhread() {
            // The shared Graphics is built here, before the thread runs, and is only used from the
            // game thread.
            graphics = new Graphics();
            setName("J2ME Game Thread");
        }

        @SuppressLint("NewApi")
        public void run() {
            while (isAlive) {
                // Waits on this thread object's monitor; resumeApp and onDestroy clear isPaused
                // and then call notifyAll on the same object, and the while loop rechecks the flag
                // after every wakeup.
                synchronized (this) {
                    while(isPaused){
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // onDestroy clears isAlive and isPaused before notifying, so a thread woken from
                // the wait leaves here instead of running another step.
                if (!isAlive){
                    return; //not alive anymore means the activity was destroyed, we need to stop the game-thread
                }
                Display display = Display.getDisplay(midlet);
                midlet.run();
                Canvas canvas = display.getCurrent();
                try {
                    SurfaceHolder holder = surface.getHolder();
                    if (holder != null) {
                        android.graphics.Canvas c = null;
                        try {
                            // lockHardwareCanvas only exists from API 26, hence the version check
                            // and the NewApi suppression.
                            if(FrameworkWrapper.getSDKVersion() >= 26) {
                                c = holder.lockHardwareCanvas();
                            }
                            else
                            {
                                c = holder.lockCanvas(null);
                            }
                            // lockCanvas can return null while the surface is not ready; that
                            // frame is then simply not drawn.
                            if (c != null) {
                                graphics.setCanvas(c);
                                canvas.paint(graphics);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Unlocking in finally posts the canvas even if paint throws, so the
                            // surface is not left locked for the next frame.
                            if (c != null) {
                                holder.unlockCanvasAndPost(c);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Keys looked up in the NSDictionary returned by the MIDlet class's static
     * getMidletConfiguration.
     */
    public static final String MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION = "screenOrientation";
    public static final String MIDLET_CONFIGURATION_KEY_AD_POSITION = "adPosition";
    /**
     * Only TOP changes the layout; bottom is the default and any other value is treated like it.
     */
    public static final int		  MIDLET_CONFIGURATION_AD_POSITION_BOTTOM	=  0;
    public static final int		  MIDLET_CONFIGURATION_AD_POSITION_TOP		=  1;
    /**
     * Set in onCreate; cleared in onDestroy only on the stay-alive path and only if no newer
     * activity has replaced it.
     */
    private static J2MEActivity instance;
    private J2METhread thread;
    private J2MESurfaceView surface;
    private MIDlet midlet;
    private boolean appStarted;
    /**
     * Both flags must be false before resumeApp runs: one waits for onResume, the other for window
     * focus.
     */
    public boolean resumeWaitForFocus = false;
    public boolean resumeWaitForResume = false;

    private boolean hasPSXKeys;

    public boolean hasPSXControls() {
        return hasPSXKeys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set first because createResources and the surface callbacks reach the activity through
        // getInstance().
        instance = this;

        Class<? extends MIDlet> midletClass = null;
        String midletName = getString(R.string.MIDlet);
        
        NSDictionary myMidletConfiguration = null;
        try {
            // A missing MIDlet class is fatal; the other reflection failures below only log,
            // leaving the configuration null so defaults are used.
            midletClass = (Class<? extends MIDlet>) Class.forName(midletName);
            Method getMidletConfiguration = midletClass.getMethod("getMidletConfiguration");
            myMidletConfiguration = (NSDictionary) getMidletConfiguration.invoke(null);
            
        } catch (java.lang.ClassNotFoundException e) {
        	// Fatal.
            Log.e("J2ME", "FATAL: Cannot find MIDlet class: " + midletName, e); 
            finish();
            return;
        } catch (SecurityException e) {
            Log.w("J2ME", "Error accessing midlet configuration file: " + midletName, e);
		} catch (NoSuchMethodException e) {
            Log.w("J2ME", "Error accessing midlet configuration file: " + midletName, e);
		} catch (IllegalArgumentException e) {
            Log.w("J2ME", "Error accessing midlet configuration file: " + midletName, e);
		} catch (IllegalAccessException e) {
            Log.w("J2ME", "Error accessing midlet configuration file: " + midletName, e);
		} catch (InvocationTargetException e) {
            Log.w("J2ME", "Error accessing midlet configuration file: " + midletName, e);
		}
        
        // -1 means keep the current orientation; any other value goes straight to
        // setRequestedOrientation, so it must be an ActivityInfo orientation constant.
        int screenOrientation = -1;
        int adPosition = MIDLET_CONFIGURATION_AD_POSITION_BOTTOM;
        if (myMidletConfiguration != null) {
        	if (myMidletConfiguration.objectForKey(MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION) != null) {
        		screenOrientation = myMidletConfiguration.getIntValue(MIDLET_CONFIGURATION_KEY_SCREEN_ORIENTATION);
        	}
        	if (myMidletConfiguration.objectForKey(MIDLET_CONFIGURATION_KEY_AD_POSITION) != null) {
        		adPosition = myMidletConfiguration.getIntValue(MIDLET_CONFIGURATION_KEY_AD_POSITION);
        	}
        }
        
        if (screenOrientation != -1) {
            setRequestedOrientation(screenOrientation);
        }

        /*
         * Enable PlayStation controls on Sony Ericsson R800 devices
         */
        hasPSXKeys = false;
        // The resource flag gates a check of the device and manufacturer strings; any exception in
        // that check leaves the flag false.
        if("true".equals(getString(R.string.haspsxcontrols)))
        {
            try {
                if(Build.DEVICE.startsWith("R800") && Build.MANUFACTURER.equals("Sony Ericsson")) {
                    hasPSXKeys = true;
                }
            }
            catch(Exception e) {
                hasPSXKeys = false;
            }
        }
        
        if(hasPSXControls())
        {
            // Runs after the configured orientation, so on such devices landscape overrides it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        com.hg.android.Configuration.init(getApplicationContext());

        RelativeLayout layout = new RelativeLayout(this);

        // Runs before any further resource lookups, so the overridden getResources() already
        // returns the custom Resources when they are built.
        createResources();

        layout.setBackgroundColor(Color.BLACK);
        layout.setId(R.id.game_layout);
        // Children cannot take focus, so key events stay with the activity's onKeyDown and
        // onKeyUp.
        layout.setDescendantFocusability(RelativeLayout.FOCUS_BLOCK_DESCENDANTS);
        surface = new J2MESurfaceView(this);
        surface.setId(R.id.gamescreen);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Anchors the surface to the view with id ad: below it for TOP, above it otherwise.
        if (adPosition == MIDLET_CONFIGURATION_AD_POSITION_TOP) {
        	p.addRule(RelativeLayout.BELOW, R.id.ad);
        } else {
            p.addRule(RelativeLayout.ABOVE, R.id.ad);
        }
        surface.setLayoutParams(p);
        layout.addView(surface);
        setContentView(layout);

        // Created but not started; surfaceCreated starts it once the surface exists.
        thread = new J2METhread();
        isPaused = false;
        isAlive = true;
        appStarted = false;
        
        // Makes the volume keys, which onKeyDown passes to the system, adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mShouldHideSystemUI = getResources().getBoolean(R.bool.should_hide_system_ui);

        try {
            // On failure the activity finishes and midlet stays null.
            midlet = midletClass.newInstance();
        } catch (InstantiationException e) {
        	// Fatal.
            Log.e("J2ME", "FATAL: Cannot create MIDlet class: " + midletName, e);
            finish();
        } catch (IllegalAccessException e) {
        	// Fatal.
           Log.e("J2ME", "FATAL: Cannot access MIDlet class: " + midletName, e); 
           finish();
        } catch (NullPointerException e) {
	     	// Fatal.
           Log.e("J2ME", "FATAL: Cannot access MIDlet class: " + midletName, e); 
           finish();
        }
        
    }

    /**
     * Static, so request codes and listeners are shared by every instance of this activity.
     */
    private static SparseArray<IActivityResultListener> activityResultListeners = new SparseArray<IActivityResultListener>();
    /**
     * Next request code to hand out; it only ever increases, so a code is not reused while the
     * process lives.
     */
    private static int activityResultCode = 0x03e8;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are not removed after being called; the registrant must call
        // unregisterActivityResultListener. Results go to PluginRegistry as well, whether or not a
        // listener matched.
        IActivityResultListener listener = activityResultListeners.get(Integer.valueOf(requestCode).intValue());
        if(listener != null)
        {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        com.hg.framework.PluginRegistry.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 0 and registers nothing for a null listener; otherwise returns the current counter
     * and increments it, so with the counter at N the first call returns N and the next N+1.
     */
    public static int registerActivityResultListener(IActivityResultListener listener)
    {
        int code = 0;

        if(listener != null)
        {
            code = activityResultCode;
            activityResultListeners.put(code, listener);
            activityResultCode++;
        }

        return code;
    }

    public static void unregisterActivityResultListener(int code)
    {
        // Removing an unknown code leaves the map unchanged.
        activityResultListeners.remove(code);
    }

    private Graphics graphics;
    private boolean isPaused;
    /**
     * Set through setActivityTransition; it skips the hideNotify and onSystemPause at the next
     * pause and the showNotify at the next resume, and resumeApp clears it.
     */
    private boolean isActivityTransition;
    private boolean isAlive;
    /**
     * densityDPI may be replaced by a density bucket in createResources; rawDensityDPI keeps the
     * value read before that.
     */
    private int densityDPI;
    private int rawDensityDPI;
    /**
     * customResources is returned by getResources() and mapRes by getMapResources() whenever they
     * are non-null.
     */
    private Resources customResources;
    private Resources mapRes;

    @Override
    protected void onPause() {
        super.onPause();
        // The Canvas and MIDlet hear about the pause only outside an activity transition and only
        // when a Canvas is set.
        if (!isActivityTransition && Display.getDisplay(midlet).getCurrent() != null) {
            Display.getDisplay(midlet).getCurrent().hideNotify();
            midlet.onSystemPause();
        }
        // The game thread finishes its current frame and blocks at the top of its next loop pass.
        isPaused = true;
        resumeWaitForResume = true;
    }

    private boolean mShouldHideSystemUI = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Resuming also needs window focus; when focus arrives later, onWindowFocusChanged calls
        // resumeApp.
        resumeWaitForResume = false;

        if (mShouldHideSystemUI) {
            Framework.getInstance().hideSystemUI(this);
        }

        if (!resumeWaitForResume && !resumeWaitForFocus) {
            resumeApp();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // For example pause, then resume while unfocused, then focus gained: onResume skips
        // resumeApp and this call runs it.
        resumeWaitForFocus = !hasFocus;
        super.onWindowFocusChanged(hasFocus);
        if (!resumeWaitForResume && !resumeWaitForFocus) {
            if (mShouldHideSystemUI) {
                Framework.getInstance().hideSystemUI(this);
            }
            resumeApp();
        }
    }

    public void resumeApp() {
        // Guarded by isPaused, so calls from onResume and onWindowFocusChanged resume only once
        // per pause.
        if (isPaused) {
            // Cleared before notifyAll so the woken thread's wait loop sees false and proceeds.
            isPaused = false;
            try {
                synchronized (thread) {
                    thread.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isActivityTransition && Display.getDisplay(midlet).getCurrent() != null) {
                Display.getDisplay(midlet).getCurrent().showNotify();
            }
            // Cleared on each resume, so a transition suppresses notifications for one pause and
            // resume cycle only.
            isActivityTransition = false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches reach the surface only on devices with the extra keys, and only
        // after the app has started; false is always returned.
        if(hasPSXControls() && appStarted) {
            surface.onTouchEvent(event);
        }
        return false;
    }

    public void setActivityTransition() {
        isActivityTransition = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless the j2me_end string equals stayalive, ignoring case, the process is killed right
        // away; the stay-alive path instead wakes the thread so it can exit at its isAlive check.
        isAlive = false;
        // unless configured to stay alive, the whole process is killed on destroy
        if (!("stayalive".equalsIgnoreCase(getString(R.string.j2me_end))))
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
        {
            isAlive = false;
            isPaused = false;
            try {
                synchronized (thread) {
                    thread.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Display.clear(midlet);
            // Only cleared if no newer activity has already replaced the instance.
            if (instance == this) instance = null;
        }
    }

    public static J2MEActivity getInstance() {
        return instance;
    }

    public SurfaceView getView() {
        return surface;
    }

    public void pauseJ2METhread() {
        // Only raises the flag; the thread stops at the start of its next loop pass, and resumeApp
        // wakes it again.
        isPaused = true;
        return;
    }

    /**
     * When true the menu key goes to the system for the options menu instead of to the Canvas.
     */
    public boolean androidMenuKeyHandling = true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (androidMenuKeyHandling && keyCode == KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }

        // Volume keys go to the system; every other key, back included, is passed to the Canvas as
        // a raw Android key code and reported as handled even when no Canvas is set.
        switch (keyCode) {
            // pass on these keys to the system
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            return super.onKeyDown(keyCode, event);
        default :
            if (Display.getDisplay(midlet).getCurrent() != null) {
                Display.getDisplay(midlet).getCurrent().keyPressed(keyCode);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (androidMenuKeyHandling && keyCode == KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, event);
        }

        // Same routing as onKeyDown, calling keyReleased instead.
        switch (keyCode) {
        // pass on these keys to the system
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            return super.onKeyUp(keyCode, event);
        default :
            if (Display.getDisplay(midlet).getCurrent() != null) {
                Display.getDisplay(midlet).getCurrent().keyReleased(keyCode);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus are delegated to the MIDlet; the activity's default menu is used only if the
        // MIDlet failed to load.
        if (midlet != null) {
            return midlet.onCreateOptionsMenu(this, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (midlet != null) {
            return midlet.onPrepareOptionsMenu(this, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (midlet != null) {
            return midlet.onOptionsItemSelected(this, item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * May be a bucketed density chosen by createResources rather than the device's own.
     */
    public int getDensity() {
        return densityDPI;
    }

    /**
     * Everything that asks the activity for resources gets customResources once built;
     * createResources uses super.getResources() to get the device's base configuration.
     */
    @Override
    public Resources getResources() {
        if (customResources != null) {
            return customResources;
        }
        return super.getResources();
    }

    public Resources getMapResources() {
        if (mapRes != null) {
            return mapRes;
        }
        return super.getResources();
    }

    @SuppressLint("NewApi")
	private void createResources() {
        DisplayMetrics dm = new DisplayMetrics();

        Class<? extends MIDlet> midletClass = null;
        String midletName = getString(R.string.MIDlet);
        
		try {
			midletClass = (Class<? extends MIDlet>) Class.forName(midletName);
	        Method getMidletResources = midletClass.getMethod("getMidletDisplayMetrics", DisplayMetrics.class);

        	// A null or non-Boolean result throws, and like a missing method it lands in the catch
        	// and falls back to the device metrics.
        	if ((Boolean)getMidletResources.invoke(null, dm)) {
		        rawDensityDPI = dm.densityDpi;
		        densityDPI = dm.densityDpi;
		        // customResources is still null at this point, so this reads the stock resources.
		        if (getResources().getBoolean(R.bool.USE_CUSTOM_RESOURCES)) {
		        	android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
		        	if (android.os.Build.VERSION.SDK_INT >= 17) {
		        		resConfig.densityDpi = dm.densityDpi;
		        	}
		        	customResources = new android.content.res.Resources(this.getAssets(), dm, resConfig);
		        }
		        android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
		        if (android.os.Build.VERSION.SDK_INT >= 17) {
		        	resConfig.densityDpi = dm.densityDpi;
		        }
        		return;
        	}
		} catch (Exception e) {
	     	// Fall back to the device display metrics below
           Log.w("J2ME", "Error accessing midlet resources file: " + midletName, e); 
		}

        // getRealMetrics, from API 17, reports the full display size; older versions use
        // getMetrics.
        if (android.os.Build.VERSION.SDK_INT < 17) {
        	getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
        	getInstance().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        rawDensityDPI = dm.densityDpi;
        densityDPI = dm.densityDpi;
        if (customResources != null) {
        	return;
        }
        // A screen of at least 800x480 in either orientation is snapped to DENSITY_HIGH (240 dpi,
        // density 1.5) unless already there; for example 1280x720 at 320 dpi becomes 240.
        if ((dm.widthPixels >= 800 && dm.heightPixels >= 480 || dm.heightPixels >= 800 && dm.widthPixels >= 480)
                && dm.densityDpi != DisplayMetrics.DENSITY_HIGH) {
            // 240 / 160 gives density 1.5.
            dm.density = DisplayMetrics.DENSITY_HIGH / (float)DisplayMetrics.DENSITY_DEFAULT;
            dm.densityDpi = DisplayMetrics.DENSITY_HIGH;
            densityDPI = dm.densityDpi;
            if (getResources().getBoolean(R.bool.USE_CUSTOM_RESOURCES)) {
            	android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
            	if (android.os.Build.VERSION.SDK_INT >= 17) {
            		resConfig.densityDpi = dm.densityDpi;
            	}
            	customResources = new android.content.res.Resources(this.getAssets(), dm, resConfig);
            }
            android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
            if (android.os.Build.VERSION.SDK_INT >= 17) {
            	resConfig.densityDpi = dm.densityDpi;
            }
            // mapRes is built from the snapped metrics even when custom resources are turned off.
            mapRes = new android.content.res.Resources(this.getAssets(), dm, resConfig);
            return;
        } else if ((dm.widthPixels >= 320 && dm.heightPixels >= 240 || dm.heightPixels >= 320 && dm.widthPixels >= 240)
                   && dm.densityDpi != DisplayMetrics.DENSITY_DEFAULT) {
            dm.density = 1.f;
            dm.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
            densityDPI = dm.densityDpi;
            if (getResources().getBoolean(R.bool.USE_CUSTOM_RESOURCES)) {
            	android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
            	if (android.os.Build.VERSION.SDK_INT >= 17) {
            		resConfig.densityDpi = dm.densityDpi;
            	}
            	customResources = new android.content.res.Resources(this.getAssets(), dm, resConfig);
            }
            android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
            if (android.os.Build.VERSION.SDK_INT >= 17) {
            	resConfig.densityDpi = dm.densityDpi;
            }
            mapRes = new android.content.res.Resources(this.getAssets(), dm, resConfig);
            return;
        } else if (getResources().getBoolean(R.bool.USE_CUSTOM_RESOURCES)) {
            android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
            if (android.os.Build.VERSION.SDK_INT >= 17) {
            	resConfig.densityDpi = dm.densityDpi;
            }
            customResources = new android.content.res.Resources(this.getAssets(), dm, resConfig);
        }
        android.content.res.Configuration resConfig = new android.content.res.Configuration(super.getResources().getConfiguration());
        if (android.os.Build.VERSION.SDK_INT >= 17) {
        	resConfig.densityDpi = dm.densityDpi;
        }
        mapRes = new android.content.res.Resources(this.getAssets(), dm, resConfig);
    }
    
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Hard keyboard state is passed to the MIDlet; an undefined state calls neither method.
    	if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {
    		midlet.keyboardShown();
    	} else if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES) {
    		midlet.keyboardHidden();
    	}
    	try {
			// navigationHidden is read by reflection; if it is missing or unreadable, navigation
			// changes are ignored.
			Field naviHidden = newConfig.getClass().getField("navigationHidden");
			int navigationHidden = naviHidden.getInt(newConfig);
			// The hard-keyboard NO and YES constants share their values with the navigation-hidden
			// constants, so these comparisons test the navigation state.
			if (navigationHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {
        		midlet.navigationShown();
        	} else if (navigationHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES) {
        		midlet.navigationHidden();
        	}
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
    }

}
