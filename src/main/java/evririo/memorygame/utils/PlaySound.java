package evririo.memorygame.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class PlaySound {

    /**
     * Plays the raw sound once and frees its player when it ends. A sound that cannot be opened
     * (MediaPlayer.create gives null) is skipped, and the game goes on.
     */
    public static void play(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
