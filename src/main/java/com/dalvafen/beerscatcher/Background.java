package com.dalvafen.beerscatcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The level's picture. Frames 0 to 6 are level_1 to level_7, 7 is level_end and 8 level_gameover.
 */
public class Background {
	private static final int LEVEL_END = 7;
	private Bitmap[] bitmaps;
	private int x;
	private int y;
	private int frame = 0;

	public Background(Bitmap[] bitmaps, int x, int y) {
		this.bitmaps = bitmaps;
		this.x = x;
		this.y = y;
	}

	public void setFrame(int frame) {
		// Strips past level_7 show level_end.
		this.frame = Math.min(frame, LEVEL_END);
	}

	public void update() {
		// A still picture: nothing changes from frame to frame.
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmaps[frame], x, y, null);
	}
}
