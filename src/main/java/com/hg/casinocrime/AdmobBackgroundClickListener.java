/*
 * Opens the more-games screen from the running J2ME activity whenever the view is tapped.
 */
package com.hg.casinocrime;

import android.view.View;

import com.hg.android.mg.MoreGames;
import com.hg.j2me.J2MEActivity;

public class AdmobBackgroundClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		MoreGames.displayMoreGames(J2MEActivity.getInstance(), null);
	}

}
