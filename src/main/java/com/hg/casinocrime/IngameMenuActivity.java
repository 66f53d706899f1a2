package com.hg.casinocrime;

import android.content.Intent;
import android.os.Bundle;

/**
 * In-game menu. Without a MenuState extra it opens MENU_IGM. The extra is an eMenuStates ordinal,
 * so a value outside the enum range throws.
 */
public class IngameMenuActivity extends BaseMenuActivity {
    //-----------------------------------------------------
    // override BaseMenuActivity methods
    //-----------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// set the createMenu variable before the super.onCreate() call to display the right menu
    	createMenu = eMenuStates.values()[getIntent().getIntExtra(getPackageName() + ".MenuState", eMenuStates.MENU_IGM.ordinal())];
        super.onCreate(savedInstanceState);
        Main.setActivityInstance(this); 
    }
     
    @Override
    protected void onActivityChange() {
        super.onActivityChange();
        Main.setActivityInstance(null); // release activity reference
        // Unlike MenuActivity, leaving this menu finishes the activity instead of switching Main
        // to another one.
        finish();
        
		// start entering transition (if supported)
		ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
    }
    
    //-----------------------------------------------------
    // custom methods
    //-----------------------------------------------------

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // clear menu histories
        menuHistory.clear();
        menuHistoryData.clear();
        
        // reinitialize menu
    	createMenu = eMenuStates.values()[intent.getIntExtra(getPackageName() + ".MenuState", eMenuStates.MENU_IGM.ordinal())];
        // The histories are cleared first so the reused activity starts fresh from the menu named
        // in the new intent.
        this.createMenu(false);
    }
}
