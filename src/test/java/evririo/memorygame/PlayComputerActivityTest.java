package evririo.memorygame;

import static evririo.memorygame.Games.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayComputerActivityTest {

    @Test
    public void theComputerTakesItsTurnAfterAMiss() throws Exception {
        PlayComputerActivity game = start(PlayComputerActivity.class);
        List<ImageView[]> pairs = pairs(game);
        turn(pairs.get(0)[0], pairs.get(1)[0]);
        assertTrue(highlighted(game, R.id.compicon));

        computersPause();
        int faceUp = 0;
        for (ImageView[] pair : pairs) {
            for (ImageView card : pair) {
                faceUp += shown(card) == R.mipmap.delect ? 0 : 1;
            }
        }
        assertEquals(2, faceUp);
        settle();
        assertTrue(highlighted(game, R.id.your_icon) || text(game, R.id.CountCom).equals("1"));
    }

    @Test
    public void aWholeGameAgainstTheComputerEndsInTheResult() throws Exception {
        PlayComputerActivity game = start(PlayComputerActivity.class);
        List<ImageView[]> pairs = pairs(game);
        turn(pairs.get(0)[0], pairs.get(1)[0]);
        for (int move = 0; move < 40 && result() == null; move++) {
            if (highlighted(game, R.id.your_icon)) {
                for (ImageView[] pair : pairs) {
                    if (pair[0].getVisibility() == View.VISIBLE) {
                        turn(pair[0], pair[1]);
                        break;
                    }
                }
            } else {
                computersPause();
                settle();
            }
        }
        int you = Integer.parseInt(text(game, R.id.CountYou));
        int computer = Integer.parseInt(text(game, R.id.CountCom));
        assertEquals(8, you + computer);
        assertEquals(game.getString(you > computer ? R.string.msg_p1win
                : you < computer ? R.string.msg_p2win : R.string.msg_draw), resultText());
    }

    private static void computersPause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
