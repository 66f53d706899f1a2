/*
 * Stores one employee slot number for a Smartbox.
 */
package com.hg.casinocrime.game;

public class SmartboxElementEmployeeData
{
	public short slot;
	
	public SmartboxElementEmployeeData( short employeeSlot )
	{
		slot = employeeSlot;
	}
	
}
