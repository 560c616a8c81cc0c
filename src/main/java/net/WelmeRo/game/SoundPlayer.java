/*
 * Plays sound effects that each have numbered variants. The constructor finds out how many
 * variants each effect has by probing resources "/" + prefix + name + "-N.aif" from N = 1 until
 * one is missing. play picks a random variant other than the last one played, and clips are loaded
 * on first use and cached. stop halts only the clip started most recently.
 */
package net.WelmeRo.game;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.util.Random;

/**
La classe SoundPlayer prend en charge les effets sonores du GUI.
*/

public class SoundPlayer {

    /**
     * lastPlayed holds the last variant number per effect (-1 before any); clipCounts holds the
     * number of variants found.
     */
    private int[] lastPlayed, clipCounts;

    /**
     * Clip cache indexed by variant number minus 1; each row has one spare slot.
     */
    private AudioClip[][] clips;

    /**
     * Static, so every new SoundPlayer replaces the generator for all instances.
     */
    private static Random random;

    private int soundCount;

    private String[] soundNames;

    private String resourcePrefix;

    private AudioClip current;

    /*
    @param resourcePrefix
                  préfixe du chemin des effets sonores.
    @param soundNames
                  noms des effets sonores, sans suffixe numérique. Les clips
                  d'un effet sont numérotés à partir de 1.
    */
    SoundPlayer(String resourcePrefix, String[] soundNames, Random random_) {
        soundCount = soundNames.length;
        lastPlayed = new int[soundCount];

        clipCounts = new int[soundCount];
        clips = new AudioClip[soundCount][];

        this.soundNames = soundNames;
        this.resourcePrefix = resourcePrefix;

        random = random_;

        for (int i = 0; i < soundCount; i++) {
            int j = 0;

            // On teste simplement si une ressource revient nulle.

            while (getClipUrl(i, ++j) != null)
                ;

            lastPlayed[i] = -1;
            clipCounts[i] = j - 1;
            clips[i] = new AudioClip[j];
        }
    }

    /**
     * An index out of range, or an effect with no variants, throws IllegalArgumentException. One
     * variant always plays 1; otherwise the draw repeats until it differs from the last, so with 3
     * variants after variant 2 only 1 or 3 can play.
     */
    public final void play(int sound) {
        if (isInvalid(sound))
            throw new IllegalArgumentException();

        int v, lastPlayedClip = lastPlayed[sound];

        if (clipCounts[sound] <= 1)
            v = 1;
        else {
            do
                v = 1 + random.nextInt(clipCounts[sound]);
            while (v == lastPlayedClip);
        }

        playClip(sound, v);
    }

    private boolean isInvalid(int sound) {
        return ( !(sound >= 0 && sound < soundCount)
            || clipCounts[sound] == 0);
    }

    /**
     * current and lastPlayed change only when a clip actually started; a missing URL or a failed
     * load returns quietly.
     */
    private void playClip(int sound, int v) {
        if (isInvalid(sound) || v > clipCounts[sound])
            throw new IllegalArgumentException();

        URL url;
        if ( (url = getClipUrl(sound, v)) == null)
            return;

        if (clips[sound][v - 1] == null)
            clips[sound][v - 1] = Applet.newAudioClip(url);

        if (clips[sound][v - 1] == null)
            return;

        clips[sound][v - 1].play();
        current = clips[sound][v - 1];
        lastPlayed[sound] = v;
    }

    /**
     * Clips started before the latest one keep playing.
     */
    public final void stop() {
        if (current != null)
            current.stop();
    }

    /**
     * For example, prefix "sounds/", name "deal" and v 2 give "/sounds/deal-2.aif".
     */
    private URL getClipUrl(int sound, int v) {
        String clipName = resourcePrefix + soundNames[sound] + '-' + v
            + ".aif";

        return getClass().getResource("/" + clipName);
    }
}
