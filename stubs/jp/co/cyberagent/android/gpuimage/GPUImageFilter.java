/* Plain stand-in for GPUImage, an OpenGL ES renderer that Robolectric cannot run: draws the picture as it is. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    Bitmap draw(Bitmap picture) {
        return picture;
    }
}
