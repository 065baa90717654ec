/*
 * Checks that the launcher intent opens StartActivity and that each of its buttons starts the
 * right game with X 4, Y 4 and POS 1.
 */
package evririo.memorygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachButtonStartsItsGameAtLevelOne() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("evririo.memorygame");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        int[] buttons = {R.id.two_players, R.id.three_players, R.id.computer};
        Class<?>[] games = {Manager.class, Manager_Player_threeActivity.class, PlayComputerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the oldest recorded start, so each pass of the loop
            // reads only the start from its own button's click.
            Intent started = shadowOf(start).getNextStartedActivity();
            assertEquals(games[i].getName(), started.getComponent().getClassName());
            assertEquals(4, started.getIntExtra("X", 0));
            assertEquals(4, started.getIntExtra("Y", 0));
            assertEquals(1, started.getIntExtra("POS", 0));
            // Only the two-player game is actually started from that intent, to show that the
            // extras give a 4 by 4 board: 8 faces and a card at column 3, row 3 (id 303).
            if (i == 0) {
                Activity game = Robolectric.buildActivity(Manager.class, started).setup().get();
                assertEquals(8, Games.pairs(game).size());
                assertNotNull(Games.card(game, 3, 3));
            }
        }
    }
}
