/*
 * Pairs an icon image and frame with text lines.
 */
package com.hg.casinocrime.game;

public class SmartboxElementImageTextPair
{
	public short ImageID;
	public short frameID;
	public String[] Text;
	
	public SmartboxElementImageTextPair( short image, short frame, String[] text )
	{
		ImageID = image;
		frameID = frame;
		Text = text;
	}
	
}
