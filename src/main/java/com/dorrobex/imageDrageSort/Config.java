/*
 * Turns the parameters of the open call into public fields, with defaults where a key is missing.
 * It covers the frame's position and size, the grid's column count and margin, the mark icon and
 * its size, the images, and the window-fixing options. Each image path is resolved to a real path,
 * loaded as a bitmap and thumbnailed. Bitmaps and paths are appended together, so index i in imgs
 * matches index i in imagePaths.
 */
package com.dorrobex.imageDrageSort;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    public int w = 300;

    public int h = 300;

    public int column = 3;

    /**
     * Starts as 15 dip in pixels; a layout object in styles can replace it.
     */
    public int margin = UZUtility.dipToPix(15);
    public int markSize;

    public ArrayList<Bitmap> imgs = new ArrayList<Bitmap>();
    public ArrayList<String> imagePaths = new ArrayList<String>();


    public String markPath;

    public Bitmap deleteIcon;

    public int x, y;

    public String fixedOn;
    public boolean fixed;



    public Config(final UZModuleContext uzContext) {

        JSONObject rect = uzContext.optJSONObject("rect");

        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            // optInt with a default keeps 300 when a key is absent, while x and y fall back to 0.
            w = rect.optInt("w", w);
            h = rect.optInt("h", h);
        }

        JSONObject styles = uzContext.optJSONObject("styles");

        if (styles != null) {
            JSONObject layout = styles.optJSONObject("layout");
            if (layout != null) {
                // Falls back to 3 only when layout exists but has no column key; without layout
                // the field keeps its initializer.
                column = layout.optInt("column", 3);
                margin = UZUtility.dipToPix(layout.optInt("margin", 15));
            }

            JSONObject mark = styles.optJSONObject("mark");
            if (mark != null) {
                markPath = mark.optString("icon");
                // The icon is loaded from the path after makeRealPath resolves it, while markPath
                // keeps the raw value.
                deleteIcon = UZUtility.getLocalImage(uzContext.makeRealPath(markPath));
                markSize = UZUtility.dipToPix(mark.optInt("size", 20));
            }
        }

        JSONArray jsonArray = uzContext.optJSONArray("imgArray");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String imagePath = uzContext.makeRealPath(jsonArray.optString(i));
                Bitmap image = UZUtility.getLocalImage(imagePath);
                // extractThumbnail scales and center-crops every source to exactly 300x400 pixels,
                // whatever its own size.
                imgs.add(ThumbnailUtils.extractThumbnail(image,300,400));
                imagePaths.add(imagePath);
            }
        }

        fixedOn = uzContext.optString("fixedOn");
        fixed = uzContext.optBoolean("fixed");
    }


}
