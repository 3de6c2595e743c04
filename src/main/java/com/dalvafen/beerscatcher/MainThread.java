package com.dalvafen.beerscatcher;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: while running, updates the panel and draws it onto the surface.
 */
public class MainThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MainGamePanel gamePanel;
	private volatile boolean running;

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		Canvas canvas;
		while (running) {
			canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					gamePanel.update();
					gamePanel.render(canvas);
				}
			} finally {
				// lockCanvas gives null while the surface is not ready; only a locked canvas is posted.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
