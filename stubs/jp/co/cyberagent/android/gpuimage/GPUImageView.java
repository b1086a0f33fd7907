/* Plain stand-in for GPUImage, an OpenGL ES renderer that Robolectric cannot run: shows the picture through the current filter and saves it as a JPEG. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {
    private Bitmap picture;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Uri uri) {
        picture = BitmapFactory.decodeFile(uri.getPath());
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        if (picture != null) {
            setImageBitmap(filter.draw(picture));
        }
    }

    /**
     * This stub saves synchronously and calls the listener on the calling thread before returning,
     * whereas GPUImage's own saveToPictures saves in the background and reports back later.
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            filter.draw(picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        listener.onPictureSaved(Uri.fromFile(file));
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
