/*
 * Holds an icon image and frame beside bar image barImage, filled to fillPercentage in fillColor;
 * the constructor leaves Text null.
 */
package com.hg.casinocrime.game;

public class SmartboxElementIconBarPair
{
	public short ImageID;
	public short frameID;
	public String[] Text;
	public int barImage;
	public int fillPercentage;//0-100
	public int fillColor;
	
	public SmartboxElementIconBarPair( short image, short frame, int BarImage, int Color, int fillAmount )
	{
		ImageID = image;
		frameID = frame;
		
		barImage = BarImage;
		fillColor = Color;
		barImage = BarImage;
		fillPercentage = fillAmount;
	}
	
}
