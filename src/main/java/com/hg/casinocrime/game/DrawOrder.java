package com.hg.casinocrime.game;

/**
 * Keeps person IDs in ascending order of a position key.
 */
public class DrawOrder
{	
	public static int drawOrderList[];
	public static int drawOrderListLength;
	
	// Erzeugt eine leere Zeichnungsreihung in der ein Objekt jeweils eingefügt werden kann
	public static void initDrawOrder(int drawOrderListMax)
	{
		drawOrderListLength = 0;
		drawOrderList = new int[drawOrderListMax];
	}
	
	// Liefert für die im Parameter übergebene ID einen Sortierwert, der aus den Positionswerten
	// des zugehörigen Personenobjekts gebildet wird
	public static int getValueByID(int ID)
	{
		// ID 1 and any other ID below 100 read person 0; 100 to 199 read customers, 200 and up
		// employees.
		int arrayID = 0;
				
		if (ID == 1)
			arrayID = 0;		
		if (ID >= 100 && ID < 200)
			arrayID = AIControl.customers[ID - 100][0];
		if (ID >= 200)
			arrayID = AIControl.employees[ID - 200][0];
				
		// Sorts by field 2, then 1, 4, 3; fields 1, 3, 4 must stay below 100. E.g. 3, 5, 7, 9
		// gives 3050709.
		return (MovingObjects.people[arrayID][2] * 1000000) + (MovingObjects.people[arrayID][4] * 100) + (MovingObjects.people[arrayID][1] * 10000) + MovingObjects.people[arrayID][3];
	}
	
	// Fügt ein ID eines Personenobjekts ein 
	public static void insertDrawOrder(int ID)
	{	
		// Inserts before the first key not smaller, so ties go in front. Inserting past
		// initDrawOrder's capacity throws.
		int value = getValueByID(ID);
		int select = 0;		
	
		for (int j = 0; j < DrawOrder.drawOrderListLength; j++)
		{
			int valueCompare = getValueByID(DrawOrder.drawOrderList[j]);
			
			if (valueCompare < value)
				select = j + 1;
			else
			{
				select = j;
				j = DrawOrder.drawOrderListLength;
			}
		}
		
		DrawOrder.drawOrderListLength++;			
		for (int j = DrawOrder.drawOrderListLength - 1; j > select; j--)
			DrawOrder.drawOrderList[j] = DrawOrder.drawOrderList[j - 1];
		
		DrawOrder.drawOrderList[select] = ID;
	}
	
	// Löscht einen ID eines Personenobjekts
	public static void deleteDrawOrder(int ID)
	{		
		// Removes only the first match; an absent ID changes nothing.
		for (int j = 0; j < DrawOrder.drawOrderListLength; j++)
		{
			int valueCompare = DrawOrder.drawOrderList[j];
			
			if (valueCompare == ID)
			{			
				DrawOrder.drawOrderListLength--;
				for (int i = j; i < DrawOrder.drawOrderListLength; i++)
					DrawOrder.drawOrderList[i] = DrawOrder.drawOrderList[i + 1];
				j = DrawOrder.drawOrderListLength + 1;
			}
			
		}		
	}
	
	// Erneuert nach einer geringen Positionsänderung die Zeichnungsreihenfolge eines Objekts relativ
	// zu den anderen Objekten
	public static void correctDrawOrder(int ID, boolean up)
	{		
		//Sucht die bisherige Position des Ids
		int pos = 0;
		
		for (int j = 0; j < DrawOrder.drawOrderListLength; j++)
		{
			// ID must be in the list; the last match wins.
			if (DrawOrder.drawOrderList[j] == ID)
				pos = j;
		}
		
		//Neuer DrawOrder des Ids
		int value = getValueByID((short) ID);
		
		// Moves one way only, swapping until the first neighbour in order; up heads toward the
		// front.
		if (up && pos > 0)
		{
			for (int j = pos; j > 0; j--)
			{
				int i = getValueByID(DrawOrder.drawOrderList[j - 1]);
				
				if (value < i)
				{
					int temp = DrawOrder.drawOrderList[j];
					DrawOrder.drawOrderList[j] = DrawOrder.drawOrderList[j - 1];
					DrawOrder.drawOrderList[j - 1] = (short) temp;
				}
				else
					j = 0;
			}
		}
		else
		{
			if(!up && pos < DrawOrder.drawOrderListLength - 1)
			{
				for (int j = pos; j < DrawOrder.drawOrderListLength - 1; j++)
				{
					int i = getValueByID(DrawOrder.drawOrderList[j + 1]);
					
					if (value > i)
					{
						int temp = DrawOrder.drawOrderList[j];
						DrawOrder.drawOrderList[j] = DrawOrder.drawOrderList[j + 1];
						DrawOrder.drawOrderList[j + 1] = (short) temp;
					}
					else
						j = DrawOrder.drawOrderListLength - 1;
				}
			}
		}			
	}
}
