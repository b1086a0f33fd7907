/*
 * Robolectric tests for the editor and the sharing screen. jpeg writes a 64x64 picture whose red
 * channel rises with the column, so pixelation shows up as neighbouring columns sharing one red
 * value. The editor test sets the slider, saves, and checks that the file written to BitCamGallery
 * came out blocky. The sharing test checks the chooser's ACTION_SEND intent and the home
 * broadcast.
 */
package com.rendatra.bitcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // * binds tighter than << and << tighter than |, so red is x*4 in bits 16–23.
                // Column 0 has red 0, column 5 has red 20 and column 63 has red 252; green and
                // blue are 0 and alpha is opaque.
                picture.setPixel(x, y, 0xff000000 | x * 4 << 16);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    static int red(Bitmap picture, int x) {
        // Reads the red byte of the pixel in row 0 at column x.
        return picture.getPixel(x, 0) >> 16 & 0xff;
    }

    @Test
    public void editorPixelatesSavesAndOpensSharingAndToonHidesSeekBar() throws Exception {
        File input = jpeg(new File("target/input.jpg"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("image_uri", input.getPath())).setup().get();
        ((android.widget.SeekBar) preview.findViewById(R.id.seekBar)).setProgress(10);
        preview.btnnext.performClick();
        // Advancing the clock by 100 ms runs posted and delayed main-thread work, so the sharing
        // screen has been started before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent sharing = shadowOf(preview).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        File file = new File(sharing.getStringExtra("file_path"));
        assertEquals("BitCamGallery", file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        Bitmap original = BitmapFactory.decodeFile(input.getPath());
        // In the original, columns 0 and 5 differ by about 20; the margin of 15 allows for JPEG
        // loss. In the saved picture both columns sit in one block, so they differ by less than 4.
        assertTrue(red(original, 5) - red(original, 0) > 15);
        assertTrue(Math.abs(red(saved, 5) - red(saved, 0)) < 4);

        preview.btntoon.performClick();
        // After switching to the toon filter, the slider is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.seekBar).getVisibility());
        preview.sendBroadcast(new Intent("bitcam_home"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void sharingSharesSavedPictureAndHomeReturnsHome() throws Exception {
        File saved = jpeg(new File("target/1.jpg"));
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class,
                new Intent().putExtra("file_path", saved.getPath())).setup().get();
        assertNotNull(sharing.image.getDrawable());
        sharing.btnshare.performClick();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        // The chooser carries the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        sharing.btnhome.performClick();
        assertEquals("bitcam_home", shadowOf(sharing.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(sharing.isFinishing());
    }
}
