/*
 * Plays game sounds with one MediaPlayer per sound id, and records state in the table it shares
 * with Sound. prefetch creates a player, play starts it and sets state 0, and stop sets state 1
 * and then releases the player or rewinds it depending on flag bit 2. mute pauses the players that
 * are playing and sets state 3; resume restarts only those. loadSounds matches the players to each
 * sound's cache state, and onCompletion finds the id of a finished player and reports it to Sound.
 * The constructor reads Sound.soundTable, so that table must be filled first.
 */
package com.hg.casinocrime.sound;

import android.media.MediaPlayer;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.Main;

/**
 * Each sound occupies 11 ints in the sound table: [0] player state,
 * [1] flags, [2] type, [9] cache state.
 */
public class AndroidSound implements ISound, MediaPlayer.OnCompletionListener {

	/**
	 * Holds the same array as Sound.soundTable, so state written here is seen there too.
	 */
	private static int[]				soundTable			= null;

	/**
	 * One player per sound id; null until prefetched and again after release.
	 */
	public static MediaPlayer[]	sounds				= null;

	private static int				bgm				= 0;

	public AndroidSound() {
		soundTable = Sound.soundTable;
		// One player slot per 11-int record; for example, 110 ints give 10 slots.
		sounds = new MediaPlayer[soundTable.length / 11];
	}

	public void prefetch(int id) {
		try {

			int stOffset = id * 11;
			int flags = soundTable[stOffset + 1];
			MediaPlayer sound = sounds[id];

			// Nothing is done when a player already exists or when the flags are -1.
			if (sound != null || flags == -1) {
				return;
			}

			// Every sound type goes through the default branch.
			switch (soundTable[stOffset + 2]) {
			default:
				// MediaPlayer.create returns null on failure, and the next calls then throw into
				// the outer catch, which leaves the slot null.
				sounds[id] = MediaPlayer.create(Main.getInstance(), Sound
						.getSoundResource(id));
				try {
					sounds[id].setLooping(false);
				} catch (Throwable e) {}
				// Completion events go to onCompletion, which maps the player back to its id.
				sounds[id].setOnCompletionListener(this);
			}
		} catch (Throwable t) {}
	}

	public void play(int id) {
		try {
			final MediaPlayer sound = sounds[id];
			if (sound != null) {
				// Only prefetched sounds play; a null slot does nothing.
				sound.start();
				soundTable[id * 11 + 0] = 0;
			}
		} catch (Throwable t) {
			HG.handleError(t, "JSR135Sound.PLAY" + id + "(#" + t + ")");
		}
	}

	public void stop(int id) {
		try {
			final int stOffset = id * 11;
			final MediaPlayer sound = sounds[id];
			// The state is set to stopped before the player is checked, so a null player still
			// gets state 1 before the outer catch swallows the exception.
			soundTable[stOffset + 0] = 1;

			if (sound.isPlaying()) {
				sound.stop();

				// without flag 2 the player is released, otherwise rewound for reuse
				if ((soundTable[stOffset + 1] & 2) == 0) {
					try {
						sound.setOnCompletionListener(null);
						sound.release();
						sounds[id] = null;
					} catch (Throwable t) {
						HG.handleError(t, "JSR135Sound.stop(" + id + ")#close");
					}
				} else {
					try {
						// A stopped MediaPlayer must be prepared again before it can start, so the
						// player is prepared and then rewound to the start.
						sound.prepare();
						sound.seekTo(0);
					} catch (Exception e) {}
				}
			}
		} catch (Throwable t) {}
	}

	public void mute() {
		for (int i = 0; i < Sound.soundCount; i++) {
			if (sounds[i] != null && sounds[i].isPlaying()) {
				sounds[i].pause();
				// State 3 marks a sound paused by mute, so resume restarts only those.
				soundTable[i * 11 + 0] = 3;
			}
		}

	}

	public void resume() {
		for (int i = 0; i < Sound.soundCount; i++) {
			if (soundTable[i * 11 + 0] == 3) {
				// The state is reset even if the player was released in the meantime.
				soundTable[i * 11 + 0] = 0;
				if (sounds[i] != null) {
					sounds[i].start();
				}
			}
		}
	}

	public void loadSounds() {
		// Progress runs from 90 upward; for example, with 20 sounds the last one reports 90 + 19 *
		// 10 / 20 = 99.
		int loadingStateBegin = 90;
		for (int i = 0; i < sounds.length; i++) {
			final int stoffset = i * 11;

			// Cache state 0 releases the player and state 1 loads it if it is missing; any other
			// value is left alone.
			if (soundTable[stoffset + 9] == 0) {
				if (sounds[i] != null) {
					sounds[i].release();
				}
				sounds[i] = null;
			} else if (soundTable[stoffset + 9] == 1
					&& sounds[i] == null) {
				prefetch(i);
			}
			HG.updateLoadingProgress(loadingStateBegin + (i * 10 / sounds.length));
		}
	}

	public void updateOptionsVolume(int optionGroup, int soundid) {
	
	}

	public void updateOptions() {
	
	}

	public void onCompletion(MediaPlayer mp) {
		try {
			int id = -1;
			// Finds the id by comparing player references; a player not in the array is ignored.
			for (int i = 0; i < Sound.soundCount; i++) {
				if (sounds[i] == mp) {
					id = i;
					break;
				}
			}
			if (id != -1) {
				Sound.onSoundFinished(id);
			}
		} catch (Throwable t) {
			HG.handleError(t, "JSR135Sound.playerUpdate");
		}

	}
}
