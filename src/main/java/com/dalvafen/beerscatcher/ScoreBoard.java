/*
 * Holds the score, level and lives that callers set, and draws them as one line of black text. The
 * text size scales with Common.WIDTH, and the line is placed half a text size in from the left and
 * one and a half text sizes down from the top.
 */
package com.dalvafen.beerscatcher;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Score, level and lives, written in black along the top of the panel.
 */
public class ScoreBoard {
	private int score = 0;
	private int level = 1;
	private int lives = 0;
	private Paint paint;

	public ScoreBoard() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		// A 480-pixel-wide screen gives 30-pixel text, so the line sits 15 pixels in and 45 pixels
		// down.
		paint.setTextSize(Common.WIDTH / 16f);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public void draw(Canvas canvas) {
		canvas.drawText("Score: " + score + "   Level: " + level + "   Lives: " + lives,
				paint.getTextSize() / 2, paint.getTextSize() * 1.5f, paint);
	}
}
