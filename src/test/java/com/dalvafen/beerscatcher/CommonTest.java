/*
 * Checks Common's helpers under Robolectric. RandomizeArray must return each value of an inclusive
 * range once, getRandomIntInRange must reach every value of an inclusive range and reject equal
 * bounds, and flip and resize_bitmap must mirror and scale a bitmap.
 */
package com.dalvafen.beerscatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void randomizeArrayGivesEveryValueOfItsRangeOnce() {
        int[] values = Common.RandomizeArray(3, 7);
        // Sorting removes the random order, so the range 3 to 7 must come back as exactly five
        // values, each once.
        Arrays.sort(values);
        assertArrayEquals(new int[] {3, 4, 5, 6, 7}, values);
    }

    @Test
    public void randomIntStaysWithinItsBoundsAndRefusesEqualOnes() {
        boolean[] seen = new boolean[3];
        // With 300 draws over three values, the chance that any one value never appears is about 3
        // × (2/3)^300, small enough to ignore.
        for (int i = 0; i < 300; i++) {
            seen[Common.getRandomIntInRange(0, 2)] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
        assertThrows(IllegalArgumentException.class, () -> Common.getRandomIntInRange(2, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)    // the legacy mode moves no pixels
    public void flipMirrorsABitmapAndResizeScalesIt() {
        // A 2×1 bitmap, red then blue, so a left-right mirror must swap the two pixels.
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);
        Bitmap flipped = Common.flip(bitmap);
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        assertEquals(Color.RED, flipped.getPixel(1, 0));

        // Width comes first, then height; going from 2×1 to 8×5 also shows that the aspect ratio
        // isn't kept.
        Bitmap resized = Common.resize_bitmap(bitmap, 8, 5);
        assertEquals(8, resized.getWidth());
        assertEquals(5, resized.getHeight());
    }
}
