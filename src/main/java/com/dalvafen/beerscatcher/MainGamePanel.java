/*
 * Runs a falling-bottle catch game on a SurfaceView: the constructor loads and scales nine
 * background images, six basket frames and one bottle image, builds the sprites and a MainThread
 * from this view's holder, and registers for accelerometer events. Sensor callbacks set the
 * basket's horizontal speed and direction, while update() stops it at the screen edges, tests
 * whether the bottle fell into it, and adjusts score, level and bottle speed. strip_level is
 * shared state: it rises with caught bottles and falls with missed ones, and it selects both the
 * background frame and the bottle's fall speed. Taps toggle pause, and when strip_level drops
 * below zero the game records its result in Common and finishes the GameActivity.
 */
package com.dalvafen.beerscatcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {
	private static final String TAG = "MainGamePanel";
	private String share_message;
	private Bottle bottle;
	private Basket basket;
	private Background background;
	private Bitmap bottle_bitmap;
	private Bitmap[] basket_bitmaps;
	private Bitmap[] background_bitmaps;
	private MainThread thread;
	private int basket_frame = 0;
	private int strip_level = 0;
	private MediaPlayer score_mp,miss_mp;
	private ScoreBoard scoreBoard;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private int control_axis;	//0=x, 1=y
	private Context context;
	private boolean gameover = false;
	private boolean pause = false;
	private boolean welcome_screen, loading_screen, game_screen;

	
	@SuppressWarnings("deprecation")
	public MainGamePanel(Context context) {
		super(context);
		
		getHolder().addCallback(this);
		// Six basket frames, indexed by basket_frame, which wraps back to 0 after the sixth catch;
		// background slots 0 to 6 hold the levels, 7 the end image and 8 the game-over image, and
		// strip_level selects among them.
		basket_bitmaps = new Bitmap[6];
		background_bitmaps = new Bitmap[9];
		
		background_bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.level_1);
		// Each background is scaled to full width and HEIGHT/2.5 tall, for example 400 px when
		// HEIGHT is 1000, and is placed at y = HEIGHT/4.
		background_bitmaps[0] = Common.resize_bitmap(
				background_bitmaps[0], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.level_2);
		background_bitmaps[1] = Common.resize_bitmap(
				background_bitmaps[1], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.level_3);
		background_bitmaps[2] = Common.resize_bitmap(
				background_bitmaps[2], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.level_4);
		background_bitmaps[3] = Common.resize_bitmap(
				background_bitmaps[3], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.level_5);
		background_bitmaps[4] = Common.resize_bitmap(
				background_bitmaps[4], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.level_6);
		background_bitmaps[5] = Common.resize_bitmap(
				background_bitmaps[5], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.level_7);
		background_bitmaps[6] = Common.resize_bitmap(
				background_bitmaps[6], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.level_end);
		background_bitmaps[7] = Common.resize_bitmap(
				background_bitmaps[7], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		background_bitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.level_gameover);
		background_bitmaps[8] = Common.resize_bitmap(
				background_bitmaps[8], Common.WIDTH, (int)(Common.HEIGHT/2.5));
		
		basket_bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_0);
		// The basket is a quarter of the screen width, and its height is three quarters of that
		// width; with WIDTH 800 it is 200 by 150.
		basket_bitmaps[0] = Common.resize_bitmap(
				basket_bitmaps[0], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		basket_bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_1);
		basket_bitmaps[1] = Common.resize_bitmap(
				basket_bitmaps[1], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		basket_bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_2);
		basket_bitmaps[2] = Common.resize_bitmap(
				basket_bitmaps[2], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		basket_bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_3);
		basket_bitmaps[3] = Common.resize_bitmap(
				basket_bitmaps[3], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		basket_bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_4);
		basket_bitmaps[4] = Common.resize_bitmap(
				basket_bitmaps[4], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		basket_bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.basket_5);
		basket_bitmaps[5] = Common.resize_bitmap(
				basket_bitmaps[5], Common.WIDTH/4, 3*(Common.WIDTH/4)/4);
		
		bottle_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beer_bottle);
		// The bottle is a fifth of the basket's width and as tall as the basket, so with WIDTH 800
		// it is 40 by 150.
		bottle_bitmap = Common.resize_bitmap(
				bottle_bitmap, (Common.WIDTH/4)/5, 3*(Common.WIDTH/4)/4);
		
		scoreBoard = new ScoreBoard();
		// The y coordinate puts the basket's bottom edge on the bottom of the screen.
		basket = new Basket(basket_bitmaps, 0,Common.HEIGHT-basket_bitmaps[0].getHeight());
		background = new Background(background_bitmaps, 0, (Common.HEIGHT/4));
		bottle = new Bottle(bottle_bitmap, 0,Common.WIDTH/2);
		
		thread = new MainThread(getHolder(), this);	
		
		score_mp = MediaPlayer.create(context.getApplicationContext(),R.raw.coin);
		miss_mp = MediaPlayer.create(context.getApplicationContext(),R.raw.break_glass);
		
		//init sensor stuff
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener is registered here and removed in onDetachedFromWindow, so sensor updates
		// keep arriving even while the game is paused.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		
		this.context = context;
		
		// isTablet picks which accelerometer value steers the basket: tablets read values[1] and
		// other devices read values[0].
		if (isTablet(context)) { //tablet
			control_axis = 1;
		} else {
			control_axis = 0;
		}
		
		setFocusable(true);
	}
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The game thread runs only while the surface exists; surfaceDestroyed stops it.
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		thread.setRunning(false);
		// join is retried until it returns without interruption, so this method does not return
		// while the thread may still draw to the surface.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				thread.setRunning(false);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The activity is gone: stop the sensor and free the sound players.
		super.onDetachedFromWindow();
		mSensorManager.unregisterListener(this);
		score_mp.release();
		miss_mp.release();
	}
	
	public MainThread getThread() {
		return thread;
	}
	
	public void setThread(MainThread thread) {
		this.thread  = thread;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
	    // Only lifting the finger toggles pause. Every event is reported as handled, and taps
	    // after game over change nothing.
	    if (event.getAction() == MotionEvent.ACTION_UP) {
	    	
	    	if (gameover) {
	    		return true;
	    	}
	    		    	
	    	if (pause) {
	    		pause = false;
	    	} else {
	    		pause = true;
	    	}
	    	return true;
	    }
	    return true;
	}
	
	/**
	 * Layers are drawn back to front, so the basket covers the bottle where they overlap. Any
	 * exception during drawing is swallowed, and that frame is simply left incomplete.
	 */
	protected void onDraw(Canvas canvas) {

    	try {

    		canvas.drawColor(Color.WHITE);
    		background.draw(canvas);
    		scoreBoard.draw(canvas);
    		bottle.draw(canvas);
    		basket.draw(canvas);

    		
    		if (gameover) {
    			((GameActivity)context).finish();
    		}

    	}catch (Exception e) {
    	} 
	}
	
	@SuppressLint("WrongCall")
	public void render(Canvas canvas) {
		// This calls onDraw directly from the game loop, and the lint warning is suppressed for
		// that reason.
		onDraw(canvas);
	}
	
	public void update() {
		
		// Pause and game over freeze all movement. The sensor can still change the basket's speed,
		// but positions do not advance.
		if (pause) {
			return;
		}

		if (gameover) {
			return;
		}

		
	    
	    // direction 1 = right, -1 = left
	    if (basket.getSpeed().getxDirection() == 1 && 
	    		basket.getX() + basket.getBitmaps()[basket_frame].getWidth() >= getWidth()) {
			// The check uses the width of the current basket frame. It zeroes the speed again on
			// every tick while the basket sits at the edge, even if a sensor event set it again in
			// between.
			basket.getSpeed().setxV(0);
		} else if (basket.getSpeed().getxDirection() == -1 && 
				basket.getX() <= 0)  {
			basket.getSpeed().setxV(0);
		}
	    
	    	    
	    /* check collision */
		if (bottle.getY() + bottle.getBitmap().getHeight() >= basket.getY() && 
				bottle.getX() >= basket.getX() && 
				bottle.getX()+bottle.getBitmap().getWidth() < basket.getX()+basket.getBitmaps()[basket_frame].getWidth()) {

			// A catch needs the bottle's bottom to reach the basket's top and the bottle to lie
			// fully inside the basket horizontally. For example, a basket at x 100 with width 200
			// and a bottle at x 150 with width 40 gives 150 >= 100 and 190 < 300, so it counts as
			// a catch.
			scoreBoard.setScore(scoreBoard.getScore()+1);
						
			// The bottle respawns at a random x and just above the top edge, so it slides into
			// view.
			bottle.setX(rndInt(0, getWidth()-bottle_bitmap.getWidth()));
			bottle.setY(-bottle_bitmap.getHeight());
			basket_frame++;
			
			// Every sixth catch wraps the frame to 0, raises the level, and advances strip_level
			// and the background.
			if (basket_frame == 6) {
				basket_frame = 0;
				scoreBoard.setLevel(scoreBoard.getLevel()+1);
				strip_level++;
				background.setFrame(strip_level);
				basket_frame = 0;
				basket.setFrame(basket_frame);
				score_mp.start();
			}
			basket.setFrame(basket_frame);
			
			// strip_level/2 is integer division, so levels 0 and 1 give speed 0.5, levels 2 and 3
			// give 1.5, and level 4 gives 2.5.
			bottle.getSpeed().setyV(0.5+ strip_level/2);

		} else if (bottle.getY() + bottle.getBitmap().getHeight() >= getHeight()) {	
			// A miss happens when the bottle's bottom reaches the view's bottom. Each miss lowers
			// strip_level, and going below 0 ends the game.
			miss_mp.start();
			strip_level--;
			
			if (strip_level < 0) {
				
				//game over
				gameover = true;
				// The result is stored in Common's static fields, where it can still be read after
				// this activity finishes.
				Common.gameOver = true;
				Common.score = scoreBoard.getScore();
				((GameActivity)context).finish();
				
			} else {
				// The lives counter rises on each miss that the game survives. Speed and
				// background then fall back to match the lower strip_level.
				scoreBoard.setLives(scoreBoard.getLives()+1);
				bottle.getSpeed().setyV(0.5+ strip_level/2);
				bottle.setX(rndInt(0, getWidth()-bottle_bitmap.getWidth()));
				bottle.setY(-bottle_bitmap.getHeight());
				background.setFrame(strip_level);
			}
			
			
		}
				
		bottle.update();
				
	    // The basket's y is reset from the view's current height and frame height on every tick,
	    // so its bottom stays on the view's bottom edge.
	    basket.setY(getHeight()-basket.getBitmaps()[basket_frame].getHeight());
		basket.update();
		background.update();
	}
	
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Readings between -1 and 1 act as a dead zone and stop the basket; larger readings map to
		// speed 1, 2 or 3. A positive reading moves it left and a negative one right, so 2.5 gives
		// speed 2 to the left.
		if (event.values[control_axis] > 1) {					

			if (event.values[control_axis] < 2) {
				basket.getSpeed().setxV(1);
			} else if (event.values[control_axis] < 3) {
				basket.getSpeed().setxV(2);
			} else {
				basket.getSpeed().setxV(3);
			}
			
			basket.getSpeed().setxDirection(-1);
			
		}else if (event.values[control_axis] < -1) {

			if (event.values[control_axis] > -2) {
				basket.getSpeed().setxV(1);
			} else if (event.values[control_axis] > -3) {
				basket.getSpeed().setxV(2);
			} else {
				basket.getSpeed().setxV(3);
			}
						
			basket.getSpeed().setxDirection(1);
			
		} else {
			basket.getSpeed().setxV(0);
		}
		
	}
		
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	private int rndInt(int min, int max) {
	    // The result ranges from min up to max - 1 and equals min when max == min. For example,
	    // (0, 760) yields 0 to 759.
	    return (int) (min + Math.random() * (max - min));
	}
	
	
	public static boolean isTablet(Context context) {
	    // The screen size bucket is masked out of screenLayout, so both large and extra-large
	    // screens count as tablets.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

    
}
