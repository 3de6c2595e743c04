package com.dalvafen.beerscatcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The basket at the bottom, one image per frame. It rests until a sensor reading moves it.
 */
public class Basket {
	private Bitmap[] bitmaps;
	private int x;
	private int y;
	private int frame = 0;
	private Speed speed = new Speed(0, 0);

	public Basket(Bitmap[] bitmaps, int x, int y) {
		this.bitmaps = bitmaps;
		this.x = x;
		this.y = y;
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmaps[frame], x, y, null);
	}

	public void update() {
		x += speed.getxV() * speed.getxDirection();
	}
}
