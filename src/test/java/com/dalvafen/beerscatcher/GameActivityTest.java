/*
 * Drives the whole game the way a player would: it launches the menu, taps start, builds
 * GameActivity from the intent that was started, then feeds accelerometer readings and touches to
 * the panel. Each rendered frame goes into a Canvas subclass that records bitmaps and text instead
 * of drawing, so the tests read positions and the scoreboard from what render drew. play loops
 * update and render, steering the basket toward the bottle or away from it until a catch or a
 * miss. Game-over state is read from the static Common fields.
 */
package com.dalvafen.beerscatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * These index a Frame's lists, so they hold only while render draws exactly these three
	 * bitmaps in this order.
	 */
	private static final int BACKGROUND = 0, BOTTLE = 1, BASKET = 2;	// in the order the panel draws them

	/** What one rendered frame drew: the bitmaps with their positions, and the scoreboard's text. */
	private static class Frame extends Canvas {
		/**
		 * Parallel lists: entry i of bitmaps, xs and ys comes from the i-th drawBitmap call.
		 */
		final List<Bitmap> bitmaps = new ArrayList<>();
		final List<Float> xs = new ArrayList<>();
		final List<Float> ys = new ArrayList<>();
		/**
		 * Only the last drawText is kept, which is the scoreboard's single line.
		 */
		String text;

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(bitmap);
			xs.add(left);
			ys.add(top);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			this.text = text;
		}
	}

	/**
	 * Later tests check index 0 after catches and index 1 after misses.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();	// coin, then break_glass
	private ActivityController<MainActivity> menu;
	private ActivityController<GameActivity> game;
	private MainGamePanel panel;
	private SensorManager sensorManager;
	private Sensor accelerometer;

	@Before
	public void startGameFromTheMenu() {
		// The host's part: a decoder for the sounds and an accelerometer.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// Records each player in the order the game creates it, so a test can tell which sound is
		// playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		menu = MainActivityTest.launch();
		sensorManager = (SensorManager) menu.get().getSystemService(Context.SENSOR_SERVICE);
		// Registered before the game starts so that the panel finds an accelerometer to listen to.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);

		menu.get().findViewById(R.id.startGameButton).performClick();
		// The click only records the intent; building the game from it means it starts with
		// exactly what the menu sent.
		game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu.get()).getNextStartedActivity());
		// The menu is paused as it would be when the game comes to the front; the last test
		// resumes it.
		menu.pause();
		game.setup();
		panel = (MainGamePanel) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Renders without calling update, so looking at a frame never advances the game.
	 */
	private Frame frame() {
		Frame frame = new Frame();
		panel.render(frame);
		return frame;
	}

	/**
	 * Only the x reading varies; z holds gravity, as a phone lying flat would read it.
	 */
	private void tilt(float x) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 0, 9.8f}).build());
	}

	/**
	 * One reading, one update, then the basket's drawn x, which lets a test follow the basket
	 * frame by frame.
	 */
	private float step(float reading) {
		tilt(reading);
		panel.update();
		return frame().xs.get(BASKET);
	}

	private void tap() {
		// A down followed by an up at the same point makes one tap, and each tap toggles pause.
		panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * Plays, tilting the phone to keep the basket under the bottle or away from it, until the
	 * scoreboard changes or the game is over.
	 */
	private Frame play(boolean catchIt) {
		// A catch or a miss changes the scoreboard text; a game over is checked as well.
		String before = frame().text;
		for (int i = 0; i < 5000; i++) {
			Frame frame = frame();
			if (!frame.text.equals(before) || Common.gameOver) {
				return frame;
			}
			float bottleX = frame.xs.get(BOTTLE), basketX = frame.xs.get(BASKET);
			// To catch, the basket's left edge is aimed so that both centres line up: with a
			// bottle at 100, a 120-wide basket and a 24-wide bottle the target is 52. To miss, the
			// target is off the side of the screen away from the bottle.
			float target = catchIt
					? bottleX - (frame.bitmaps.get(BASKET).getWidth() - frame.bitmaps.get(BOTTLE).getWidth()) / 2f
					: bottleX < panel.getWidth() / 2 ? panel.getWidth() : -panel.getWidth();
			// Being within 3 pixels counts as on target, which stops the basket from jittering; -4
			// moves right and 4 moves left.
			step(basketX < target - 3 ? -4 : basketX > target + 3 ? 4 : 0);
		}
		// The 5000-frame cap makes a stuck game fail instead of hang.
		fail("nothing happened in 5000 frames");
		return null;
	}

	@Test
	public void gameOpensFullScreenRunsItsThreadWithTheSurfaceAndDrawsAFrame() {
		int flags = game.get().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNull(game.get().getActionBar());
		assertEquals(Common.WIDTH, panel.getWidth());

		tap();	// paused, so the thread only draws
		// Robolectric never creates the surface itself, so the test calls the panel's callbacks to
		// start and stop the thread.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(panel)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(panel.getThread().isAlive());
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// Checked right after surfaceDestroyed, so that call must wait until the thread has
		// finished.
		assertFalse(panel.getThread().isAlive());

		Frame frame = frame();
		assertEquals(Common.WIDTH, frame.bitmaps.get(BACKGROUND).getWidth());
		// The bottle is a fifth as wide as the basket, which is a quarter as wide as the screen.
		assertEquals(Common.WIDTH / 4 / 5, frame.bitmaps.get(BOTTLE).getWidth());
		assertEquals(Common.WIDTH / 4, frame.bitmaps.get(BASKET).getWidth());
		assertEquals("Score: 0   Level: 1   Lives: 0", frame.text);
	}

	@Test
	public void tiltMovesTheBasketBySizeOfReadingAndStopsItAtTheEdges() {
		// The basket starts at the left edge, so a leftward reading leaves it at 0. After that it
		// moves by the reading's size: -1.5, -2.5 and -4 move it right by 1, 2 and 3, 0.5 doesn't
		// move it, and 1.5 and 2.5 move it left by 1 and 2.
		assertEquals(0, step(4), 0);	// at the left edge
		assertEquals(1, step(-1.5f), 0);
		assertEquals(3, step(-2.5f), 0);
		assertEquals(6, step(-4), 0);
		assertEquals(6, step(0.5f), 0);
		assertEquals(5, step(1.5f), 0);
		assertEquals(3, step(2.5f), 0);
		for (int i = 0; i < 200; i++) {
			step(-4);
		}
		float right = step(-4);
		// After 200 steps right it rests within one 3-pixel step of the width minus the basket's
		// width.
		assertTrue(right >= panel.getWidth() - Common.WIDTH / 4 && right < panel.getWidth() - Common.WIDTH / 4 + 3);
	}

	@Test
	public void catchesScoreAndTheSixthRaisesTheLevelAndBackground() {
		Frame first = frame();
		Frame caught = play(true);
		assertEquals("Score: 1   Level: 1   Lives: 0", caught.text);
		// After a catch the bottle restarts above the top edge.
		assertTrue(caught.ys.get(BOTTLE) < 0);
		// A catch changes the basket's image; by the sixth catch it is back to the first image.
		assertNotEquals(first.bitmaps.get(BASKET), caught.bitmaps.get(BASKET));
		for (int i = 2; i <= 6; i++) {
			caught = play(true);
		}
		assertEquals("Score: 6   Level: 2   Lives: 0", caught.text);
		assertNotEquals(first.bitmaps.get(BACKGROUND), caught.bitmaps.get(BACKGROUND));
		assertEquals(first.bitmaps.get(BASKET), caught.bitmaps.get(BASKET));
		// The coin sound is the first player created.
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void aMissAtStripZeroEndsTheGameWithItsScore() {
		// Catching first makes the score 1 when the miss ends the game.
		play(true);
		play(false);
		assertTrue(Common.gameOver);
		assertEquals(1, Common.score);
		assertTrue(game.get().isFinishing());
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void aMissAboveStripZeroTakesTheStripBackAndAddsALife() {
		Frame first = frame();
		for (int i = 1; i <= 6; i++) {
			play(true);
		}
		// Six catches reach level 2; the miss sends the background back to its first image and
		// adds a life instead of ending the game.
		Frame missed = play(false);
		assertEquals("Score: 6   Level: 2   Lives: 1", missed.text);
		assertEquals(first.bitmaps.get(BACKGROUND), missed.bitmaps.get(BACKGROUND));
		assertFalse(Common.gameOver);
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void stripsPastLevelSevenShowLevelEnd() {
		// Nine distinct bitmaps, so assertSame can tell which frame was drawn.
		Bitmap[] bitmaps = new Bitmap[9];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		Background background = new Background(bitmaps, 0, 0);
		background.setFrame(8);
		Frame frame = new Frame();
		background.draw(frame);
		assertSame(bitmaps[7], frame.bitmaps.get(0));
	}

	@Test
	public void aTapPausesTheGameAndTheNextResumesIt() {
		tap();
		Frame before = frame();
		for (int i = 0; i < 10; i++) {
			step(-4);
		}
		Frame paused = frame();
		// Neither sprite moves while paused, even with tilt readings and updates.
		assertEquals(before.ys.get(BOTTLE), paused.ys.get(BOTTLE));
		assertEquals(before.xs.get(BASKET), paused.xs.get(BASKET));

		tap();
		assertTrue(step(-4) > paused.xs.get(BASKET));
	}

	@Test
	public void leavingTheGameFinishesItAndTheMenuShowsTheScore() {
		// Leaving the game by pausing it finishes the activity.
		game.pause();
		assertTrue(game.get().isFinishing());

		// Plays on to a miss at level 1, so the game ends with a score of 0 for the menu to show.
		play(false);
		game.stop().destroy();
		// Destroying the game must unregister the panel from the sensor.
		assertFalse(shadowOf(sensorManager).hasListener(panel));
		menu.resume();
		assertEquals(View.VISIBLE, menu.get().scoreBoardLinearLayout.getVisibility());
		assertEquals("Your Score: 0\nTry Again!!!", menu.get().scoreBoardTextView.getText().toString());
	}
}
