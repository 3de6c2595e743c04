package com.dalvafen.beerscatcher;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

public class Common {
    public static int HEIGHT, WIDTH,score;
    public static boolean gameOver;
    public static int highest_score = 0;

    /**
     * Returns every value from start to end inclusive in shuffled order and prints each one; e.g.
     * start 3, end 5 gives the three values 3, 4 and 5.
     */
    public static int[] RandomizeArray(int start, int end) {
        Random rnd = new Random();
        // Length is end - start + 1, so an end below start - 1 gives a negative size and throws.
        int[] range = new int[end - start + 1];

        // create the array and init values
        for (int i = 0; i < range.length; i++) {
            range[i] = start + i;
        }

        int temp;
        for (int idx = 0; idx < range.length; ++idx) {
            int r = rnd.nextInt(range.length);//Generating random numbers within range length
            temp = range[idx];
            range[idx] = range[r];//replacing each array element with some other array element
            range[r] = temp;
        }

        for (int i : range) System.out.println(i);//printing values
        return range;
    }
    public static int getRandomIntInRange(int min, int max){
        if(min >= max){
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        // The result lies in min..max inclusive; e.g. (0,2) gives 0, 1 or 2. Equal bounds throw
        // even though they describe one value.
        return r.nextInt((max - min)+1)+min;
    }
    //to generate random int
    public static int rndInt(int min, int max) {
        // max is excluded and the result is truncated; e.g. (0,10) gives 0..9.
        return (int) (min + Math.random() * (max - min));
    }
    //to flip an image
    public static Bitmap flip(Bitmap src) {
        Matrix m = new Matrix();
        // A negative x scale mirrors the image left to right.
        m.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
    }

    //resize bitmap
    public static Bitmap resize_bitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
