/*
 * Wraps device vibration and platform requests for the game. Both vibrate and stopVibra act only
 * when HG option 6 is non-zero, and they fetch the vibrator service from the Main instance.
 * doPlatformRequest hands a URL to HG.instance.platformRequest, reports any exception through
 * HG.handleError, and then always issues command 4100 through HG.handleCommand. PlatformThread
 * runs the same request on its own thread and keeps the request's boolean result.
 */
package com.hg.casinocrime.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.Main;
import com.hg.framework.FrameworkWrapper;

public final class Device
{
	// vibration APIs
	public static final int VIBRATION_API_NONE = 0;
	public static final int VIBRATION_API_MIDP2 = 1;
	
	// backlight APIs
	public static final int BACKLIGHT_API_NONE = 0;
	public static final int BACKLIGHT_API_MIDP2 = 1;
	public static final int BACKLIGHT_API_NOKIA = 2;
	
	/**
	 * Updates options.
	 *
	 */
	public static final void updateOptions()
	{
	}

	/**
	 * Vibration in milliseconds.
	 *
	 */
	@SuppressLint("NewApi")
	public static final boolean vibrate( int milliseconds )
	{
		boolean result = false;

        // When option 6 is zero nothing happens and false is returned.
        if (HG.getOption( 6 ) != 0)
        {
    		Vibrator v = (Vibrator) Main.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    		if (v != null) {
    			// True means only that a vibrator service was found, not that the hardware
    			// actually vibrated.
    			result = true;
    			// VibrationEffect exists from API 26 (O) on; older releases take the plain
    			// millisecond overload.
    			if (FrameworkWrapper.getSDKVersion() >= android.os.Build.VERSION_CODES.O) {
    				VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    				v.vibrate(effect);
    			} else {
    				v.vibrate(milliseconds);
    			}
    		}
        }

		return result;
	}

	public static final void stopVibra()
	{
        if (HG.getOption( 6 ) != 0)
        {
        	Vibrator v = (Vibrator) Main.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        	if (v != null) {
        		v.cancel();
        	}
        }
	}

	// --------------------------------------------------------------------------
	// OS integration APIs
	// --------------------------------------------------------------------------

	/**
	 * Triggers a certain platform operation.
	 *
	 * @param url
	 *			the request handed to the platform.
	 */
	public static void doPlatformRequest( String url )
	{
		// A null or empty url skips the request but still reaches command 4100 below.
		if( url != null && url.length() > 0 )
		{
			try
			{
				HG.instance.platformRequest( url );
			}
			catch( Exception e )
			{
				// Failures are reported with the method name as context instead of being thrown to
				// the caller.
				HG.handleError( e, "Device.doPlatformRequest()" );
			}
		}

		boolean must_exit = true;
		if( must_exit )
			HG.handleCommand( 4100, 0 );
	}
	
	/**
	 * must_exit takes the request's return value and stays false if the request throws, so read it
	 * only after the thread has finished.
	 */
	public static class PlatformThread extends Thread
	{
		private String request = null;
		public boolean must_exit = false;
		
		public PlatformThread( String request )
		{
			this.request = request;
		}
		
		public void run()
		{
			try
			{
				must_exit = HG.instance.platformRequest( request );
			}
			catch( Exception e )
			{
				HG.handleError( e, "Device.doPlatformRequest()" );
			}
		}
	}
}
