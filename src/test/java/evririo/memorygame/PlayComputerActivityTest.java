/*
 * Plays against the computer. After a miss, computersPause gives the computer time to make its
 * move, then settle runs the check of that move.
 */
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayComputerActivityTest {

    @Test
    public void theComputerTakesItsTurnAfterAMiss() throws Exception {
        PlayComputerActivity game = start(PlayComputerActivity.class);
        List<ImageView[]> pairs = pairs(game);
        turn(pairs.get(0)[0], pairs.get(1)[0]);
        assertTrue(highlighted(game, R.id.compicon));

        // One simulated second lets the computer turn its two cards; the player's missed cards are
        // already face down again, so exactly 2 cards show a face.
        computersPause();
        int faceUp = 0;
        for (ImageView[] pair : pairs) {
            for (ImageView card : pair) {
                faceUp += shown(card) == R.mipmap.delect ? 0 : 1;
            }
        }
        assertEquals(2, faceUp);
        settle();
        // The computer either missed and handed back the turn, or took its pair.
        assertTrue(highlighted(game, R.id.your_icon) || text(game, R.id.CountCom).equals("1"));
    }

    @Test
    public void theComputerTakesTheLastPairsAndPlayAgainStartsWithPlayerOne() throws Exception {
        PlayComputerActivity game = start(PlayComputerActivity.class);
        // The loop stops after 100 moves at most, so a game that never ends fails on the scores
        // instead of looping forever.
        for (int move = 0; move < 100 && result() == null; move++) {
            if (highlighted(game, R.id.your_icon)) {
                List<ImageView[]> left = new ArrayList<ImageView[]>();
                for (ImageView[] pair : pairs(game)) {
                    if (pair[0].getVisibility() == View.VISIBLE) {
                        left.add(pair);
                    }
                }
                // While more than 2 pairs are left, the player takes the first one; with 2 left,
                // the player taps cards of different faces, a miss, so only the computer can take
                // the last two and the score ends 6 to 2.
                turn(left.get(0)[0], left.get(left.size() > 2 ? 0 : 1)[1]);
            } else {
                computersPause();
                settle();
            }
        }
        assertEquals("6", text(game, R.id.CountYou));
        assertEquals("2", text(game, R.id.CountCom));
        assertEquals(game.getString(R.string.msg_p1win), resultText());

        // After Play Again, a pair scores for player one, who keeps the turn.
        result().findViewById(R.id.Play_Again).performClick();
        ImageView[] pair = pairs(game).get(0);
        turn(pair[0], pair[1]);
        assertEquals("1", text(game, R.id.CountYou));
        assertTrue(highlighted(game, R.id.your_icon));
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void comingBackDealsAFreshBoardFromNil() throws Exception {
        PlayComputerActivity game = comeBackAfterAPair(PlayComputerActivity.class);
        assertEquals("0", text(game, R.id.CountYou));
        assertEquals(150, card(game, 0, 0).getLayoutParams().width);
    }

    private static void computersPause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
