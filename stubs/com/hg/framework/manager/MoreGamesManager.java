// Stand-in for the maker's framework library (not served by any registry): MoreGamesManager. Its
// more-games screen is a plain dialog on the host with a Play button that starts the game.
package com.hg.framework.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hg.framework.FrameworkWrapper;
import com.hg.framework.listener.IMoreGamesBackendListener;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoreGamesManager {
	private static final CopyOnWriteArrayList<IMoreGamesBackendListener> listeners = new CopyOnWriteArrayList<IMoreGamesBackendListener>();

	public static void create(String moduleId, String backendClassName, HashMap<String, String> backendData) {
	}

	public static void init(String moduleId) {
	}

	public static void registerBackendListener(IMoreGamesBackendListener listener) {
		listeners.addIfAbsent(listener);
	}

	/**
	 * Shows the screen on the host. It cannot be cancelled, so the only way out is Play, which
	 * tells every listener once.
	 */
	public static void displayMoreGames(final String moduleId) {
		final Activity host = FrameworkWrapper.getActivity();
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(host)
						.setTitle(host.getApplicationInfo().loadLabel(host.getPackageManager()))
						.setCancelable(false)
						.setPositiveButton("Play", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								for (IMoreGamesBackendListener l : listeners) {
									l.onPlayButtonClicked(moduleId);
								}
							}
						})
						.show();
			}
		});
	}
}
