/*
 * Plays the three-player game the same way. It checks that each miss passes the turn from player
 * one to two to three and back, and that the result names a single top scorer or calls a draw.
 */
package evririo.memorygame;

import static evririo.memorygame.Games.*;
import static org.junit.Assert.*;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Manager_Player_threeActivityTest {

    @Test
    public void theTurnGoesRoundAndPlayerThreeWinsAlone() throws Exception {
        Manager_Player_threeActivity game = start(Manager_Player_threeActivity.class);
        List<ImageView[]> pairs = pairs(game);
        assertEquals(8, pairs.size());
        assertTrue(highlighted(game, R.id.your_icon));

        // Two misses in a row on the same cards move the highlight to player two and then to
        // player three.
        turn(pairs.get(0)[0], pairs.get(1)[0]);
        assertTrue(highlighted(game, R.id.compicon));
        turn(pairs.get(0)[0], pairs.get(1)[0]);
        assertTrue(highlighted(game, R.id.Player_three));

        turn(pairs.get(0)[0], pairs.get(0)[1]);
        assertEquals("1", text(game, R.id.Count_three));
        assertTrue(highlighted(game, R.id.Player_three));

        // Player three's miss brings the turn back to player one; the next two misses return it to
        // player three, who takes pairs 1 to 7 for 8 in all.
        turn(pairs.get(1)[0], pairs.get(2)[0]);
        assertTrue(highlighted(game, R.id.your_icon));
        turn(pairs.get(1)[0], pairs.get(2)[0]);
        turn(pairs.get(1)[0], pairs.get(2)[0]);
        for (int pair = 1; pair < 8; pair++) {
            turn(pairs.get(pair)[0], pairs.get(pair)[1]);
        }
        assertEquals("8", text(game, R.id.Count_three));
        assertEquals("0", text(game, R.id.CountYou));
        assertEquals(game.getString(R.string.msg_p3win), resultText());
    }

    @Test
    public void aTieForTheHighestScoreIsADraw() throws Exception {
        Manager_Player_threeActivity game = start(Manager_Player_threeActivity.class);
        // Players one and two end 4 to 4 and player three has 0, so the top score is shared.
        playToATie(pairs(game));
        assertEquals("4", text(game, R.id.CountYou));
        assertEquals("4", text(game, R.id.CountCom));
        assertEquals(game.getString(R.string.msg_draw), resultText());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void comingBackDealsAFreshBoardFromNil() throws Exception {
        Manager_Player_threeActivity game = comeBackAfterAPair(Manager_Player_threeActivity.class);
        assertEquals("0", text(game, R.id.CountYou));
        assertEquals(150, card(game, 0, 0).getLayoutParams().width);
    }
}
