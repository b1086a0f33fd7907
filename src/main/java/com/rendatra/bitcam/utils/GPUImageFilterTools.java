/*
 * Connects a 0–100 slider value to a GPUImage filter. Only pixelation filters respond, and
 * canAdjust tells the caller whether a control for the current filter is worth showing.
 */
package com.rendatra.bitcam.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class GPUImageFilterTools {

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            return filter instanceof GPUImagePixelationFilter;
        }

        public void adjust(int percentage) {
            // Maps the percentage linearly onto a pixel size from 1 to 100: 0 gives 1.0, which
            // leaves the picture unchanged, 10 gives 1 + 9.9 = 10.9, and 100 gives 100.0. For any
            // other filter, the call does nothing.
            if (canAdjust()) {
                ((GPUImagePixelationFilter) filter).setPixel(1.0f + 99.0f * percentage / 100.0f);
            }
        }
    }
}
