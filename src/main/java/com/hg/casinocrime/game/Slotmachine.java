package com.hg.casinocrime.game;

public class Slotmachine
{
	
	/** Sets outstanding reputation for people playing the slotmachine. */
	public static void setOutstandingSlotmachineReputation(int reputation)
	{		
		//if the last unreleased reputation has sit long enough, pass it through
		if(Game.outstandingReputationDelay < 20)
		{
			GameData.modifyReputation(Game.outstandingReputation, 3);
			Game.outstandingReputation = reputation;
		}
		//otherwise, accumulate it
		else
		{
			Game.outstandingReputation += reputation;
		}
		
		// Caps the pending amount so component 3 cannot exceed its maximum.
		if( Game.outstandingReputation + Game.reputationComponent[3] > Game.reputationComponentMax[3] )
		{
			Game.outstandingReputation = Game.reputationComponentMax[3] - Game.reputationComponent[3];
		}
		// Every call restarts the delay, including calls with 0.
		Game.outstandingReputationDelay = 40;
	}
	
	
	
	public static void setOutstandingSlotmachineMoney(int amount)
	{
		//here we decide for an amount of today earned money, if it distributes to the jackpot side or to the cash side
		//this here has a internal memory and equalises for the specified amount of input money, not more and not less.
		int cashToJackpot = 0;
		int cashToCash = 0;
		
		for(int a=0; a<amount; a++)
		{
			
			//keep the cash/jackpot ratio at the jackpot share; 0/0 and a share of 100 are handled separately
			if( (Game.cashToCash * Game.jackpotShare <= ((Game.cashToJackpot) * (100-Game.jackpotShare))) && !(Game.cashToCash == 0 && Game.cashToJackpot == 0 && Game.jackpotShare >= 50) && (Game.jackpotShare != 100)  )
			{
				//go to the cashpile
				cashToCash++;
				Game.cashToCash++;
			}
			else
			{
				//go to the jackpot
				cashToJackpot++;
				Game.cashToJackpot++;
			}
		}
		
		GameData.setOutstandingMoney(cashToCash);
		// Each jackpot unit becomes 3 reputation.
		setOutstandingSlotmachineReputation(cashToJackpot* 3);
		
		Game.cashFromSlotmachine += cashToCash;
		// Indexed by weekday, day mod 7.
		Game.statsCashSpendForJackpot[(Game.currentDay%7)] += cashToJackpot;
		
	}
	

	public static void performJackpotSetting()
	{
		//jackpot settings
		Game.jackpotShare = ListControl.currentJackpotSetting * 10;
		
		//reset the money dividing cents...
		Game.cashToCash = 0;
		Game.cashToJackpot = 0;
		
		//close this interface
		Game.jackpotSetMode = false;
		
		//trigger tuts
		if(Game.jackpotShare>50 && Game.missionJackpotReputation!=0)
		{
			if(!GameData.isTutorialTriggerSet(16777216)) GameData.setTutorialTrigger(16777216);	 
		}
		if(Game.jackpotShare<50 && Game.missionCashFromSlotmachine!=0)
		{
			if(!GameData.isTutorialTriggerSet(33554432)) GameData.setTutorialTrigger(33554432);	 
		}
	}
	
}
