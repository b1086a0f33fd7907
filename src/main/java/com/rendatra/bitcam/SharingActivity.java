/*
 * Shows a saved picture whose path arrives in the "file_path" extra and offers three actions:
 * share it as a JPEG through a chooser, go home, or just close. Going home broadcasts
 * "bitcam_home" before finishing. The tests show MainActivity returning to its first tab on that
 * broadcast and PreviewActivity finishing on it, so the user ends up on the home page with the
 * editor closed too.
 */
package com.rendatra.bitcam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class SharingActivity extends Activity {
    LinearLayout BackLayout;
    TextView title, btnshare, btnhome;
    ImageView image;
    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        BackLayout = (LinearLayout)findViewById(R.id.BackLayout);
        title = (TextView)findViewById(R.id.title);
        btnshare = (TextView)findViewById(R.id.btnshare);
        btnhome = (TextView)findViewById(R.id.btnhome);
        image = (ImageView)findViewById(R.id.image);

        font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_regular.ttf");
        title.setTypeface(font);
        btnshare.setTypeface(font);
        btnhome.setTypeface(font);

        // If the "file_path" extra is missing, getStringExtra returns null and the File
        // constructor throws a NullPointerException, so whoever starts this screen must pass the
        // path.
        final File file = new File(getIntent().getStringExtra("file_path"));
        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });

        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("bitcam_home"));
                finish();
            }
        });

        BackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area only closes this screen and sends no broadcast, so the activity
                // underneath, the editor, stays open.
                finish();
            }
        });
    }
}
