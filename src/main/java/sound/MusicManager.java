package sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds: track 0 the menu music, looped; track 1 the tap. A player that cannot be made
 * (no audio device) stays null and its track is silent; the playing and mute state still work.
 */
public final class MusicManager {
    private static final String[] TRACKS = {"/menu_music.wav", "/tap.wav"};
    private static MusicManager instance;
    private final Player[] players = new Player[TRACKS.length];
    private boolean muted = false;
    private boolean playing = false;

    public static MusicManager getInstance() {
        if (instance == null)
            instance = new MusicManager();
        return instance;
    }

    public void init() {
        for (int i = 0; i < TRACKS.length; i++) {
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(TRACKS[i]), "audio/x-wav");
                players[i].realize();
                players[i].prefetch();
                if (i == 0)
                    players[i].setLoopCount(-1);
            } catch (Throwable e) {
                players[i] = null;
            }
        }
    }

    /** Starts a track from its beginning, unless muted; track 0 then counts as playing. */
    public void play(int track) {
        if (muted)
            return;
        if (track == 0)
            playing = true;
        try {
            if (players[track] != null) {
                players[track].stop();
                players[track].setMediaTime(0);
                players[track].start();
            }
        } catch (Throwable e) {
            players[track] = null;
        }
    }

    public void pause() {
        playing = false;
        try {
            if (players[0] != null)
                players[0].stop();
        } catch (Throwable e) {
            players[0] = null;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Muting stops the music. */
    public void toggleMute() {
        muted = !muted;
        if (muted)
            pause();
    }
}
