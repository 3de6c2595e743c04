package com.dalvafen.beerscatcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The falling bottle. It falls from the start at 0.5, the speed of strip 0.
 */
public class Bottle {
	private Bitmap bitmap;
	private int x;
	private double y;	// fractional, so that a speed of 0.5 moves it one pixel every two frames
	private Speed speed = new Speed(0, 0.5);

	public Bottle(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return (int) y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, getY(), null);
	}

	public void update() {
		y += speed.getyV() * speed.getyDirection();
	}
}
