/*
 * Loads a flat table of per-sound properties from the resource "st" and decides whether, and
 * which, sound to start before handing playback to an engine created in init. readSoundTable must
 * run before init, because init walks soundTable using soundCount. init also allocates the queue,
 * so clearQueue, queueSound and updateQueue need init to have run first. A play request first
 * follows the sound's alternate, then is filtered by the option flags and by what is already
 * playing, and is finally prefetched and started on the engine. onSoundFinished chains looping and
 * follow-up sounds, and updateQueue plays at most one queued sound per call, picked by priority.
 */
package com.hg.casinocrime.sound;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.R;
import com.hg.casinocrime.util.Util;

import java.io.DataInputStream;
import java.io.IOException;

public final class Sound {

    /**
     * Each sound owns a row of PROPERTY_COUNT ints in soundTable, and these constants are offsets
     * within that row; for example, sound 3's group is at 3 * 11 + 4 = 37.
     */
    public static final int PROPERTY_STATE      = 0;
    public static final int PROPERTY_FLAGS      = 1;
    public static final int PROPERTY_TYPE       = 2;
    public static final int PROPERTY_PRIORITY   = 3;
    public static final int PROPERTY_GROUP      = 4;
    public static final int PROPERTY_NEXT       = 5;
    public static final int PROPERTY_LENGTH     = 6;
    public static final int PROPERTY_VCONTROL   = 7;
    public static final int PROPERTY_RESUME     = 8;
    public static final int PROPERTY_REQUESTED  = 9;
    public static final int PROPERTY_ALTERNATE  = 10;
    public static final int PROPERTY_COUNT      = 11;

    // flags
    public static final int FLAG_PREFETCH = 0x01;
    /**
     * Bit flags stored in the PROPERTY_FLAGS slot; readSoundTable ORs FLAG_PREFETCH and FLAG_KEEP
     * into every row.
     */
    public static final int FLAG_KEEP     = 0x02;
    public static final int FLAG_THREADED = 0x04;
    public static final int FLAG_LOOP     = 0x08;
    /**
     * play uses this bit to tell music, which is limited per group, from effects, which are
     * limited by a global count.
     */
    public static final int FLAG_MUSIC   = 0x10;
    public static final int FLAG_SOUND    = 0x20;
    /**
     * Mask 0x30 that play uses to keep only the music and sound bits of a row's flags.
     */
    public static final int FLAG_SOUND_AND_MUSIC =(FLAG_MUSIC | FLAG_SOUND);

    // queue
    private static final int QUEUELENGTH        = 20;
    /**
     * Each queue slot holds a sound id and a countdown; an id of -1 marks the slot free.
     */
    private static final int QUEUE_MAX_PROPS    = 2;
    private static final int QUEUE_SOUND_ID     = 0;
    private static final int QUEUE_SOUND_TIMER  = 1;
    /**
     * The timer starts at 2 and updateQueue decrements it before checking, so an entry can be
     * chosen on two calls (timer 1, then 0) and is dropped on the third (timer -1).
     */
    private static final int QUEUE_MAX_TICKS_LIFE = 2;

    // sound states
    public static final int STATE_PLAYING   = 0;
    /**
     * readSoundTable initialises every row's state to -1 (STATE_UNDEFINED); this class only ever
     * compares the state against STATE_PLAYING.
     */
    public static final int STATE_STOPPED   = 1;
    public static final int STATE_FINISHED  = 2;
    public static final int STATE_RESUMABLE = 3;
    public static final int STATE_START     = 4;
    public static final int STATE_UNDEFINED = -1;

    // sound formats
    public static final int FILE_TYPE_MIDI  = 0x01;
    public static final int FILE_TYPE_AMR   = 0x02;
    public static final int FILE_TYPE_OTT   = 0x03;
    public static final int FILE_TYPE_MMF   = 0x04;
    public static final int FILE_TYPE_SPF   = 0x05;
    public static final int FILE_TYPE_WAV   = 0x06;
    public static final int FILE_TYPE_MP3   = 0x07;

    /**
     * Stays open between getSoundData calls so successive requests keep reading forward;
     * currentPackedSound holds the id of the last record header read, and -1 right after the
     * stream is opened.
     */
    private static DataInputStream psIn = null;		//stream for packed sound file
    private static int currentPackedSound = -1;

    protected static int soundCount = 0;
    /**
     * Flat array of soundCount * PROPERTY_COUNT ints, filled by readSoundTable.
     */
    protected static int[] soundTable = null;
    protected static long[] soundTimeout = null;
    private static ISound soundEngine = null;
    /**
     * Group that setBackgroundLoopGroup last selected, or that onSoundFinished last set for a
     * looping follow-up; -1 means none.
     */
    private static int backgroundGroup = -1;
    /**
     * Id actually handed to the engine by the last play (after the alternate redirect), together
     * with its group; stop and stopAll reset both to -1.
     */
    private static int playingSound = -1;
    private static int playingGroup = -1;
    private static long frameTimeout = -1;

	private static int[][] soundQueue = null;

    /**
     * Reads a short count, then for each sound a flags byte. A flags byte of -1 means the sound is
     * absent and no further bytes follow for it. Otherwise it reads type, priority, group and next
     * as bytes, length as an int, then vcontrol and alternate as bytes; the resume slot is never
     * read. Any error is passed to HG.handleError, which can leave the table partly filled.
     */
    public static final void readSoundTable() {
        try {
            DataInputStream in = new DataInputStream(Util.getResourceAsStream("/" + "st"));
            soundCount = in.readShort();
            soundTable = new int[soundCount * PROPERTY_COUNT];
            soundTimeout = new long[soundCount];
            for (int s = 0; s < soundCount; s++) {
                int offs = s * PROPERTY_COUNT;
                // readByte sign-extends, so a stored 0xFF arrives as -1 and takes the absent
                // branch.
                soundTable[offs + PROPERTY_FLAGS] = in.readByte();
                if (soundTable[offs + PROPERTY_FLAGS] != -1) {
                    soundTable[offs + PROPERTY_TYPE] = in.readByte();
                    soundTable[offs + PROPERTY_PRIORITY] = in.readByte();
                    soundTable[offs + PROPERTY_GROUP] = in.readByte();
                    soundTable[offs + PROPERTY_NEXT] = in.readByte();
                    soundTable[offs + PROPERTY_LENGTH] = in.readInt();
                    soundTable[offs + PROPERTY_VCONTROL] = in.readByte();
                    soundTable[offs + PROPERTY_REQUESTED] = 0;
                    soundTable[offs + PROPERTY_STATE] = -1;
                    soundTable[offs + PROPERTY_ALTERNATE] = in.readByte();
                } else {
                    // this sound is not available!
                    soundTable[offs + PROPERTY_FLAGS] = 0;
                    soundTable[offs + PROPERTY_TYPE] = -1;
                    soundTable[offs + PROPERTY_PRIORITY] = 0;
                    soundTable[offs + PROPERTY_GROUP] = -1;
                    soundTable[offs + PROPERTY_NEXT] = -1;
                    soundTable[offs + PROPERTY_LENGTH] = -1;
                    soundTable[offs + PROPERTY_VCONTROL] = -1;
                    soundTable[offs + PROPERTY_REQUESTED] = 0;
                    soundTable[offs + PROPERTY_STATE] = -1;
                    soundTable[offs + PROPERTY_ALTERNATE] = -1;
                }
                // These flags are set after both branches, so absent rows carry them too.
                soundTable[offs + PROPERTY_FLAGS] |= FLAG_PREFETCH;
                soundTable[offs + PROPERTY_FLAGS] |= FLAG_KEEP;
            }
            in.close();
         }
        catch( Throwable t )
        {
            HG.handleError( t, "JSR135Sound.<init>()" );
        }
    }

    /**
     * Creates the engine and prefetches every row whose prefetch flag is set and whose alternate
     * is not -1. Because readSoundTable sets the prefetch flag on every row, only the alternate
     * test actually filters. Errors are reported through HG.handleError.
     */
    public static void init() {
    	try
    	{
    		soundEngine = new AndroidSound();

    		for (int s = 0; s < soundCount; s++) {
    			if ((soundTable[s * PROPERTY_COUNT + PROPERTY_FLAGS] & FLAG_PREFETCH) != 0 && soundTable[s * PROPERTY_COUNT + PROPERTY_ALTERNATE] != -1) {
    				soundEngine.prefetch(s);
    			}
    		}

    		// Closes the packed-sound stream if it was left open, so the next getSoundData call
    		// starts again from the beginning of the file.
    		if (psIn != null) {
    			psIn.close();
    			psIn = null;
    		}


    		soundQueue = new int[QUEUELENGTH][QUEUE_MAX_PROPS];
    		// The queue must exist before clearQueue touches it, which is why allocation comes
    		// directly before this call.
    		clearQueue();
    	}
    	catch( Throwable t )
        {
            HG.handleError( t, "Sound.init()" );
        }
    }

    /**
     * Maps sound ids 0 to 19 to raw resource ids; any other id gives -1.
     */
    protected static int getSoundResource(int id) throws IOException {
        int resId;
        switch(id) {
            case 0:
                resId = R.raw.menu_intro;
                break;
            case 1:
                resId = R.raw.menu_loop;
                break;
            case 2:
                resId = R.raw.ingameloop1;
                break;
            case 3:
                resId = R.raw.ingameloop2;
                break;
            case 4:
                resId = R.raw.ingameloop3;
                break;
            case 5:
                resId = R.raw.ingameloop4;
                break;
            case 6:
                resId = R.raw.briefing_loop;
                break;
            case 7:
                resId = R.raw.locked;
                break;
            case 8:
                resId = R.raw.place_object;
                break;
            case 9:
                resId = R.raw.rotate_object;
                break;
            case 10:
                resId = R.raw.slot_machine;
                break;
            case 11:
                resId = R.raw.cash;
                break;
            case 12:
                resId = R.raw.select;
                break;
            case 13:
                resId = R.raw.door;
                break;
            case 14:
                resId = R.raw.drinking;
                break;
            case 15:
                resId = R.raw.eating;
                break;
            case 16:
                resId = R.raw.cheat;
                break;
            case 17:
                resId = R.raw.cards;
                break;
            case 18:
                resId = R.raw.roulette;
                break;
            case 19:
                resId = R.raw.minigame_failed;
                break;
            default:
                resId = -1;
        }

        return resId;
    }

    /**
     * The packed file is a sequence of records, each made of a short id, a short size and then
     * size bytes of data. The loop reads headers and skips bodies until it reaches an id at or
     * beyond the requested one. Since the stream only moves forward, requests are expected in
     * rising id order. If the requested id is not found, the method returns null.
     */
    protected static byte[] getSoundData(int id) throws IOException {
        byte[] buffer = null;
        try {
            int size = -1;
            if (psIn == null) {
                psIn = new DataInputStream(Util.getResourceAsStream("/" + "s"));
                currentPackedSound = -1;
            }
            while (currentPackedSound < id) {		// look for sound data in packed sounds
                currentPackedSound = psIn.readShort();
                size = psIn.readShort();
                if (currentPackedSound < id) { psIn.skip(size); }
            }
            if (currentPackedSound == id) { 				// sound data is here
                if(buffer == null || buffer.length < size) {
                    buffer = new byte[size];
                }
                // read may return fewer bytes than asked for, so the loop keeps reading until the
                // offset reaches size.
                for (int read_amount = 0; read_amount < size;
                     read_amount += psIn.read( buffer, read_amount, size - read_amount )) {}
            }
        } catch( Throwable t ) { 
        	HG.handleError( t, "Sound.getSoundData(" + id + ")" ); 
        }

        return buffer;

    }

    /**
     * Relies on readSoundTable marking absent sounds with type -1.
     */
    public static boolean isSoundAvailable( int sound ) {
        return soundTable[sound * PROPERTY_COUNT + PROPERTY_TYPE] != -1;
    }

    public static void setBackgroundLoopGroup( int group ) {
        setBackgroundLoopGroup( group, true );
    }

    /**
     * Does nothing when the group is unchanged. Otherwise it stops every sound, both effects and
     * music, and records the new group; -1 only stops. A random member of the group is started
     * only when start is true and option 1 or option 3 is nonzero, and play still applies its own
     * checks to that member.
     */
    public static void setBackgroundLoopGroup( int group, boolean start ) {

        if( backgroundGroup != group ) {

            stopAll();

            backgroundGroup = group;
            if( group != -1 ) {

                if( HG.getOption( 4 ) > 0 ) {
                }

                if( HG.getOption( 1 ) != 0 || HG.getOption( 3 ) != 0 ) {

                    if( start ) {
                        playRandom( backgroundGroup );
                    }
                }
            }
        }
    }

    public static int getBackgroundLoopGroup() {
        return backgroundGroup;
    }

    public static int getPlayingSound() {
        return playingSound;
    }

    public static int getPlayingGroup() {
        return playingGroup;
    }

    /**
     * Only the id is reset, because a slot counts as free when its id is -1; stale timers are
     * overwritten by queueSound.
     */
    public static void clearQueue() {
        for (int i = 0; i < QUEUELENGTH; i++) {
            soundQueue[i][QUEUE_SOUND_ID] = -1;
        }
    }

    /**
     * Puts the id into the first free slot; setting i to QUEUELENGTH ends the loop after one
     * insert. When all 20 slots are taken, the request is dropped. The same id may be queued more
     * than once.
     */
    public static void queueSound(int id) {
        if (soundEngine == null) { return; }
        for (int i = 0; i < QUEUELENGTH; i++) {
            if (soundQueue[i][QUEUE_SOUND_ID] == -1) {
                soundQueue[i][QUEUE_SOUND_ID] = id;
                soundQueue[i][QUEUE_SOUND_TIMER] = QUEUE_MAX_TICKS_LIFE;
                i = QUEUELENGTH;
            }
        }
    }

    /**
     * Ages every entry, frees those whose timer reaches -1, and plays the surviving entry with the
     * highest priority. The strict comparison means the earliest slot wins a tie. A sound with a
     * negative priority is never chosen and simply expires. Example: slots holding priorities 3
     * and 5 play the 5; the 3 keeps timer 1 and can still win on the next call.
     */
    public static void updateQueue() {
        if (soundEngine == null) { return; }
        int priority = -1;
        int n = -1;
        for (int i = 0; i < QUEUELENGTH; i++) {
            if(soundQueue[i][QUEUE_SOUND_ID] >= 0) {
                soundQueue[i][QUEUE_SOUND_TIMER]--;
                if (soundQueue[i][QUEUE_SOUND_TIMER] == -1) {
                    soundQueue[i][QUEUE_SOUND_ID] = -1;
                } else {
                    int p = soundTable[soundQueue[i][QUEUE_SOUND_ID] * Sound.PROPERTY_COUNT + Sound.PROPERTY_PRIORITY];
                    if (p > priority) {
                        priority = p;
                        n = i;
                    }
                }
            }
        }

        if (priority >= 0) {
            play(soundQueue[n][QUEUE_SOUND_ID]);
            soundQueue[n][QUEUE_SOUND_ID] = -1;
        }
    }

    /**
     * Silently returns when init has not created the engine; any exception is reported with the
     * id, which may already be the redirected alternate.
     */
    public static final void play( int id ) {
        try
        {
        	if (soundEngine == null) { return; }

            int offs = id * PROPERTY_COUNT;

            // use desired alternative for this sound
            if( soundTable[offs + PROPERTY_ALTERNATE] != -1 ) {
                id = soundTable[offs + PROPERTY_ALTERNATE];
                offs = id * PROPERTY_COUNT;
            }
            if( soundTable[id * PROPERTY_COUNT + PROPERTY_TYPE] != -1 ) {

                // check if sound should play
                // first check user settings
                int type = soundTable[offs + PROPERTY_FLAGS] & FLAG_SOUND_AND_MUSIC;
                if(HG.getOption( 3 ) == 0 ) {
                    if( HG.getOption( 2 ) == 0 ) {
                        type &= ~FLAG_SOUND;
                    }

                    if( HG.getOption( 1 ) == 0 ) {
                        type &= ~FLAG_MUSIC;
                    }
                }

                // next check if this kind of sound is enabled
                if( type != 0 ) {

                    // this one is also playing, don't play again
                    if (soundTable[offs + Sound.PROPERTY_STATE] != Sound.STATE_PLAYING) {

                        // check if the group is not already playing too often
                        if ((soundTable[id * PROPERTY_COUNT + PROPERTY_FLAGS] & FLAG_MUSIC) == FLAG_MUSIC) {
                            // A music group is treated as the run of adjacent rows sharing this
                            // group value. If any row in that run is playing, the request is
                            // dropped. For example, with sounds 2 to 5 all in group 1 and sound 3
                            // playing, play(4) returns. Rows of the same group outside the run are
                            // not checked.
                            int g = soundTable[offs+PROPERTY_GROUP];

                            // look back until the soundgroup changes
                            for (int i=offs-PROPERTY_COUNT;(i>=0)&&
                                    (soundTable[i+PROPERTY_GROUP]==g);i-=PROPERTY_COUNT) {
                                if (soundTable[i+PROPERTY_STATE]==STATE_PLAYING) return;
                            }
                            // look forward until the soundgroup changes
                            int maxOffs = soundTable.length - PROPERTY_COUNT;
                            for (int i=offs+PROPERTY_COUNT;(i<=maxOffs)&&
                                    (soundTable[i+PROPERTY_GROUP]==g);i+=PROPERTY_COUNT) {
                                if (soundTable[i+PROPERTY_STATE]==STATE_PLAYING) return;
                            }
                        } else {
                            // check if playing sounds(only) reached the maximum
                            int n = 0;
                            int m = -1;
                            // Counts the non-music sounds currently marked playing; the request is
                            // dropped once 50 or more are playing.
                            for (int i=0;i<soundCount;i++) {
                                if (soundTable[i*PROPERTY_COUNT+PROPERTY_STATE]==STATE_PLAYING&&
                                        (soundTable[i*PROPERTY_COUNT+PROPERTY_FLAGS]&FLAG_MUSIC)!=FLAG_MUSIC) {
                                    n++;
                                    if (m==-1) {
                                        m=i;
                                    } else {
                                        if (soundTable[i*PROPERTY_COUNT+PROPERTY_PRIORITY]<
                                                soundTable[m*PROPERTY_COUNT+PROPERTY_PRIORITY]) {
                                            m=i;
                                        }
                                    }
                                }
                            } // end for
                            if (n>=50) {
                                    return;
                            }
                        }

                        soundEngine.prefetch(id);
                        soundEngine.play(id);

                        // Closing the stream after each start means the next getSoundData scan
                        // begins from the first record.
                        if( psIn != null ) {
                            psIn.close();
                            psIn = null;
                        }

                        playingSound = id;
                        playingGroup = soundTable[offs+PROPERTY_GROUP];
                    }
                }
            }
        }
        catch( Throwable t )
        {
            HG.handleError( t, "Sound.play(" + id + ")" );
        }
    }

    /**
     * The first pass counts the group's members. The second pass plays the member whose position
     * among them equals Util.random(n). For example, with members 1, 4 and 6 and a random value of
     * 1, sound 4 is played. play may still decline it.
     */
    public static final void playRandom( int group ) {
        int n = 0;
        for( int i = 0; i < soundCount; i++ ) {
            if( soundTable[i * PROPERTY_COUNT + PROPERTY_GROUP] == group ) {
                n++;
            }
        }
        if( n > 0 ) {
            int m = Util.random(n);
            n = 0;
            for( int i = 0; i < soundCount; i++ ) {
                if( soundTable[i * PROPERTY_COUNT + PROPERTY_GROUP] == group ) {
                    if (n == m) {
                        play(i);
                        return;
                    } else {
                        n++;
                    }
                }
            }
        }
    }

    public static final void stop (int id)
    {
        if (soundEngine == null) { return; }
        // Applies the same one-hop alternate mapping as play, so the engine stops the id that play
        // actually started. The playing markers are cleared whichever sound was last recorded.
        int i = (soundTable[id * PROPERTY_COUNT + PROPERTY_ALTERNATE]!=-1?
                soundTable[id * PROPERTY_COUNT + PROPERTY_ALTERNATE]:id);
        soundEngine.stop(i);
        playingGroup = -1;
        playingSound = -1;
    }

    /**
     * Stops any sound that the table marks as playing or whose engine player reports playing,
     * covering both sources of state; AndroidSound.sounds is indexed by sound id here.
     */
    public static final void stopAll() {
        if (soundEngine == null) { return; }
        for( int i = 0; i < soundCount; i++ ) {

            if( soundTable[i*PROPERTY_COUNT + PROPERTY_STATE] == STATE_PLAYING 
                    || (AndroidSound.sounds[i] != null && AndroidSound.sounds[i].isPlaying()) ) {
                soundEngine.stop( i );
            }
        }
        playingGroup = -1;
        playingSound = -1;
    }

    /**
     * Delegates to the engine; does nothing before init, and errors are reported instead of
     * thrown.
     */
    public static final void mute() {
        try
        {
            if (soundEngine == null) { return; }
            soundEngine.mute();
        }
        catch( Throwable t )
        {
            HG.handleError( t, "Sound.mute()" );
        }
    }

    /**
     * Mirrors mute: delegates to the engine, is skipped before init, and reports errors through
     * HG.handleError.
     */
    public static final void resume() {
        try
        {
            if (soundEngine == null) { return; }
            soundEngine.resume();
        }
        catch( Throwable t )
        {
            HG.handleError( t, "Sound.resume()" );
        }
    }

    public static void resetSoundRequests() {
    }

    public static void requestSoundGroup(int group) {
    }

    public static void requestSound(int id) {
    }

    public static void requestSound(int id, boolean request) {
    }

    public static void loadSounds() {
    }

    public static void updateOptions() {
        // Unlike most entry points here, this calls the engine without checking whether init has
        // created it.
        soundEngine.updateOptions();
    }

    public static void updateOptionsVolume(int group, int soundid) {
        soundEngine.updateOptionsVolume(group, soundid);
    }

    public static void updateSounds() {
    }

    /**
     * Stops the finished sound first, through stop's alternate mapping. A looping sound then
     * restarts: a random member of its group when it has a group, otherwise the same id.
     */
    protected static void onSoundFinished( int id ) {
        int offs = id * PROPERTY_COUNT;
        stop( id );
        if ((soundTable[offs + PROPERTY_FLAGS] & FLAG_LOOP)==FLAG_LOOP) {
            int group = soundTable[offs + PROPERTY_GROUP];
            if (group != -1) {
                playRandom( group );
            } else {
                play( id );
            }
        }
        // Independently of looping, a next sound is also started; if that next sound loops, its
        // group becomes the background group without calling stopAll. For example, a non-looping
        // intro whose next is a looping sound in group g sets backgroundGroup to g and plays that
        // sound.
        if( soundTable[offs + PROPERTY_NEXT] != -1 ) {
            int next = soundTable[offs + PROPERTY_NEXT];
            int nextgroup = soundTable[next * PROPERTY_COUNT + PROPERTY_GROUP];
            if( (soundTable[next * PROPERTY_COUNT + PROPERTY_FLAGS] & FLAG_LOOP)==FLAG_LOOP ) {
                backgroundGroup = nextgroup;
            }
            play( next );
        }
    }
}
