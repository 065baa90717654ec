/*
 * Plays the two-player game as a user would: it taps cards, lets settle run the game's delayed
 * check, then reads the scores, the highlighted player icon and the result dialog. Most tests
 * start at level 1 through Games.
 */
package evririo.memorygame;

import static evririo.memorygame.Games.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    @Test
    public void playsFromTheDealToTheResultAndTheNextLevel() throws Exception {
        Manager game = start(Manager.class);
        List<ImageView[]> pairs = pairs(game);
        // Level 1 is 4 by 4, so its 16 cards hold 8 faces.
        assertEquals(8, pairs.size());
        assertTrue(highlighted(game, R.id.your_icon));

        // A pair hides both cards, sets player one's score to 1 and leaves the turn with player
        // one.
        turn(pairs.get(0)[0], pairs.get(0)[1]);
        assertEquals(View.INVISIBLE, pairs.get(0)[0].getVisibility());
        assertEquals(View.INVISIBLE, pairs.get(0)[1].getVisibility());
        assertEquals("1", text(game, R.id.CountYou));
        assertTrue(highlighted(game, R.id.your_icon));

        // These two cards show different faces, so this is a miss: both turn back to the face-down
        // image delect, stay on the board, and player two moves next.
        turn(pairs.get(1)[0], pairs.get(2)[0]);
        assertEquals(R.mipmap.delect, shown(pairs.get(1)[0]));
        assertEquals(R.mipmap.delect, shown(pairs.get(2)[0]));
        assertEquals(View.VISIBLE, pairs.get(1)[0].getVisibility());
        assertTrue(highlighted(game, R.id.compicon));

        // Player two takes the 7 pairs that are left and wins 7 to 1.
        for (int pair = 1; pair < 8; pair++) {
            turn(pairs.get(pair)[0], pairs.get(pair)[1]);
        }
        assertEquals("7", text(game, R.id.CountCom));
        assertEquals(game.getString(R.string.msg_p2win), resultText());

        // Next Level deals 20 cards in 10 faces, with a card at column 3, row 4 (id 304), and sets
        // both scores back to 0.
        result().findViewById(R.id.NextLevel).performClick();
        assertEquals(10, pairs(game).size());
        assertNotNull(card(game, 3, 4));
        assertEquals("0", text(game, R.id.CountYou));
        assertEquals("0", text(game, R.id.CountCom));
    }

    @Test
    public void dealsEachFaceExactlyTwice() throws Exception {
        // There are 16 cards over 8 faces, so if every face has a second card, each face was dealt
        // exactly twice.
        for (ImageView[] pair : pairs(start(Manager.class))) {
            assertNotNull(pair[1]);
        }
    }

    @Test
    public void aSecondTapOnTheOpenCardIsNoTurn() throws Exception {
        Manager game = start(Manager.class);
        ImageView[] pair = pairs(game).get(0);
        pair[0].performClick();
        // Tapping the open card again doesn't count as the second card, so the partner still
        // completes the pair.
        pair[0].performClick();
        pair[1].performClick();
        settle();
        assertEquals(View.INVISIBLE, pair[0].getVisibility());
        assertEquals(View.INVISIBLE, pair[1].getVisibility());
        assertEquals("1", text(game, R.id.CountYou));
    }

    @Test
    public void tapsWhileTwoCardsAreUpAreIgnored() throws Exception {
        Manager game = start(Manager.class);
        List<ImageView[]> pairs = pairs(game);
        pairs.get(0)[0].performClick();
        pairs.get(1)[0].performClick();
        // This third tap comes before the check runs, so that card stays face down and the first
        // two are still judged a miss.
        pairs.get(0)[1].performClick();
        assertEquals(R.mipmap.delect, shown(pairs.get(0)[1]));
        settle();
        assertEquals(View.VISIBLE, pairs.get(0)[0].getVisibility());
        assertTrue(highlighted(game, R.id.compicon));
    }

    @Test
    public void aTieIsADrawAndPlayAgainDealsTheSameSizeFromNil() throws Exception {
        Manager game = start(Manager.class);
        // Player one takes 4 pairs and then misses; player two takes the other 4.
        playToATie(pairs(game));
        assertEquals(game.getString(R.string.msg_draw), resultText());

        result().findViewById(R.id.Play_Again).performClick();
        assertEquals(8, pairs(game).size());
        assertEquals(View.VISIBLE, card(game, 0, 0).getVisibility());
        assertEquals("0", text(game, R.id.CountCom));
    }

    @Test
    public void afterTheLastLevelFinishClosesTheGame() throws Exception {
        // Level 7 is 6 by 8, which makes 24 pairs; as the last level, its dialog hides Next Level.
        Intent levelSeven = new Intent().putExtra("X", 6).putExtra("Y", 8).putExtra("POS", 7);
        Manager game = Robolectric.buildActivity(Manager.class, levelSeven).setup().get();
        for (ImageView[] pair : pairs(game)) {
            turn(pair[0], pair[1]);
        }
        assertEquals(View.GONE, result().findViewById(R.id.NextLevel).getVisibility());
        result().findViewById(R.id.Finish).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void comingBackDealsAFreshBoardOfTheSameSizeFromNil() throws Exception {
        // Pausing and resuming deals the board again at the same size with both scores at 0; at
        // 440 dpi each card is 150 px wide.
        Manager game = comeBackAfterAPair(Manager.class);
        List<ImageView[]> pairs = pairs(game);
        assertEquals(8, pairs.size());
        assertEquals("0", text(game, R.id.CountYou));
        assertEquals(150, card(game, 0, 0).getLayoutParams().width);
        for (ImageView[] pair : pairs) {
            assertEquals(View.VISIBLE, pair[0].getVisibility());
            assertEquals(View.VISIBLE, pair[1].getVisibility());
        }
    }
}
