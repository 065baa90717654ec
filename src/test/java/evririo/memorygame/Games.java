package evririo.memorygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the games as their caller does and plays them as a player would. */
final class Games {

    static <T extends Activity> T start(Class<T> game) {
        return launch(game).get();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> game) {
        Intent intent = new Intent().putExtra("X", 4).putExtra("Y", 4).putExtra("POS", 1);
        return Robolectric.buildActivity(game, intent).setup();
    }

    /** Starts the game, takes a pair, then leaves the game and comes back to it. */
    static <T extends Activity> T comeBackAfterAPair(Class<T> game) throws Exception {
        ActivityController<T> controller = launch(game);
        ImageView[] found = pairs(controller.get()).get(0);
        turn(found[0], found[1]);
        return controller.pause().resume().get();
    }

    /** The pairs on the board, read from the deal: each entry holds the two views of one face. */
    static List<ImageView[]> pairs(Activity game) throws Exception {
        Field field = game.getClass().getDeclaredField("cards");
        field.setAccessible(true);
        int[][] cards = (int[][]) field.get(game);
        List<ImageView[]> pairs = new ArrayList<ImageView[]>();
        for (int face = 0; face < cards.length * cards[0].length / 2; face++) {
            pairs.add(new ImageView[2]);
        }
        for (int x = 0; x < cards.length; x++) {
            for (int y = 0; y < cards[x].length; y++) {
                ImageView[] pair = pairs.get(cards[x][y]);
                pair[pair[0] == null ? 0 : 1] = card(game, x, y);
            }
        }
        return pairs;
    }

    static ImageView card(Activity game, int x, int y) {
        return (ImageView) game.findViewById(100 * x + y);
    }

    /** Taps two cards, then lets the game check them after its 800 ms. */
    static void turn(View first, View second) throws InterruptedException {
        first.performClick();
        second.performClick();
        settle();
    }

    /** The player to move takes the first four pairs and misses; the next player takes the rest. */
    static void playToATie(List<ImageView[]> pairs) throws InterruptedException {
        for (ImageView[] pair : pairs) {
            turn(pair[0], pair[1]);
            if (pair == pairs.get(3)) {
                turn(pairs.get(4)[0], pairs.get(5)[0]);
            }
        }
    }

    /** Waits for the game's timer to hand its check to the main thread, then runs it. */
    static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        long end = System.currentTimeMillis() + 5000;
        while (looper.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static boolean highlighted(Activity game, int iconId) {
        return shown((ImageView) game.findViewById(iconId)) == R.mipmap.man_select;
    }

    static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static Dialog result() {
        return ShadowDialog.getLatestDialog();
    }

    static String resultText() {
        return ((TextView) result().findViewById(R.id.Whowonthe_Game)).getText().toString();
    }

    private Games() {
    }
}
