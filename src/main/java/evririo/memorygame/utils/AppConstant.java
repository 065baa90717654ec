package evririo.memorygame.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

public class AppConstant {

    private static final long TURN_MILLISECONDS = 250;

    /**
     * Turns the card being opened a quarter round about its vertical axis, back to face the player.
     */
    public static void setAnimationOpen(Context context, ImageView card) {
        ObjectAnimator.ofFloat(card, View.ROTATION_Y, 90f, 0f).setDuration(TURN_MILLISECONDS).start();
    }

    /**
     * The same turn for the two cards of a miss as they go face down again.
     */
    public static void setAnimation(Context context, ImageView first, ImageView second) {
        setAnimationOpen(context, first);
        setAnimationOpen(context, second);
    }

    /**
     * The card side in pixels for a screen density that the games' tables don't list: the size of
     * the next listed density below it (LDPI's below 120 dpi).
     */
    public static int cardSizeFor(int densityDpi) {
        return densityDpi < DisplayMetrics.DENSITY_MEDIUM ? 20
                : densityDpi < DisplayMetrics.DENSITY_TV ? 40
                : densityDpi < DisplayMetrics.DENSITY_280 ? 50
                : densityDpi < DisplayMetrics.DENSITY_360 ? 90
                : densityDpi < DisplayMetrics.DENSITY_560 ? 150 : 180;
    }
}
