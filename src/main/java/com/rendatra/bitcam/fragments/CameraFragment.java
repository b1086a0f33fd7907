/*
 * Shows a live camera preview on a SurfaceView and, when MainActivity's shared next button is
 * pressed, captures a still, writes it to a file in the app cache and opens PreviewActivity on
 * that path. The camera's lifetime follows the surface: surfaceCreated opens it and starts the
 * preview, and surfaceDestroyed stops, releases and nulls it. takePicture therefore works only
 * while the surface exists. The imagepreview flag is set when a capture starts and cleared
 * whenever a new preview starts.
 */
package com.rendatra.bitcam.fragments;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.rendatra.bitcam.MainActivity;
import com.rendatra.bitcam.PreviewActivity;
import com.rendatra.bitcam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
    public boolean imagepreview;
    Camera camera;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surface = (SurfaceView) inflater.inflate(R.layout.fragment_camera, container, false);
        surface.getHolder().addCallback(this);
        ((MainActivity) getActivity()).btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        return surface;
    }

    private void takePicture() {
        imagepreview = true;
        // The third callback slot of takePicture receives JPEG data, so the bytes can be written
        // to a .jpg file unchanged; the shutter and raw slots are not used.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The file name is the current time in milliseconds followed by ".jpg", placed in
                // the app's cache directory.
                File file = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the write fails, the editor is not opened on a file that may be partial
                    // or missing.
                    return;
                }
                Intent i = new Intent(getActivity(), PreviewActivity.class);
                i.putExtra("image_uri", file.getPath());
                startActivity(i);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera and returns null on a
        // device that has none.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        imagepreview = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
