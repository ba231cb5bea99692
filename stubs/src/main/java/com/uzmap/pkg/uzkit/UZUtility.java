// Stand-in for the hybrid-app engine's utility class, which the engine supplies at run time.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The decoded image file, or null when it can't be read. */
    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
