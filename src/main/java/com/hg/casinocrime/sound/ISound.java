package com.hg.casinocrime.sound;

/**
 * The playback engine Sound calls through; AndroidSound implements it. Ids index the sound table.
 */
public interface ISound {

	public void prefetch(int id);

	public void play(int id);

	public void stop(int id);

	public void mute();

	public void resume();

	public void updateOptionsVolume(int optionGroup, int soundid);

	public void updateOptions();
}
