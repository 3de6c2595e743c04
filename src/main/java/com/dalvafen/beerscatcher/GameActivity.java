/*
 * Hosts the game full-screen: onCreate builds a MainGamePanel with this activity as its context,
 * makes it the whole content view, and keeps the screen on while it is shown.
 */
package com.dalvafen.beerscatcher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity {
    private MainGamePanel mainGamePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.onCreate fills these from the display metrics, so this logs the size the
        // game was launched with.
        Log.d("WIDTH","WIDTH N HEIGHT:"+Common.WIDTH+":"+Common.HEIGHT);
        mainGamePanel = new MainGamePanel(this);
        //requesting to turn the title OFF
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //making it full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after requestWindowFeature, since Android rejects window feature requests once
        // content has been set.
        setContentView(mainGamePanel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc();

    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onBackPressed();
        super.onPause();
    }
}
