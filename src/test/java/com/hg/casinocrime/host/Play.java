package com.hg.casinocrime.host;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the program, not a test (`mvn test` leaves it out): runs the launcher activity Main under
 * Robolectric on a 480x800 mdpi portrait screen, presses Play on the more-games screen, then plays the steps of the
 * file given as -Dsteps=FILE, one a line, printing one line per step:
 * <pre>
 * wait N          let N game frames pass (N * 50 ms while no game surface shows)
 * tap X Y         touch the game surface at (X, Y), in its pixels
 * click TEXT      touch the visible view whose text is TEXT (menu and dialog buttons, checkboxes)
 * key CODE        press and release an Android key code (4 BACK, 82 MENU, 19-23 D-pad) or name (BACK)
 * background      send the app to the background (home)
 * foreground      bring it back
 * shot FILE.png   save what the screen shows as a PNG
 * </pre>
 * Blank lines and lines starting with # are skipped. The program's files (its records: options, highscores, saved
 * games) are kept between runs in {@link #DATA}, as a device keeps them: copied in before Main starts and back out
 * when the run ends. Back on the main menu closes the program and ends the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Play {
	/** Where the program's files are kept between runs; deleting it starts afresh. */
	public static final File DATA = new File("target/play-data");

	@Test
	public void play() throws Exception {
		String stepsFile = System.getProperty("steps");
		if (stepsFile == null || stepsFile.trim().length() == 0) {
			throw new IllegalArgumentException("give the steps file: -Dsteps=FILE");
		}
		List<String> lines = Files.readAllLines(new File(stepsFile).toPath(), StandardCharsets.UTF_8);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		copyFiles(DATA, files);
		try {
			play(stepsFile, lines);
		} finally {
			copyFiles(files, DATA);
		}
	}

	private static void play(String stepsFile, List<String> lines) throws Exception {
		Host host = new Host();
		host.start();
		say("start: Main created; more-games screen shows: " + host.visibleTexts());
		View play = host.click("Play");
		say("start: clicked \"Play\" (" + play.getClass().getSimpleName() + ")");

		int done = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String where = stepsFile + ":" + (i + 1) + ": " + line;
			try {
				say(line + ": " + step(host, line));
			} catch (Throwable t) {
				say(line + ": FAILED: " + t);
				System.out.flush();
				throw new AssertionError(where + " failed", t);
			}
			done++;
			if (host.isClosed()) {
				say("end: the program closed (Main finished and destroyed); " + done + " steps done");
				return;
			}
		}
		say("end: " + done + " steps done; game thread " + (Host.gameThreadAlive() ? "running" : "not running"));
		host.finish();
	}

	private static String step(Host host, String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String cmd = w[0];
		String arg = w.length > 1 ? w[1].trim() : "";
		switch (cmd) {
		case "wait": {
			int n = Integer.parseInt(arg);
			long posted = host.waitFrames(n);
			host.follow();
			return "waited " + n + " frames (game posted " + posted + "); sounds playing " + Host.playingSounds() + state(host);
		}
		case "tap": {
			String[] xy = arg.split("\\s+");
			int x = Integer.parseInt(xy[0]);
			int y = Integer.parseInt(xy[1]);
			SurfaceView s = host.gameSurface();
			host.tap(x, y);
			return "touched the game surface (" + s.getWidth() + "x" + s.getHeight() + ") at " + x + "," + y + state(host);
		}
		case "click": {
			String text = unquote(arg);
			View v = host.click(text);
			String what = v.getClass().getSimpleName();
			if (v instanceof CompoundButton) {
				what += ", now " + (((CompoundButton) v).isChecked() ? "checked" : "unchecked");
			}
			return "clicked \"" + ((TextView) v).getText() + "\" (" + what + ")" + state(host);
		}
		case "key": {
			int code = keyCode(arg);
			String window = Host.describe(host.topWindow());
			boolean handled = host.key(code);
			return "pressed " + Host.keyName(code) + " (" + code + ") on " + window + (handled ? ", handled" : ", not handled") + state(host);
		}
		case "background":
			host.background();
			return "app in the background (paused, stopped)" + state(host);
		case "foreground":
			host.foreground();
			return "app back in the foreground (restarted, resumed)" + state(host);
		case "shot": {
			File f = new File(unquote(arg));
			host.screenshot(f);
			int[] size = host.screenSize();
			List<String> windows = new ArrayList<String>();
			for (View v : host.windows()) {
				windows.add(Host.describe(v));
			}
			return "saved " + size[0] + "x" + size[1] + " to " + f.getPath() + " (windows " + windows
					+ (host.gameSurface() != null ? ", game surface" : "") + ")";
		}
		default:
			throw new IllegalArgumentException("unknown step \"" + cmd + "\" (wait, tap, click, key, background, foreground, shot)");
		}
	}

	/** Copies the files of one folder into another (made if missing), replacing those of the same name. */
	private static void copyFiles(File from, File to) throws Exception {
		File[] list = from.listFiles();
		to.mkdirs();
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].isFile()) {
				Files.copy(list[i].toPath(), new File(to, list[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static String state(Host host) {
		if (!host.isForeground()) {
			return "";
		}
		return host.gameSurface() != null ? "; the game surface shows" : "; shows " + host.visibleTexts();
	}

	private static int keyCode(String arg) {
		if (arg.matches("-?\\d+")) {
			return Integer.parseInt(arg);
		}
		int code = Host.keyCode(arg);
		if (code < 0) {
			throw new IllegalArgumentException("unknown key \"" + arg + "\"");
		}
		return code;
	}

	private static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	private static void say(String s) {
		System.out.println(s);
	}
}
