/*
 * Runs a three-player memory game on one device. A grid of face-down image buttons is built from
 * the column and row counts, pairs are dealt at random, and the players take turns flipping two
 * cards. The second card of an attempt moves the turn flags on and schedules a check 800 ms later
 * on a timer. That timer posts to a main-thread handler, which hides a matching pair and credits
 * the mover, or flips a miss back. When every pair is gone, a dialog names the winner or a draw
 * and offers a replay, the next level's board size, or leaving. The click listener, the timer task
 * and the handler all synchronize on one shared lock around the card state, while banner and
 * interstitial ads and a short countdown run alongside.
 */
package evririo.memorygame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import evririo.memorygame.utils.AppConstant;
import evririo.memorygame.utils.PlaySound;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Manager_Player_threeActivity extends Activity {
    /**
     * Column and row counts of the current board, set by newGame and read when the rows, buttons
     * and pair layout are built; they are static, so every instance of this activity shares them.
     */
    private static int COL_COUNT=-1;
    private static int ROW_COUNT=-1;
    private TableLayout mainTable;
    private Context context;
    private Drawable backImage;
    /**
     * The first and second card turned in the current attempt; while both are set a check is
     * pending, and taps are ignored until checkCards clears them.
     */
    private Card firstCard, secondCard;
    private ButtonListener buttonListener;
    private ImageView turncom;
    static String toastMsg;
    private TextView countYou, countCom;
    private UpdateCardsHandler handler;
    private List<Integer> images;
    /**
     * Static monitor shared by the click listener, the delayed timer task and the handler, so only
     * one of them reads or changes the card state at a time.
     */
    private static Object lock = new Object();
    int countYouN, countComN;

    /**
     * Pixel width and height of every card button, filled by getCardSize; it has to be set before
     * newGame builds buttons, or they get size 0.
     */
    static int cardSize = 0;

    private TextView firstScoreView,secondScoreView;
    private TextView thirdScoreView;
    private ImageView turnyou;
    private ImageView turn_three;

    /**
     * x is the column count, y the row count and pos the level number from the launching intent;
     * position rewrites x and y for the next level.
     */
    int x, y, pos;
    /**
     * Pair value per cell, indexed [column][row]; equal values form a pair, and each value is an
     * index into the shuffled images list.
     */
    private int[][] cards;
    /**
     * turns counts completed two-card attempts on the current board; size is its cell count.
     */
    int turns,size;

    /**
     * Cells not yet matched: loadCards starts it at rows times columns, each matched pair removes
     * two, and 0 means the board is cleared.
     */
    int totalSize=0;

    int score_Size=0;

    /**
     * All three flags start true, and every if-else chain takes the first true flag as the current
     * player, so the first round still runs 1, 2, 3; once player two has made an attempt, exactly
     * one flag is true.
     */
    private boolean turn1 = true;
    private boolean turn2 = true;
    private boolean turn3 = true;

    private boolean continuePlay = false;
    private boolean firstTime = false;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    /**
     * Length of the countdown that each startGame begins; when it ends, only mGameIsInProgress is
     * cleared.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    private boolean mGameIsInProgress;
    /**
     * Milliseconds left on the countdown, updated on each 50 ms tick, so onResume can restart it
     * with what remained.
     */
    private long mTimerMilliseconds;
    private CountDownTimer mCountDownTimer;




    /**
     * Matched-pair counts for players one, two and three, shown in the first, second and third
     * score views.
     */
    int firstplayer=0;
    int secondplayer=0;
    int thirdplayer=0;


    /**
     * Level that the Next Level button loads: pos + 1 at start, raised after each use; position
     * sizes levels 1 to 7 only.
     */
    int next_pos=0;
    int next_y=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to come before setContentView below, or Android throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler = new UpdateCardsHandler();
        loadImages();
        setContentView(R.layout.main_three);

        context = this;

        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }

        turnyou = findViewById(R.id.your_icon);
        turncom = findViewById(R.id.compicon);
        turn_three = findViewById(R.id.Player_three);


        firstScoreView = findViewById(R.id.CountYou);
        secondScoreView = findViewById(R.id.CountCom);
        thirdScoreView = findViewById(R.id.Count_three);


        setSelect(turnyou);
        // A missing extra reads as 0, which gives an empty board.
        x = getIntent().getIntExtra("X", 0);
        y = getIntent().getIntExtra("Y", 0);
        pos = getIntent().getIntExtra("POS", 0);

        next_pos=pos+1;
        countYouN = 0;

        backImage = getResources().getDrawable(R.mipmap.delect);
        buttonListener = new ButtonListener();
        mainTable = findViewById(R.id.TableLayout03);
        // context becomes the table's own context, used later for the rows, buttons, sounds and
        // animations.
        context = mainTable.getContext();
        // Fills the static cardSize that createImageButton reads, so it runs before newGame; the
        // returned value is not needed here.
        getCardSize(context);

        newGame(x, y);
        adView = findViewById(R.id.adView);

        // The banner loads once here; onPause and onResume pause and resume it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2131689575")
                .build();
        adView.loadAd(adRequest);

        // Create the interstitial and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        // After a shown interstitial closes, startGame requests the next one and restarts the
        // countdown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startGame();
            }

            @Override
            public void onAdLoaded() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 2000);

            }
        });
        // Starts the countdown and the first interstitial request.
        startGame();

    }

    /**
     * cardSize is the card's width and height in pixels. A densityDpi not listed takes the size of
     * the next listed densityDpi below it (LDPI's below 120 dpi).
     */
    private static int getCardSize(Context context) {
        // toastMsg records the bucket name; the default branch leaves it as it was.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        // Card size in pixels per screen density bucket
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:

                cardSize = 180;
                toastMsg = "XXXHDPI";
                break;
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:

                cardSize = 150;
                toastMsg = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:

                cardSize = 90;
                toastMsg = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_HIGH:
                cardSize = 50;
                toastMsg = "HDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:

                cardSize = 40;
                toastMsg = "MDPI";
                break;
            case DisplayMetrics.DENSITY_LOW:

                cardSize = 20;


                toastMsg = "LDPI";
                break;
            default:
                cardSize = AppConstant.cardSizeFor(densityDpi);
                break;
        }

        return cardSize;
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Rebuilds the board from scratch and deals it. Clearing firstCard and secondCard drops any
     * half-made attempt. The turn flags and scores are left as they are, so callers that want a
     * reset do it themselves.
     */
    private void newGame(int x, int y) {

        ROW_COUNT = y;
        COL_COUNT = x;
        cards = new int[COL_COUNT][ROW_COUNT];


        TableRow mainRow = findViewById(R.id.TableRow03);
        mainRow.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Removing the old table also drops the old buttons; each board gets new ones.
        mainRow.removeAllViews();

        mainTable = new TableLayout(context);
        mainRow.addView(mainTable);

        for (int row = 0; row < ROW_COUNT; ++row) {
            mainTable.addView(createRow(row));
        }
        firstCard = null;
        secondCard = null;
        // Deals pair values into the new cards array and resets totalSize to the cell count.
        loadCards();
        turns = 0;

    }

    /**
     * Builds the list of 26 image resources and shuffles it, so the picture a pair value shows
     * changes each time this runs; the largest level, 6 by 8, uses 24 pair values.
     */
    private void loadImages() {
        this.images = new ArrayList<Integer>();

        this.images.add(R.mipmap.image1);
        this.images.add(R.mipmap.image2);
        this.images.add(R.mipmap.image3);
        this.images.add(R.mipmap.image4);
        this.images.add(R.mipmap.image5);
        this.images.add(R.mipmap.image6);
        this.images.add(R.mipmap.image7);
        this.images.add(R.mipmap.image8);
        this.images.add(R.mipmap.image9);
        this.images.add(R.mipmap.image10);
        this.images.add(R.mipmap.image11);
        this.images.add(R.mipmap.image12);
        this.images.add(R.mipmap.image13);
        this.images.add(R.mipmap.image14);

        this.images.add(R.mipmap.image15);
        this.images.add(R.mipmap.image16);
        this.images.add(R.mipmap.image17);
        this.images.add(R.mipmap.image18);
        this.images.add(R.mipmap.image19);
        this.images.add(R.mipmap.image20);
        this.images.add(R.mipmap.image21);
        this.images.add(R.mipmap.image22);
        this.images.add(R.mipmap.image23);
        this.images.add(R.mipmap.image24);
        this.images.add(R.mipmap.image25);
        this.images.add(R.mipmap.image26);

        Collections.shuffle(this.images);

    }


    /**
     * Deals a random pair layout. The numbers 0 to size-1 are drawn without replacement, and cell
     * i gets the drawn number modulo size/2, so with an even cell count each pair value lands in
     * exactly two cells. On a 4 by 4 board, size is 16 and the draws 3 and 11 both give value 3.
     */
    private void loadCards() {
        try {
            size = ROW_COUNT* COL_COUNT;
            totalSize=size;
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                list.add(i);
            }

            Random r = new Random();
            // Cells are filled from last to first; t picks a random index among the i + 1 numbers
            // still in list, so every number is used once.
            for (int i = size - 1; i >= 0; i--) {
                int t = 0;
                if (i > 0) {
                    t = r.nextInt(i + 1);
                }
                t = list.remove(t);
                // Cell i sits at column i % COL_COUNT and row i / COL_COUNT; with 4 columns, i = 6
                // is column 2, row 1.
                cards[i % COL_COUNT][i / COL_COUNT] = t % (size / 2);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds one centred table row of COL_COUNT card buttons with a 10-pixel bottom margin.
     */
    private TableRow createRow(int row) {
        TableRow tableRow = new TableRow(context);

        LayoutParams tableRowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(tableRowParams);
        tableRow.setGravity(Gravity.CENTER);
        // The margins change the params after the first setLayoutParams, so they are applied again
        // on the next line.
        tableRowParams.setMargins(0, 0, 0, 10);
        tableRow.setLayoutParams(tableRowParams);
        for (int i = 0; i < COL_COUNT; i++) {
            tableRow.addView(createImageButton(i, row));
        }
        return tableRow;
    }

    /**
     * Each card starts showing the back image and shares the one ButtonListener, which recovers
     * the column and row from the view id.
     */
    private View createImageButton(int column, int row) {

        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView button = new ImageView(context);
        button.setLayoutParams(tableRowParams);
        // Width and height come from cardSize, set in onCreate before any board is built.
        button.getLayoutParams().width = cardSize;
        button.getLayoutParams().height = cardSize;
        tableRowParams.setMargins(5, 5, 5, 5);
        button.setLayoutParams(tableRowParams);


        button.setImageResource(R.mipmap.delect);
        // The id encodes the card position as column * 100 + row
        button.setId(column * 100 + row);
        button.setScaleType(ImageView.ScaleType.FIT_XY);

        button.setOnClickListener(buttonListener);
        return button;
    }

    /**
     * Handles every card tap under the shared lock: it highlights the current player, turns the
     * tapped card and plays the slide sound.
     */
    class ButtonListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            synchronized (lock) {
                // A pair awaiting its delayed check blocks all taps until checkCards clears both
                // cards.
                if ((firstCard != null) && (secondCard != null)) {
                    return;
                }

                int id = v.getId();
                // Reverses the id encoding from createImageButton: id 203 gives column 2, row 3;
                // this holds while the row stays below 100.
                int x = id / 100;
                int y = id % 100;
                if (turn1) {
                    setSelect(turnyou);
                } else if (turn2) {
                    setSelect(turncom);
                } else if (turn3) {
                    setSelect(turn_three);
                }

                turnCard((ImageView) v, x, y);

                PlaySound.play(context, R.raw.sound_slide);

            }
        }

        /**
         * Shows the tapped card's face and records it as the first or second card of the attempt.
         * Tapping the first card again keeps it as the only card and leaves the turn unchanged. A
         * second, different card counts a turn, moves the flags to the next player in the order 1,
         * 2, 3, 1, and schedules the check.
         */
        private void turnCard(ImageView button, int x, int y) {

            AppConstant.setAnimationOpen(context, button);
            // The pair value indexes the shuffled images, so both cards of a pair show the same
            // picture.
            button.setImageResource(images.get(cards[x][y]));

            if (firstCard == null) {
                firstCard = new Card(button, x, y);
            } else {
                if ((firstCard.x == x) && (firstCard.y == y)) {
                    return;
                }
                secondCard = new Card(button, x, y);
                turns++;


                if (turn1) {
                    turn1 = false;
                    turn2 = true;
                } else if (turn2) {
                    turn2 = false;
                    turn3 = true;
                } else if (turn3) {
                    turn1 = true;
                    turn3 = false;

                }


                // The check runs 800 ms later on a timer thread, so both faces stay visible first.
                // The handler was created on the main thread, so checkCards and the view changes
                // run there. The timer ends once it has posted.
                final Timer timer = new Timer(false);
                TimerTask task = new TimerTask(){
                    @Override
                    public void run() {

                        try {
                            synchronized (lock) {
                                // The message carries no data; any message makes the handler check
                                // the current pair.
                                handler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {

                        }
                        timer.cancel();
                    }
                };
                timer.schedule(task, 800);

            }
        }
    }

    /**
     * Resets all three icons to the unselected picture before marking the given one, so exactly
     * one icon shows as selected.
     */
    public void setSelect(ImageView icon) {
        turnyou.setImageResource(R.mipmap.man);
        turncom.setImageResource(R.mipmap.man);
        turn_three.setImageResource(R.mipmap.man);
        icon.setImageResource(R.mipmap.man_select);
    }
    /**
     * Runs the delayed pair check, then highlights the player whose turn it now is: the mover
     * again after a match, the next player after a miss.
     */
    class UpdateCardsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                checkCards();
                if (turn1) {

                    setSelect(turnyou);
                } else if (turn2) {

                    setSelect(turncom);
                } else if (turn3) {

                    setSelect(turn_three);
                }
            }
        }

        public void checkCards() {
            // A check left pending when onResume dealt a new board has no pair to check.
            if (firstCard == null || secondCard == null) {
                return;
            }

            // The pair values decide a match, not the images.
            if (cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {

                // Matched cards are hidden rather than removed, so the grid keeps its shape and
                // invisible buttons take no taps.
                firstCard.button.setVisibility(View.INVISIBLE);
                secondCard.button.setVisibility(View.INVISIBLE);
                continuePlay = true;

                // The turn flags already point at the next player here. Each branch credits the
                // player who just moved and hands the turn back to them. For example, after player
                // one's pair the flags read turn2, so firstplayer is scored and turn1 is restored.
                if (turn1) {
                    PlaySound.play(context, R.raw.dailybonus);
                    thirdplayer++;
                    thirdScoreView.setText("" + thirdplayer);

                    turn1 = false;
                    turn3 = true;

                } else if (turn2) {

                    PlaySound.play(context, R.raw.chime1);
                    firstplayer++;
                    firstScoreView.setText("" + firstplayer);

                    turn1 = true;
                    turn2 = false;
                } else if(turn3) {
                    // Only turn3 is true after player two's attempt, so player two scores here and
                    // keeps the turn.
                    PlaySound.play(context, R.raw.chime2);
                    secondplayer++;
                    secondScoreView.setText("" + secondplayer);

                    turn2 = true;
                    turn3 = false;

                }

                // Runs only on a match and may end the board.
                sizeCount();

            } else {

                // A miss turns both cards face down again; the turn flags stay on the next player.
                secondCard.button.setImageResource(R.mipmap.delect);
                firstCard.button.setImageResource(R.mipmap.delect);


                AppConstant.setAnimation(context, firstCard.button, secondCard.button);
                continuePlay = false;
            }

            // Clearing both cards lets the click listener accept taps again.
            firstCard = null;
            secondCard = null;
        }
    }


    /**
     * Takes the matched pair's two cells off totalSize and, at 0, picks the result. A player wins
     * only with strictly more pairs than both others, so scores of 3, 3 and 2 end as a draw. Each
     * result plays a sound and opens the result dialog.
     */
    public void sizeCount(){
        totalSize=totalSize-1;
        totalSize=totalSize-1;
        if(totalSize==0){

            if(firstplayer>secondplayer && firstplayer>thirdplayer){
                PlaySound.play(context, R.raw.win);

                  showWonDialog(getString(R.string.msg_p1win));
            }else if(secondplayer>firstplayer&& secondplayer>thirdplayer){
                PlaySound.play(context, R.raw.win);

                showWonDialog(getString(R.string.msg_p2win));
            }else if(thirdplayer>firstplayer&& thirdplayer>secondplayer){
                PlaySound.play(context, R.raw.win);

                showWonDialog(getString(R.string.msg_p3win));
            }else{
                PlaySound.play(context, R.raw.lose);
               showWonDialog(getString(R.string.msg_draw));
            }

        }

    }
    /**
     * Shows a non-cancelable result dialog with the given message; the back key can't close it, so
     * one of its buttons must.
     */
    private void showWonDialog(String msg) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);

        dialog.setTitle(null);
        dialog.setContentView(R.layout.won_dialog);
        dialog.setCancelable(false);

        TextView whoWonTheGame=dialog.findViewById(R.id.Whowonthe_Game);
        Button nextLevel = dialog.findViewById(R.id.NextLevel);
        Button playAgain = dialog.findViewById(R.id.Play_Again);
        Button finish = dialog.findViewById(R.id.Finish);

        Button noMore = dialog.findViewById(R.id.nomore);
        whoWonTheGame.setText(msg);

        // next_pos 8 means level 7 was just played, so Next Level gives way to Finish. For
        // example, starting at pos 6 makes next_pos 7; Next Level then loads 6 by 8 and raises
        // next_pos to 8.
        if(next_pos==8){
            nextLevel.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
        }

            // Play Again zeroes all scores and deals a new board of the same size; the turn flags
            // carry over.
            playAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    firstplayer=0; secondplayer=0; thirdplayer=0;
                    firstScoreView.setText(""+secondplayer);
                    secondScoreView.setText(""+secondplayer);
                    thirdScoreView.setText(""+thirdplayer);
                    // Either shows the ad, whose close calls startGame, or calls startGame at
                    // once.
                    showInterstitial();
                    newGame(x, y);
                    dialog.cancel();

                }
            });
        nextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   firstplayer=0; secondplayer=0; thirdplayer=0;
                firstScoreView.setText(""+secondplayer);
                secondScoreView.setText(""+secondplayer);
                thirdScoreView.setText(""+thirdplayer);

                // position resizes x and y before newGame reads them; next_pos then points at the
                // level after.
                position(next_pos);
                next_pos++;
                    showInterstitial();
                newGame(x, y);

                dialog.cancel();

            }
        });
        // Finish and the no-more button both close the dialog and end the activity.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                finish();

            }
        });
        noMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                finish();

            }
        });

        dialog.show();
    }




    // Sets the board size (columns x rows) for the given level
    public void position(int pos) {

        switch (pos) {
            case 1:
                this.x = 4;
                this.y = 4;

                break;

            case 2:
                this.x = 4;
                this.y = 5;
                break;

            case 3:
                this.x = 4;
                this.y = 6;
                break;
            case 4:
                this.x = 5;
                this.y = 6;
                break;
            case 5:
                this.x = 6;
                this.y = 6;
                break;
            case 6:
                this.x = 6;
                this.y = 7;
                break;
            case 7:
                this.x = 6;
                this.y = 8;
                break;





            // Any other level leaves x and y unchanged, so the board keeps its size.
            default:
                break;
        }

    }

    /***
     * Create a new timer and override onFinish.
     */
    private void createTimer(long milliseconds) {
        // Any running countdown is cancelled first, so only one timer updates mTimerMilliseconds.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Ticks every 50 ms; onFinish only marks the game as no longer in progress.
        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimerMilliseconds = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                mGameIsInProgress = false;

            }
        };
    }

    /**
     * Reloads the images, starts a new board and resumes the timer if it was running.
     */
    @Override
    public void onResume() {
        // Every resume reshuffles the images and deals a new board, including the first resume
        // after onCreate. A board in progress does not survive leaving the activity, and the
        // scores start again from 0.
        super.onResume();
        loadImages();
        newGame(x, y);
        firstplayer=0; secondplayer=0; thirdplayer=0;
        firstScoreView.setText(""+firstplayer);
        secondScoreView.setText(""+secondplayer);
        thirdScoreView.setText(""+thirdplayer);
        // A countdown that was running restarts from the remainder recorded at its last tick.
        if (mGameIsInProgress) {
            resumeGame(mTimerMilliseconds);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Pauses the banner ad.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /***
     * Shows the interstitial if it is loaded, otherwise starts the game directly.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startGame();
        }
    }

    /**
     * Loads a new interstitial if none is pending and restarts the timer.
     */
    private void startGame() {
        // A new interstitial is requested only when none is loading or loaded, so repeated calls
        // don't stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        // The countdown always restarts at full length, dropping any remainder.
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    /**
     * Starts a timer.
     */
    private void resumeGame(long milliseconds) {
        // Create a new timer for the correct length and start it.
        mGameIsInProgress = true;
        mTimerMilliseconds = milliseconds;
        createTimer(milliseconds);
        mCountDownTimer.start();
    }
}
