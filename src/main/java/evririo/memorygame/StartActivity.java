/*
 * Shows the start screen and, when one of its three buttons is tapped, opens the matching game at
 * level 1 using the extras X, Y and POS.
 */
package evririo.memorygame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: starts the chosen game at level 1.
 */
public class StartActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        findViewById(R.id.two_players).setOnClickListener(this);
        findViewById(R.id.three_players).setOnClickListener(this);
        findViewById(R.id.computer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is neither two_players nor three_players opens PlayComputerActivity;
        // onCreate registers only three buttons, so this last branch is the computer button.
        Class<?> game = v.getId() == R.id.two_players ? Manager.class
                : v.getId() == R.id.three_players ? Manager_Player_threeActivity.class
                : PlayComputerActivity.class;
        // Level 1: the 4x4 board that position(1) gives.
        startActivity(new Intent(this, game).putExtra("X", 4).putExtra("Y", 4).putExtra("POS", 1));
    }
}
