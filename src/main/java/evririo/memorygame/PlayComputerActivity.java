/*
 * Runs a two-player memory game on a grid of image cards, with the human as player one and a
 * computer opponent as player two. onResume shuffles the image pool, and newGame builds the grid
 * of ImageViews and deals pair values into cards. Each tap goes through ButtonListener to
 * turnCard, which records the open pair and flips the turn flags; 800 ms after the second card,
 * UpdateCardsHandler checks the pair on the main thread. A match hides both cards and scores for
 * whoever opened them, and that side keeps the turn; on the computer's turn computerTasks taps two
 * cards through the same listener. sizeCount counts down the cards left and shows the result
 * dialog once none remain.
 */
package evririo.memorygame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import evririo.memorygame.utils.AppConstant;
import evririo.memorygame.utils.PlaySound;
import evririo.memorygame.utils.SoundManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlayComputerActivity extends Activity {

    /**
     * Grid size, set by newGame; static, so every instance of the activity shares it.
     */
    private static int COL_COUNT=-1;
    private static int ROW_COUNT=-1;
    /**
     * Guards the open-pair state shared by the timer's post, the handler's check and taps, each of
     * which takes it in a synchronized block.
     */
    private static Object lock=new Object();
    /**
     * Card width and height in pixels, set by getCardSize before the grid is built and read by
     * createImageButton.
     */
    static int cardSize=0;
    static String toastMsg;
    /**
     * Pair value for each cell, indexed [column][row]; each value in 0..cells/2-1 appears twice
     * and is an index into images.
     */
    private int[][] cards;
    private Drawable backImage;
    private TableLayout mainTable;
    /**
     * The first and second card of the pair being opened; both non-null means a check is pending
     * and taps are ignored.
     */
    private Card firstCard;
    private Card secondCard;
    /**
     * totalSize counts the cards still on the board: loadCards sets it to the cell count and
     * sizeCount cuts it by 2 per match.
     */
    int turns, totalSize=0 , score_Size=0;
    private ButtonListener buttonListener;
    private Context context;
    private TextView countYou;
    int countYouN, x, y, size;
    private TextView countCom;
    int countComN;
    private UpdateCardsHandler handler;
    ImageView imageView;
    private List<Integer> images;

    /**
     * selectme picks whose icon to highlight and, when false after a check, starts the computer's
     * move; turn is flipped for each opened pair and read by checkCards to credit a match.
     */
    private boolean selectme =true;

    private SoundManager soundManager;


    private ImageView click;

    private  boolean turn=true;
    private boolean continuePlay =false;
    private boolean firstTime=false;

    /**
     * Scores: firstplayer is the human (turnyou, firstScoreView), secondplayer the computer
     * (turncom, secondScoreView).
     */
    int firstplayer=0;
    int secondplayer=0;
    private TextView firstScoreView;
    private ImageView turnyou;
    private ImageView turncom;

    private AdView adView;
    private TextView secondScoreView;

    /**
     * Created while the activity is built on the main thread, so the delayed runnable in
     * computerTasks runs there and may touch views.
     */
    private final Handler playhandler = new Handler();
    private final Runnable mPendingLauncherRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    Animation slide_down;
    Animator slide_up;
    AnimatorSet set;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler = new UpdateCardsHandler();
        setContentView(R.layout.main);
        context = this;
        soundManager = new SoundManager(getApplicationContext());
        try{Class.forName("android.os.AsyncTask");
        }
        catch(ClassNotFoundException e){
        }



        turnyou = findViewById(R.id.your_icon);
        turncom = findViewById(R.id.compicon);
        firstScoreView = this.findViewById(R.id.CountYou);

        secondScoreView = this.findViewById(R.id.CountCom);
        setSelect(turnyou);



        // The extras are read, but x and y are then set to 4, so every board has 4 columns and 4
        // rows: 16 cards in 8 pairs.
        x = getIntent().getIntExtra("X", 0);
        y = getIntent().getIntExtra("Y", 0);
        x=4;
        y=4;
        countYouN=0;

        backImage = getResources().getDrawable(R.mipmap.delect);

        buttonListener = new ButtonListener();
        mainTable = findViewById(R.id.TableLayout03);
        // Card views are created with the table's context.
        context = mainTable.getContext();
        // Called for its effect on the static cardSize, which createImageButton reads; the
        // returned value is not used.
        getCardSize(context);

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("2131689575").build();
            adView.loadAd(adRequest);
        }

    // Picks the card size in pixels for the screen density; an unlisted density takes the size of
    // the next listed density below it (LDPI's below 120 dpi).
    private static int getCardSize(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                cardSize = 20;
                toastMsg = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                cardSize = 40;
                toastMsg = "MDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
                cardSize = 50;
                toastMsg = "HDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                cardSize = 50;
                toastMsg = "HDPI";
                break;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:
                cardSize = 90;
                toastMsg = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
                cardSize = 150;
                toastMsg = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                cardSize = 150;
                toastMsg = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_560:
                cardSize = 180;
                toastMsg = "XXXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                cardSize = 180;
                toastMsg = "XXXHDPI";
                break;
            default:
                cardSize = AppConstant.cardSizeFor(densityDpi);
        }

        return cardSize;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reshuffles the images and deals a new board, so returning to the activity
        // discards the game in progress and starts both scores from 0.
        loadImages();
        newGame(x, y);
        firstplayer =0;
        secondplayer=0;
        firstScoreView.setText(""+firstplayer);
        secondScoreView.setText(""+secondplayer);
        // The ad view is resumed, paused and destroyed along with the activity.
        if (adView != null) {
            adView.resume();
        }


    }



    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Swaps a fresh TableLayout into TableRow03 so no old card views remain, adds one row per y,
     * then deals values. mainTable now points at the new table, which computerTasks walks.
     * Clearing firstCard and secondCard drops any open pair.
     */
    private void newGame(int x ,int y) {
        ROW_COUNT=y;
        COL_COUNT=x;
        // cards is indexed [column][row], matching the ids set in createImageButton.
        cards = new int[COL_COUNT][ROW_COUNT];

        TableRow mainRow = findViewById(R.id.TableRow03);
        mainRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        mainRow.removeAllViews();
        mainTable  = new TableLayout(context);
        mainRow.addView(mainTable);
        for (int row=0; row<ROW_COUNT; row++) {
            TableRow tableRow = createRow(row);
            mainTable.addView(tableRow);
        }

        firstCard = null;
        secondCard = null;
        loadCards();
        turns = 0 ;
    }




    /**
     * Builds a pool of 26 face images and shuffles it. A board of n pairs shows images 0..n-1 of
     * the shuffled list, so a 4x4 board uses 8 of the 26, and each resume picks a new set. Play
     * again from the dialog keeps the set and only redeals positions.
     */
    private void loadImages() {
        images = new ArrayList<Integer>();

        images.add(R.mipmap.image1);
        images.add(R.mipmap.image2);
        images.add(R.mipmap.image3);
        images.add(R.mipmap.image4);
        images.add(R.mipmap.image5);
        images.add(R.mipmap.image6);
        images.add(R.mipmap.image7);
        images.add(R.mipmap.image8);
        images.add(R.mipmap.image9);
        images.add(R.mipmap.image10);
        images.add(R.mipmap.image11);
        images.add(R.mipmap.image12);
        images.add(R.mipmap.image13);
        images.add(R.mipmap.image14);
        images.add(R.mipmap.image15);
        images.add(R.mipmap.image16);
        images.add(R.mipmap.image17);

        images.add(R.mipmap.image18);
        images.add(R.mipmap.image19);
        images.add(R.mipmap.image20);
        images.add(R.mipmap.image21);
        images.add(R.mipmap.image22);
        images.add(R.mipmap.image23);
        images.add(R.mipmap.image24);
        images.add(R.mipmap.image25);
        images.add(R.mipmap.image26);
        Collections.shuffle(images);

    }





    /**
     * Deals a shuffled sequence of 0..size-1 onto the cells and folds each number into a pair
     * value with t%(size/2), so numbers v and v+size/2 share a face. Example on 4x4: size 16 and
     * half 8, so numbers 3 and 11 both become 3. Cell i goes to column i%COL_COUNT and row
     * i/COL_COUNT, so i=5 lands at column 1, row 1.
     */
    private void loadCards(){
        try{
            size = ROW_COUNT * COL_COUNT;

            Log.e("loadCards()", "size=" + size);
            totalSize = size;
            ArrayList<Integer> list = new ArrayList<Integer>();
            for(int i=0;i<size;i++){
                list.add(i);
            }

            // Deal each pair value to two random positions
            Random r = new Random();
            // The list holds i+1 numbers at each step, so nextInt(i+1) picks any remaining
            // position. remove(int) takes the number out by position and returns it, so each
            // number is dealt exactly once.
            for(int i=size-1;i>=0;i--){
                int t = 0;
                if(i > 0){
                    t = r.nextInt(i + 1);
                }
                t = list.remove(t);
                cards[i%COL_COUNT][i/COL_COUNT] = t%(size/2);

            }
        }
        catch (Exception e) {
        }
    }


    /**
     * Builds row y with one card per column, centred, with a 10-pixel bottom margin.
     */
    private TableRow createRow(int y) {
        TableRow row = new TableRow(context);
        TableRow.LayoutParams tableRowParams=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(tableRowParams);
        row.setGravity(Gravity.CENTER);
        tableRowParams.setMargins(0,0,0,10);
        row.setLayoutParams(tableRowParams);
        for (int x=0; x<COL_COUNT; x++) {
            View button = createImageButton(x, y);
            row.addView(button);
        }

        return row;
    }



    /**
     * Each card starts showing the back image and sends its taps to the shared buttonListener.
     */
    private View createImageButton(int x, int y) {
        TableRow.LayoutParams tableRowParams=
                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);

        ImageView button = new ImageView(context);
        button.setLayoutParams(tableRowParams);
        // cardSize is a pixel count, not a scale factor, so a card is cardSize by cardSize pixels
        // whatever the screen.
        button.getLayoutParams().width = cardSize;
        button.getLayoutParams().height = cardSize;
        tableRowParams.setMargins(5,5,5,5);
        button.setLayoutParams(tableRowParams);
        button.setImageResource(R.mipmap.delect);
        // The id encodes the column and row of the card
        button.setId(x*100+y);
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        button.setOnClickListener(buttonListener);
        return button;
    }

    /**
     * Resets both player icons to the plain image, then highlights the given one, so only one
     * shows as selected.
     */
    public void setSelect(ImageView icon) {
        turnyou.setImageResource(R.mipmap.man);
        turncom.setImageResource(R.mipmap.man);
        icon.setImageResource(R.mipmap.man_select);


    }

    /**
     * Shows the face for cards[x][y]. The first tap stores firstCard, and a second tap on that
     * same cell returns without opening a pair. A tap on another cell stores secondCard, counts a
     * turn and flips turn and selectme before the delayed check.
     */
    private void turnCard(ImageView button, int x, int y) {

        AppConstant.setAnimationOpen(context, button);

        button.setImageResource(images.get(cards[x][y]));
        this.imageView = button;
        if(firstCard == null){
            firstCard = new Card(button, x, y);

        }
        else {
            if(firstCard.x == x && firstCard.y == y){
                return;
            }
            secondCard = new Card(button, x, y);
            turns++;

            // Flipping here, before the check, means turn names the other side when checkCards
            // runs; checkCards relies on that to credit the match.
            if(turn){
                selectme =false;
                turn=false;
            }
            else if(!turn){

                selectme =true;
                turn=true;
            }
            // The check runs 800 ms later so both faces stay visible. The message goes through
            // handler, which was created on the main thread in onCreate, so checkCards runs there
            // and may touch views. The timer ends once it has posted.
            final Timer timer = new Timer(false);
            TimerTask ttask = new TimerTask() {

                @Override
                public void run() {
                    try{
                        synchronized (lock) {

                            handler.sendEmptyMessage(0);

                        }
                    }
                    catch(Exception e){}
                    timer.cancel();
                }
            };
            timer.schedule(ttask, 800);
        }
    }
    /**
     * Runs once per match, when two cards leave the board, so 16 cards reach 0 after 8 matches.
     * The higher score then wins; equal scores, such as 4 to 4, show the draw message with the
     * lose sound.
     */
    public void sizeCount(){

        totalSize=totalSize-1;
        totalSize=totalSize-1;
        if (totalSize == 0) {
            if (firstplayer > secondplayer){
                PlaySound.play(context, R.raw.win);
                showWonDialog(getString(R.string.msg_p1win));
            } else if (firstplayer < secondplayer) {
                PlaySound.play(context, R.raw.win);
                showWonDialog(getString(R.string.msg_p2win));

            } else if (secondplayer == firstplayer) {
                PlaySound.play(context, R.raw.lose);
                showWonDialog(getString(R.string.msg_draw));

            }


        }
    }

    /**
     * Shows the result over the board. The dialog is not cancelable, so the player must choose one
     * of its buttons.
     */
    private void showWonDialog( String text){
        final Dialog dialog = new Dialog(PlayComputerActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.won_dialog);
        dialog.setCancelable(false);
        TextView whoWonTheGame = dialog.findViewById(R.id.Whowonthe_Game);
        Button nextLevel = dialog.findViewById(R.id.NextLevel);
        Button playAgain = dialog.findViewById(R.id.Play_Again);
        Button noMore = dialog.findViewById(R.id.nomore);

        whoWonTheGame.setText(text);
        // Zeroes both scores, redeals a board of the same size with the current image set and
        // gives the first move to the human.
        playAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                firstplayer =0;
                secondplayer=0;
                firstScoreView.setText(""+secondplayer);
                secondScoreView.setText(""+secondplayer);
                newGame(x, y);
                selectme = true;
                turn = true;
                setSelect(turnyou);
                dialog.cancel();
            }
        });

        // Both of the other buttons close the activity.
        nextLevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });
        noMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });

        dialog.show();}

    /**
     * Receives the delayed message from turnCard's timer on the main thread and checks the pair.
     * It then updates the turn icon and, if the computer now holds the turn and cards remain,
     * starts the computer's move.
     */
    class UpdateCardsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {

                checkCards();
                if(selectme){
                    setSelect(turnyou);
                }

                else  if(!selectme){
                    setSelect(turncom);
                    // totalSize > 0 means at least one pair is still on the board, so
                    // computerTasks finds two visible cards to tap.
                    if (totalSize > 0) {
                        computerTasks();
                    }
                }

            }
        }

        public void checkCards() {
            // A check left pending when onResume dealt a new board has no pair to check.
            if(firstCard == null || secondCard == null){
                return;
            }
            if(cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {

                // Invisible, not gone, so matched cards keep their cell and the grid does not
                // reflow.
                firstCard.button.setVisibility(View.INVISIBLE);
                secondCard.button.setVisibility(View.INVISIBLE);
                continuePlay=true;

                // turn was flipped in turnCard, so false here means player one opened this pair.
                // Setting it back to true lets the same player go again after a match.
                if(!turn ){
                    PlaySound.play(context, R.raw.chime1);
                    firstplayer=firstplayer+1;
                    firstScoreView.setText(""+firstplayer);
                    selectme =true;
                    turn=true;
                }

                else if(turn){
                	// turn true here means the computer opened the pair, since its own flip set
                	// turn back to true. The computer scores, and turn goes back to false so it
                	// moves again.
                	PlaySound.play(context, R.raw.chime2);
					secondplayer = secondplayer + 1;
                    secondScoreView.setText(""+secondplayer);
                    selectme=false;
                    turn=false;
                }

                sizeCount();
            }
            else {



                // Mismatch: both cards show the back again, and turn keeps the flip made in
                // turnCard, so the move passes to the other side.
                secondCard.button.setImageResource(R.mipmap.delect);
                firstCard.button.setImageResource(R.mipmap.delect);
                AppConstant.setAnimation(context, firstCard.button,secondCard.button );
                continuePlay=false;



            }

            // Clearing both lets ButtonListener accept taps again.
            firstCard = null;
            secondCard = null;



        }

    }

    /**
     * Handles the human's taps and the computer's simulated taps alike.
     */
    class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            synchronized (lock) {
                // Taps that arrive while a pair waits for its check are dropped.
                if(firstCard != null && secondCard != null){
                    return;
                }
                int id = v.getId();
                // Undoes x*100+y from createImageButton: id 302 gives column 3, row 2. This holds
                // while there are fewer than 100 rows.
                int x = id/100;
                int y = id%100;
                if(selectme){
                    setSelect(turnyou);
                }

                else  if(!selectme){
                    setSelect(turncom);
                }

                turnCard((ImageView) v, x, y);
                PlaySound.play(context, R.raw.sound_slide);


            }
        }

    }

    public  void onclickTasks() {


    }

    /**
     * The computer's turn: after a pause that lets the player see the board, it turns two of the
     * face-down cards still on the board, chosen at random, through the listener a tap goes
     * through.
     */
    public  void computerTasks() {
        // Waits 1000 ms, then collects every card view still visible, shuffles them and taps the
        // first two. Each tap goes through ButtonListener and turnCard like a human tap, so the
        // second one schedules the usual check.
        playhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<View> faceDown = new ArrayList<View>();
                for (int row = 0; row < mainTable.getChildCount(); row++) {
                    TableRow tableRow = (TableRow) mainTable.getChildAt(row);
                    for (int column = 0; column < tableRow.getChildCount(); column++) {
                        if (tableRow.getChildAt(column).getVisibility() == View.VISIBLE) {
                            faceDown.add(tableRow.getChildAt(column));
                        }
                    }
                }
                Collections.shuffle(faceDown);
                buttonListener.onClick(faceDown.get(0));
                buttonListener.onClick(faceDown.get(1));
            }
        }, 1000);
    }

}
