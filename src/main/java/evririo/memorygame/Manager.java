/*
 * Runs a two-player memory game in which a matched pair scores for the player who turned it and
 * gives that player another move, while a mismatch turns both cards back and passes the move.
 * onResume shuffles the 26 face images. newGame then builds a grid of ImageViews whose ids encode
 * column and row, and loadCards deals pair values into cards. A click turns a card through
 * ButtonListener, and after the second card a Timer posts to UpdateCardsHandler, which compares
 * the two cards on the main thread. sizeCount opens the result dialog once every pair is gone, and
 * the dialog replays the level or loads the next size from position. Each replay goes through
 * showInterstitial, and the ad closing, or no ad being loaded, restarts a short countdown.
 */
package evririo.memorygame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import evririo.memorygame.utils.AppConstant;
import evririo.memorygame.utils.PlaySound;
import evririo.memorygame.utils.SoundManager;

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

public class Manager extends Activity {

	/**
	 * Length in milliseconds of the countdown that startGame runs. The countdown only records its
	 * remaining time and clears mGameIsInProgress when it ends.
	 */
	private static final long GAME_LENGTH_MILLISECONDS = 3000;
	static String toastMsg;
	private TableLayout mainTable;
	/**
	 * The cards face up in the current turn. firstCard is set on the first click and secondCard on
	 * the second, and checkCards sets both back to null. While both are set, further clicks are
	 * ignored.
	 */
	private Card firstCard, secondCard;
	private ButtonListener buttonListener;
	private UpdateCardsHandler handler;
	private Context context;
	private Drawable backImage;
	private List<Integer> images;
	private int[][] cards;
	/**
	 * x and y are the board's columns and rows. They are read from the intent and later changed by
	 * position. turns counts turns in which two cards were turned.
	 */
	int pos, x, y, turns;
	static int cardSize = 0;
	private static int ROW_COUNT = -1, COL_COUNT = -1;
	ImageView imageView;
	private ImageView click;
	private SoundManager soundManager;
	int size;
	/**
	 * Number of cards still on the board. loadCards sets it to the board size and sizeCount takes
	 * 2 off per match, so 0 means the game is over.
	 */
	int totalSize = 0;
	int score_Size=0;

	/**
	 * turn is true while the first player ("you") is to move. turnCard flips it on each second
	 * card, and checkCards flips it back on a match. selectme is always set together with turn and
	 * picks the turn icon to highlight.
	 */
	private boolean selectme = true;
	private boolean turn = true;
	private boolean continuePlay = false;
	private boolean firstTime = false;

	private TextView countYou, countCom;
	private ImageView turnyou, turncom;
	private TextView firstScoreView, secondScoreView;

	int firstplayer = 0;
	int secondplayer = 0;

	int countYouN = 0, countComN = 0;

	private InterstitialAd mInterstitialAd;
	private final Handler playhandler = new Handler();
	private AdView adView;

	/**
	 * Static, so it is shared by every instance. The click handler, the timer task and the message
	 * handler hold it while they touch the card state.
	 */
	private static Object lock = new Object();
	private CountDownTimer mCountDownTimer;
	private boolean mGameIsInProgress;
	private long mTimerMilliseconds;

	AnimatorSet set; // create a set of animations
	Animation slide_down; // instead of animator use animation
	Animator slide_up;// create upward animator

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		handler = new UpdateCardsHandler();
		setContentView(R.layout.main);
		this.context = this;
		soundManager = new SoundManager(getApplicationContext());
		
		try {
			// Class.forName initialises AsyncTask here, so its static setup runs on the main
			// thread. A ClassNotFoundException is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}
		

		turnyou = findViewById(R.id.your_icon);
		turncom = findViewById(R.id.compicon);
		firstScoreView = findViewById(R.id.CountYou);
		secondScoreView = findViewById(R.id.CountCom);

		setSelect(turnyou);

		// x and y set the first board's size directly. pos is only used to derive next_pos, the
		// level that the next-level button loads through position.
		x = getIntent().getIntExtra("X", 0);
		y = getIntent().getIntExtra("Y", 0);
		pos = getIntent().getIntExtra("POS", 0);
		next_pos = pos + 1;
		countYouN = 0;
		this.backImage = getResources().getDrawable(R.mipmap.delect);
		this.buttonListener = new ButtonListener();
		this.mainTable = findViewById(R.id.TableLayout03);
		this.context = this.mainTable.getContext();
		cardSize = getCardSize(context);

		// === Banner adview and Interstitial Add ==============================
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("2131689575")
				.build();

		adView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		// Closing the interstitial restarts the countdown, which is the same step showInterstitial
		// takes when no ad is loaded.
		mInterstitialAd.setAdListener(new AdListener() {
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

		// =====================================================================
		startGame();
	}

	/**
	 * Returns the card side length in pixels for the screen density and also stores it in the
	 * static field. A density not listed takes the size of the next listed density below it
	 * (LDPI's below 120 dpi).
	 */
	private static int getCardSize(Context context) {

		switch (context.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			cardSize = 20;
			toastMsg = "LDPI";
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			cardSize = 40;
			toastMsg = "MDPI";
			break;

		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_TV:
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
		case DisplayMetrics.DENSITY_XXHIGH:
			cardSize = 150;
			toastMsg = "XXHDPI";
			break;

		case DisplayMetrics.DENSITY_560:
		case DisplayMetrics.DENSITY_XXXHIGH:
			cardSize = 180;
			toastMsg = "XXXHDPI";
			break;

		default:
			// A density not in the cases gets its size from AppConstant and leaves toastMsg
			// unchanged.
			cardSize = AppConstant.cardSizeFor(context.getResources().getDisplayMetrics().densityDpi);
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
	 * Rebuilds the board for x columns by y rows. The old grid is dropped by clearing TableRow03
	 * and putting a fresh TableLayout in its place. Clearing firstCard and secondCard drops a
	 * half-finished turn. The face images are not reshuffled here, only in onResume, but the card
	 * positions are dealt again.
	 */
	private void newGame(int x, int y) {

		this.ROW_COUNT = y;
		this.COL_COUNT = x;
		// Indexed [column][row], matching the x and y that ButtonListener decodes from a button's
		// id. It must be allocated before loadCards fills it.
		cards = new int[COL_COUNT][ROW_COUNT];

		TableRow row = this.findViewById(R.id.TableRow03);
		row.setLayoutParams(new TableRow.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		row.removeAllViews();
		this.mainTable = new TableLayout(this.context);
		row.addView(mainTable);

		for (int i = 0; i < this.ROW_COUNT; i++) {
			TableRow tableRow = createRow(i);
			this.mainTable.addView(tableRow);
		}
		// "randomize" the cards
		firstCard = null;
		secondCard = null;
		loadCards();
		turns = 0;
	}

	/**
	 * Lists the 26 face images and shuffles them, so a card value v shows images.get(v). A board
	 * can therefore hold at most 26 pairs; the largest size from position, 6 by 8, needs 24.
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
	 * For an even size, each of the size/2 values lands on exactly two cells. The numbers 0 to
	 * size-1 are drawn in random order without replacement, and each drawn t is stored as t %
	 * (size/2), so t and t + size/2 give the same value. On a 4 by 4 board, size is 16, and the
	 * drawn numbers 3 and 11 both become 3.
	 */
	private void loadCards() {
		try {
			size = this.ROW_COUNT * this.COL_COUNT;

			Log.e("loadCards()", "size=" + size);

			totalSize = size;

			ArrayList<Integer> list = new ArrayList<Integer>();

			for (int i = 0; i < size; i++) {
				list.add(i);
			}

			Random r = new Random();

			for (int i = size - 1; i >= 0; i--) {
				int t = 0;

				// With one number left, index 0 is its only choice.
				if (i > 0) {
					t = r.nextInt(i + 1);
				}

				// remove(int) takes the element at index t out of the list and returns its value,
				// so each number is dealt once.
				t = list.remove(t);
				// Cell i goes to column i % COL_COUNT and row i / COL_COUNT. With 4 columns, i = 6
				// lands at column 2, row 1.
				cards[i % this.COL_COUNT][i / this.COL_COUNT] = t % (size / 2);

			}
		} catch (Exception e) {
		}
	}

	private TableRow createRow(int y) {
		TableRow row = new TableRow(this.context);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.CENTER);
		lp.setMargins(0, 0, 0, 10);

		// lp is already attached to the row, so this second call applies the margin set on it
		// after the first call.
		row.setLayoutParams(lp);

		for (int x = 0; x < this.COL_COUNT; x++) {
			row.addView(createImageButton(x, y));
		}
		return row;
	}

	private View createImageButton(int x, int y) {

		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		ImageView button = new ImageView(this.context);

		button.setLayoutParams(lp);
		button.getLayoutParams().width = cardSize;
		button.getLayoutParams().height = cardSize;

		lp.setMargins(5, 5, 5, 5);
		button.setLayoutParams(lp);
		button.setImageResource(R.mipmap.delect);
		// The id packs the cell as 100 * x + y, which ButtonListener splits with / 100 and % 100.
		// Column 3, row 5 gives 305. This holds only while y stays below 100.
		button.setId(100 * x + y);
		button.setScaleType(ScaleType.FIT_XY);
		button.setOnClickListener(this.buttonListener);

		return button;
	}

	/**
	 * Both icons go back to the plain image before v is highlighted, so only v shows the selected
	 * image.
	 */
	public void setSelect(ImageView v) {
		turnyou.setImageResource(R.mipmap.man);
		turncom.setImageResource(R.mipmap.man);
		v.setImageResource(R.mipmap.man_select);
	}

	/**
	 * Called once per match from checkCards, and each match removes two cards. When no cards are
	 * left, the higher score wins. Either winner gets the win sound, and a draw gets the lose
	 * sound.
	 */
	public void sizeCount() {

		totalSize--;
		totalSize--;
		if (totalSize == 0) {
			if (firstplayer > secondplayer) {
				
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
	 * The level that the next-level button loads. It starts at the intent's POS plus 1 and goes up
	 * by one after each next level.
	 */
	int next_pos = 0,next_y=0;

	private void showWonDialog(String str) {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		// Because the dialog is not cancelable, back does not dismiss it, so the player has to
		// pick one of its buttons.
		dialog.setCancelable(false);
		final Window window = dialog.getWindow();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		dialog.setTitle(null);
		dialog.setContentView(R.layout.won_dialog);
		
		dialog.setCancelable(false);

		TextView whoWonTheGame = dialog.findViewById(R.id.Whowonthe_Game);
		Button nextLevel = dialog.findViewById(R.id.NextLevel);
		Button playAgain = dialog.findViewById(R.id.Play_Again);
		Button finish = dialog.findViewById(R.id.Finish);
		Button noMore = dialog.findViewById(R.id.nomore);

		whoWonTheGame.setText(str);
		// the last level has no next level, only a finish button
		if (next_pos == 8) {
			nextLevel.setVisibility(View.GONE);
			finish.setVisibility(View.VISIBLE);
		}
		playAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstplayer = 0;
				secondplayer = 0;
				firstScoreView.setText("" + secondplayer);
				secondScoreView.setText("" + secondplayer);

				// Play again keeps x and y, so the new board has the same size. newGame builds it
				// whether or not an ad is shown.
				showInterstitial();
				newGame(x, y);
				dialog.cancel();
			}

		});
		nextLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstplayer = 0;
				secondplayer = 0;
				firstScoreView.setText("" + secondplayer);
				secondScoreView.setText("" + secondplayer);

				// position sets x and y for level next_pos before newGame uses them. For next_pos
				// 3 the board becomes 4 columns by 6 rows, and a level outside 1 to 7 leaves the
				// size unchanged.
				position(next_pos);
				next_pos++;
				
				showInterstitial();
				newGame(x, y);
				dialog.cancel();
			}

		});

		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the finish and no-more buttons close the dialog and end the activity.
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

	/**
	 * Maps a level number to a board size, growing from 4 by 4 to 6 by 8. Every size has an even
	 * number of cells, so loadCards can pair them all.
	 */
	public void position(int pos)
	{
		switch (pos) {
		case 1:
			x = 4;
			y = 4;
			break;
		case 2:
			x = 4;
			y = 5;
			break;
		case 3:
			x = 4;
			y = 6;
			break;
		case 4:
			x = 5;
			y = 6;
			break;
		case 5:
			x = 6;
			y = 6;
			break;

		case 6:
			x = 6;
			y = 7;
			break;

		case 7:
			x = 6;
			y = 8;
			break;

		default:
			break;
		}
	}
	// ============================================================================================================================

	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// While both cards of a turn are face up and waiting for the 800 ms check, any click
			// returns here, so a third card is not turned.
			synchronized (lock) {
				if ((firstCard != null) && (secondCard != null)) {
					return;
				}

				int id = v.getId();
				int x = id / 100;
				int y = id % 100;

				// Highlights the icon of the player making this click before the card turns.
				if (selectme) {
					setSelect(turnyou);
				} else if (!selectme) {
					setSelect(turncom);
				}

				turnCard((ImageView) v, x, y);
				PlaySound.play(context, R.raw.sound_slide);

			}
		}

		/**
		 * Shows the face for cards[x][y] and records the card. A click on the card already up
		 * returns before anything is recorded, so that card stays the only one up. A different
		 * card becomes secondCard, counts a turn, hands the move over and schedules the check.
		 */
		private void turnCard(ImageView imageView, int x, int y) {
			AppConstant.setAnimationOpen(context, imageView);
			imageView.setImageResource(images.get(cards[x][y]));
			Manager.this.imageView = imageView;

			if (firstCard == null) {
				firstCard = new Card(imageView, x, y);
			} else {
				if ((firstCard.x == x) && (firstCard.y == y)) {
					return; // the user pressed the same card
				}
				secondCard = new Card(imageView, x, y);

				turns++;

				// The move passes here on every second card, and checkCards reverses this on a
				// match.
				if (turn) {
					selectme = false;
					turn = false;
				} else if (!turn) {
					selectme = true;
					turn = true;
				}

				final Timer timer = new Timer(false);
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						try {
							synchronized (lock) {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
						}
						timer.cancel();
					}
				};
				// Leaves both cards face up for 800 ms before checking them. The timer thread only
				// posts a message and ends, and the handler created in onCreate runs checkCards on
				// the main thread.
				timer.schedule(tt, 800);

			}
		}

	}

	// handles the "turning" of the cards
	class UpdateCardsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Checks the pair, then highlights the icon of whoever moves next, which checkCards
			// has just settled.
			synchronized (lock) {
				checkCards();
				if (selectme) {
					setSelect(turnyou);

				} else if (!selectme) {
					setSelect(turncom);
				}
			}
		}

		public void checkCards() {
			// A check left pending when onResume dealt a new board has no pair to check.
			if (firstCard == null || secondCard == null) {
				return;
			}
			// Equal values mean a pair, so both views are hidden and the player who turned them
			// scores. A mismatch shows the back image on both cards and leaves the move with the
			// other player. In either case the turn's cards are cleared afterwards, so clicks work
			// again.
			if (cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {

				firstCard.button.setVisibility(View.INVISIBLE);
				secondCard.button.setVisibility(View.INVISIBLE);

				continuePlay = true;

				// turn was toggled when the second card turned, so false here means the first
				// player made this pair. Setting turn and selectme back to that player's value
				// gives them another move.
				if (!turn) {

					PlaySound.play(context, R.raw.chime1);
					firstplayer++;
					firstScoreView.setText("" + firstplayer);
					selectme = true;
					turn = true;

				} else if (turn) {

					PlaySound.play(context, R.raw.chime2);
					secondplayer++;
					secondScoreView.setText("" + secondplayer);
					selectme = false;
					turn = false;
				}
				sizeCount();
			}

			else {
				secondCard.button.setImageResource(R.mipmap.delect);
				firstCard.button.setImageResource(R.mipmap.delect);
				AppConstant.setAnimation(context, firstCard.button, secondCard.button);
				continuePlay = false;
			}

			firstCard = null;
			secondCard = null;

		}

	}

	// ========================= Interstitial Ad =====================================================================
	private void showInterstitial() {
		// When an ad is ready it is shown, and startGame waits for onAdClosed. Otherwise the
		// countdown restarts at once.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			startGame();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The images are reshuffled and the board rebuilt on every resume, so coming back to the
		// activity starts a fresh board with both scores at 0.
		loadImages();
		newGame(x, y);
		firstplayer = 0;
		secondplayer = 0;
		firstScoreView.setText("" + firstplayer);
		secondScoreView.setText("" + secondplayer);
		// A countdown still running restarts from the remaining milliseconds last recorded by
		// onTick.
		if (mGameIsInProgress) {
			resumeGame(mTimerMilliseconds);
		}
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The banner ad is paused before the activity's own pause.
			adView.pause();
		}
		super.onPause();
	}

	private void startGame() {
		// Requests a new interstitial unless one is already loading or loaded, then starts a full
		// countdown.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
		resumeGame(GAME_LENGTH_MILLISECONDS);
	}

	private void resumeGame(long milliseconds) {
		// Create our new countdown timer
		mGameIsInProgress = true;
		// Stored first so that onResume can restart from this value even before the first tick.
		mTimerMilliseconds = milliseconds;
		createTimer(milliseconds);
		// Start the timer
		mCountDownTimer.start();
	}

	private void createTimer(long milliseconds) {
		// Any running countdown is cancelled before it is replaced, so only one timer writes
		// mTimerMilliseconds. The new timer records the time left every 50 ms.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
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
}
