/*
 * Opens an image from a file path passed in the "image_uri" extra, shows it in a GPUImageView
 * under a pixelation filter, and lets the user switch to toon or smooth-toon. A seek bar adjusts
 * the current filter through GPUImageFilterTools.FilterAdjuster. The next button saves the
 * filtered image to the "BitCamGallery" pictures folder, and onPictureSaved then opens
 * SharingActivity with the saved file's path. A "bitcam_home" broadcast closes this screen.
 */
package com.rendatra.bitcam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendatra.bitcam.utils.GPUImageFilterTools;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PreviewActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        GPUImageView.OnPictureSavedListener {
    LinearLayout BackLayout;
    TextView title, btntoon, btnsmoothtoon, btnnext;
    Typeface font;
    private GPUImageView mGPUImageView;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private GPUImageFilter mFilter;
    /**
     * Holds the millisecond stem of the most recent save name.
     */
    String timestamp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        BackLayout = (LinearLayout)findViewById(R.id.BackLayout);
        title = (TextView)findViewById(R.id.title);
        btnnext = (TextView)findViewById(R.id.btnnext);
        btntoon = (TextView)findViewById(R.id.textview1);
        btnsmoothtoon = (TextView)findViewById(R.id.textview2);

        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        registerReceiver(homeReceiver, new IntentFilter("bitcam_home"));

        font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_regular.ttf");

        btnnext.setTypeface(font);
        title.setTypeface(font);
        btntoon.setTypeface(font);
        btnsmoothtoon.setTypeface(font);

        // The extra must hold a plain file-system path, because it is wrapped in File before being
        // turned into a file URI.
        Uri uri = Uri.fromFile(new File(getIntent().getStringExtra("image_uri")));
        handleImage(uri);
        // Pixelation is the starting filter; neither filter button is highlighted until one is
        // tapped.
        switchFilterTo(new GPUImagePixelationFilter());

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnnext.setBackgroundColor(Color.parseColor("#1Affffff"));
                // The tap colour stays for 100 ms before the normal colour returns and the save
                // starts, giving visible feedback.
                v.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnnext.setBackgroundColor(Color.parseColor("#181818"));
                    saveImage();
            }
        },100);

            }
        });

        btntoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // switchFilterTo ignores the call if a toon filter is already active, so tapping
                // twice keeps the current strength.
                switchFilterTo(new GPUImageToonFilter()
                );
                btntoon.setBackgroundColor(Color.parseColor("#000000"));
                btnsmoothtoon.setBackgroundColor(Color.parseColor("#1A808080"));

            }
        });

        btnsmoothtoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchFilterTo(new GPUImageSmoothToonFilter()
                );
                btntoon.setBackgroundColor(Color.parseColor("#1A808080"));
                btnsmoothtoon.setBackgroundColor(Color.parseColor("#000000"));

            }
        });


        BackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackLayout.setBackgroundColor(Color.parseColor("#1Affffff"));
                // Same 100 ms highlight as the next button, then the activity closes.
                v.postDelayed(new Runnable() {
            @Override
            public void run() {
                BackLayout.setBackgroundColor(Color.parseColor("#181818"));
                        finish();
            }
        },100);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPictureSaved(final Uri uri) {
        // Called by GPUImageView after saveToPictures finishes; only the path of the saved file is
        // passed on to the sharing screen.
        Intent i = new Intent(getApplicationContext(), SharingActivity.class);
        i.putExtra("file_path", uri.getPath());
        startActivity(i);
    }

    private void saveImage() {

        // Current epoch milliseconds give each save a new name, for example 12345 becomes
        // "12345.jpg".
        timestamp = ""+System.currentTimeMillis();
        String fileName = timestamp+".jpg";
        mGPUImageView.saveToPictures("BitCamGallery", fileName, this);
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // A filter is replaced only when none is set yet or the new one is of a different class.
        // For example, toon then toon keeps the first instance, while toon then smooth-toon swaps
        // it.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The seek bar is hidden for filters the adjuster cannot tune.
            findViewById(R.id.seekBar).setVisibility(
                    mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
            if (mFilterAdjuster != null) {
                // Each new filter starts at adjustment 5, whatever position the seek bar is in.
                mFilterAdjuster.adjust(5);
            }
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
        // Forces a redraw so the new strength appears at once.
        mGPUImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }



    private void handleImage(final Uri selectedImage) {
            mGPUImageView.setImage(selectedImage);
    }

    BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // Closes this screen; MainActivity handles the same broadcast by returning to its
            // first page.
            if(intent.getAction().equals("bitcam_home")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // logged so destruction finishes.
        try {
            this.unregisterReceiver(homeReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
