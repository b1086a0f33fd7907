/* Plain stand-in for GPUImage, an OpenGL ES renderer that Robolectric cannot run; its effect is a GPU shader, so the picture is drawn as it is. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToonFilter extends GPUImageFilter {
}
