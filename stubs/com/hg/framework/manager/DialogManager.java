// Stand-in for the maker's framework library (not served by any registry): DialogManager. It shows
// the info, Facebook-like and rate-me dialogs from the data each module was created with; a meta
// module shows one of its backend.N modules, picked by weight.
package com.hg.framework.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.hg.framework.FrameworkWrapper;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DialogManager {
	private static final ConcurrentHashMap<String, String> backends = new ConcurrentHashMap<String, String>();
	private static final ConcurrentHashMap<String, HashMap<String, String>> backendData = new ConcurrentHashMap<String, HashMap<String, String>>();
	private static final Random random = new Random();

	public static void create(String moduleId, String backendClassName, HashMap<String, String> data) {
		backends.put(moduleId, backendClassName);
		backendData.put(moduleId, data != null ? new HashMap<String, String>(data) : new HashMap<String, String>());
	}

	/** Nothing to set up: every created module can be requested. */
	public static void init(String moduleId) {
	}

	/**
	 * Shows the module's dialog on the host, on the UI thread; callers are on the UI thread and on
	 * the game thread. Every request type shows it.
	 */
	public static void requestDialog(final String moduleId, int requestType) {
		final Activity host = FrameworkWrapper.getActivity();
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDialog(host, moduleId);
			}
		});
	}

	private static void showDialog(Activity host, String moduleId) {
		String backend = backends.get(moduleId);
		if (backend == null) {
			return;
		}
		HashMap<String, String> data = backendData.get(moduleId);
		if (backend.endsWith("DialogBackendMetaConfig")) {
			String picked = pickBackend(data);
			if (picked != null) {
				showDialog(host, picked);
			}
		} else if (backend.endsWith("DialogBackendInfo")) {
			new AlertDialog.Builder(host)
					.setTitle(data.get("info.title"))
					.setMessage(data.get("info.message"))
					.setPositiveButton(data.get("info.back.button"), null)
					.setNeutralButton(data.get("info.policy.button"), openUrl(host, data.get("info.policy.url")))
					.show();
		} else if (backend.endsWith("DialogBackendFacebookLike")) {
			new AlertDialog.Builder(host)
					.setTitle(data.get("facebook.title"))
					.setMessage(data.get("facebook.message"))
					.setPositiveButton(data.get("facebook.like.button"), openUrl(host, data.get("facebook.like.url")))
					.setNegativeButton(data.get("facebook.back.button"), null)
					.show();
		} else if (backend.endsWith("DialogBackendRateMe")) {
			new AlertDialog.Builder(host)
					.setTitle(data.get("rateme.title"))
					.setMessage(data.get("rateme.message"))
					.setPositiveButton(data.get("rateme.rate.button"), openUrl(host, data.get("rateme.url")))
					.setNegativeButton(data.get("rateme.later.button"), null)
					.show();
		}
	}

	/** One of backend.0, backend.1, ..., each as likely as its "<name>.weight" (1 if not given). */
	private static String pickBackend(HashMap<String, String> data) {
		int total = 0;
		for (int i = 0; data.containsKey("backend." + i); i++) {
			total += weight(data, data.get("backend." + i));
		}
		if (total <= 0) {
			return null;
		}
		int r = random.nextInt(total);
		for (int i = 0; ; i++) {
			String name = data.get("backend." + i);
			r -= weight(data, name);
			if (r < 0) {
				return name;
			}
		}
	}

	private static int weight(HashMap<String, String> data, String name) {
		String weight = data.get(name + ".weight");
		return weight != null ? Math.max(0, Integer.parseInt(weight.trim())) : 1;
	}

	private static DialogInterface.OnClickListener openUrl(final Activity host, final String url) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.w("DialogManager", "No activity to open " + url, e);
				}
			}
		};
	}
}
