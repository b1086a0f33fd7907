/* Plain stand-in for GPUImage, an OpenGL ES renderer that Robolectric cannot run: draws the picture in square blocks of the pixel size. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1.0f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    Bitmap draw(Bitmap picture) {
        int width = Math.max(1, Math.round(picture.getWidth() / pixel));
        int height = Math.max(1, Math.round(picture.getHeight() / pixel));
        Bitmap small = Bitmap.createScaledBitmap(picture, width, height, false);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), false);
    }
}
