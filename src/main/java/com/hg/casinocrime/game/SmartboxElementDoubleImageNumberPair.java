/*
 * Holds two image, frame and number triples, a left and a right one, for a Smartbox; the
 * constructor copies all six values into the public fields.
 */
package com.hg.casinocrime.game;

public class SmartboxElementDoubleImageNumberPair
{
	public short leftImageID;
	public short rightImageID;
	
	public short leftFrameID;
	public short rightFrameID;
	
	public short leftValue;
	public short rightValue;
	
	public SmartboxElementDoubleImageNumberPair( short leftImage, short leftFrame, short leftNumber, short rightImage, short rightFrame, short rightNumber )
	{
		leftImageID = leftImage;
		leftFrameID = leftFrame;
		leftValue = leftNumber;
		
		rightImageID = rightImage;
		rightFrameID = rightFrame;
		rightValue = rightNumber;
	}
	
}
