package com.hg.casinocrime;

import android.content.Intent;
import android.os.Bundle;

import com.hg.j2me.J2MEActivity;

/**
 * Main menu. Without a MenuState extra it opens MENU_MAIN. The extra is an eMenuStates ordinal, so
 * a value outside the enum range throws.
 */
public class MenuActivity extends BaseMenuActivity {
    //-----------------------------------------------------
    // override BaseMenuActivity methods
    //-----------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// set the createMenu variable before the super.onCreate() call to display the right menu
    	createMenu = eMenuStates.values()[getIntent().getIntExtra(getPackageName() + ".MenuState", eMenuStates.MENU_MAIN.ordinal())];
        super.onCreate(savedInstanceState);
        Main.setActivityInstance(this); 
    }
     
    @Override
    protected void onActivityChange() {
        super.onActivityChange();
        // The reference is released first because switchActivity destroys this embedded activity.
        Main.setActivityInstance(null); // release activity reference
        // Leaving the main menu replaces the embedded activity with the game rather than
        // finishing.
        Main.switchActivity(J2MEActivity.class);
        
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
    	createMenu = eMenuStates.values()[intent.getIntExtra(getPackageName() + ".MenuState", eMenuStates.MENU_MAIN.ordinal())];
        // The histories are cleared first so the reused activity starts fresh from the menu named
        // in the new intent.
        this.createMenu(false);
    }
}
