/*
 * Connects the platform canvas to the game. Painting goes to HG.paint. Key events are turned into
 * game key codes and passed to KeyHandler.handleKey with a pressed flag. Pointer and joystick
 * events go straight to KeyHandler. Hiding pauses the app, while showing and resizing report the
 * canvas size to HG.
 */
package com.hg.casinocrime.canvas;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.util.KeyHandler;
import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Graphics;

public class AndroidCanvas extends Canvas
{
	@Override
	public void paint(Graphics g)
	{
		HG.paint(g);
	};
	
	@Override
	public void joystickEvent(int padId, Canvas.PointerData event)
	{
		KeyHandler.updateJoystickState(padId, event);		
	}

	// maps Android key codes to the game's key codes
	private int translateKeyCode(int keyCode)
	{
		// Integer.MAX_VALUE marks a platform key with no game mapping, and both key methods test
		// for it, so no Config key code may take that value.
		switch(keyCode)
		{
			case 4: // back
				return com.hg.casinocrime.conf.Config.KEY_SOFTKEY_RIGHT;
	
			case 19: // d-pad up
				return com.hg.casinocrime.conf.Config.KEY_NUM_2;

			case 20: // d-pad down
				return com.hg.casinocrime.conf.Config.KEY_NUM_8;

			case 21: // d-pad left
				return com.hg.casinocrime.conf.Config.KEY_NUM_4;

			case 22: // d-pad right
				return com.hg.casinocrime.conf.Config.KEY_NUM_6;

			case 23: // d-pad center
				return com.hg.casinocrime.conf.Config.KEY_NUM_5;
	
			// Two platform codes share each of the hash and left-softkey results, so either button
			// yields the same game key.
			case 84:
			case 103:
				return com.hg.casinocrime.conf.Config.KEY_NUM_HASH;

			case 99:
			case 102:
				return com.hg.casinocrime.conf.Config.KEY_SOFTKEY_LEFT;

			case 100:
				return com.hg.casinocrime.conf.Config.KEY_NUM_STAR;
	
			case 1337:
				return com.hg.casinocrime.conf.Config.KEY_CHEAT;
			
			default:
				return Integer.MAX_VALUE;
		}
	}
	
	@Override
	public void keyPressed(int keyCode)
	{
		final int key = translateKeyCode(keyCode);
		// Unmapped keys are dropped here, so KeyHandler only receives codes from the translation
		// table above.
		if (key < Integer.MAX_VALUE)
		{
			KeyHandler.handleKey(key,true);
		}
	}

	@Override
	public void keyReleased(int keyCode)
	{
		final int key = translateKeyCode(keyCode);
		if (key < Integer.MAX_VALUE)
		{
			KeyHandler.handleKey(key,false);
		}
	}

	// pointer actions: 1 = released, 2 = pressed, 3 = dragged
	@Override
	public void pointerPressed(int x, int y)
	{
		// Each pointer method forwards the position with its own action number from the comment
		// above, so all three feed one KeyHandler entry point.
		KeyHandler.updatePointerState(x, y, 2);
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		KeyHandler.updatePointerState(x, y, 1);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		KeyHandler.updatePointerState(x, y, 3);
	}
	
	@Override
	public void hideNotify()
	{
		HG.instance.pauseApp();
	}

	@Override
	public void showNotify()
	{
		// Sends the current size each time the canvas is shown, not only when sizeChanged fires.
		HG.handleSizeChanged(getWidth(),getHeight());
	}


	@Override
	public void sizeChanged(int w, int h)
	{
		HG.handleSizeChanged(w,h);
	}

}
