package com.dalvafen.beerscatcher;

/**
 * Speed of a sprite in pixels per frame on each axis, with a direction for each.
 */
public class Speed {
	private double xV;
	private double yV;
	private int xDirection = 1;	// 1 = right, -1 = left
	private int yDirection = 1;	// 1 = down, -1 = up

	public Speed(double xV, double yV) {
		this.xV = xV;
		this.yV = yV;
	}

	public double getxV() {
		return xV;
	}

	public void setxV(double xV) {
		this.xV = xV;
	}

	public double getyV() {
		return yV;
	}

	public void setyV(double yV) {
		this.yV = yV;
	}

	public int getxDirection() {
		return xDirection;
	}

	public void setxDirection(int xDirection) {
		this.xDirection = xDirection;
	}

	public int getyDirection() {
		return yDirection;
	}
}
