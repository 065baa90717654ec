package evririo.memorygame.utils;

import android.content.Context;

/**
 * Made by the games on start; each sound is played through PlaySound, so it holds nothing.
 */
public class SoundManager {

    public SoundManager(Context context) {
    }
}
