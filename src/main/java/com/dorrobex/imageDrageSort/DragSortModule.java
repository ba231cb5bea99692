/*
 * Lets JavaScript manage at most one image grid view in the current window. open builds a Config,
 * creates the view and wires its listeners. A long press turns on edit mode and delete icons and
 * sends "enterEditMode", while a reset or a delete rebuilds the children from the view's lists. It
 * then inserts the view at the requested rect and replies with status true. The other calls do
 * nothing until open has run, except close.
 */
package com.dorrobex.imageDrageSort;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module that lets JavaScript open, edit and close a draggable, sortable image grid
 * inserted into the current window.
 */
public class DragSortModule extends UZModule {

    /**
     * Null until open and set back to null by close; this field is what makes a second open a
     * no-op.
     */
    private ImageDragView mImageDragView;

    public DragSortModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(final UZModuleContext uzContext) {
        // A repeated open while a view exists is ignored and gets no callback.
        if (mImageDragView == null) {
            Config config = new Config(uzContext);
            // The view receives the width converted from dip to pixels, together with the same
            // bitmap and path lists held by config.
            mImageDragView = new ImageDragView(mContext, config.imgs, config.imagePaths,
                    config.column, UZUtility.dipToPix(config.w), config);
            mImageDragView.setImagePaths(config.imagePaths);

            // The listener keeps open's uzContext, so edit-mode events reach the same JavaScript
            // callback that got the open status.
            mImageDragView.setOnMyLongClickListener(new ImageDragView.OnLongClickListener() {
                @Override
                public void onLongClick() {
                    mImageDragView.setEditMode(true);
                    mImageDragView.setDeleteIconsVisible(true);
                    callback(uzContext, "enterEditMode");
                }
            });

            mImageDragView.setOnResetLayoutListener(new ImageDragView.OnResetLayoutListener() {
                @Override
                public void onLayoutReset() {
                    // A layout reset rebuilds the grid by dropping every child and re-adding one
                    // per current entry.
                    mImageDragView.removeAllViews();
                    mImageDragView.addAllView();
                }
            });

            mImageDragView.setOnItemDeleteListener(new ImageDragView.OnItemDeleteListener() {
                @Override
                public void onItemDelete(View deletedView, int position) {
                    // The bitmap and the path are removed at the same position so the two lists
                    // stay index-aligned before the rebuild.
                    mImageDragView.getBitmaps().remove(position);
                    mImageDragView.getImagePaths().remove(position);
                    mImageDragView.removeAllViews();
                    mImageDragView.addAllView();
                }
            });


            // The frame takes rect's w and h as given, and the margins place its top-left corner
            // at x and y.
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(config.w, config.h);
            frameParams.leftMargin = config.x;
            frameParams.topMargin = config.y;
            insertViewToCurWindow(mImageDragView, frameParams, config.fixedOn, config.fixed);
            callback(uzContext, true);
        }
    }

    /**
     * Sends {"eventType": eventType} to JavaScript.
     */
    public void callback(final UZModuleContext uzContext, String eventType) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_addImage(UZModuleContext uzContext) {
        if (mImageDragView != null) {
            // Bitmaps added here skip the 300x400 thumbnailing of open; paths are stored resolved
            // through makeRealPath, as open stores them.
            JSONArray jsonArray = uzContext.optJSONArray("imgArray");
            if (jsonArray != null) {
                ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                ArrayList<String> imagePaths = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String imgPath = uzContext.makeRealPath(jsonArray.optString(i));
                    bitmaps.add(UZUtility.getLocalImage(imgPath));
                    imagePaths.add(imgPath);
                }
                // The new bitmaps and paths are handed over as two parallel lists in the order the
                // array lists them.
                mImageDragView.addImage(bitmaps, imagePaths);
            }
        }
    }


    public void jsmethod_close(UZModuleContext uzContext) {
        // Runs without a null check; clearing the field afterwards lets the next open build a
        // fresh view.
        removeViewFromCurWindow(mImageDragView);
        mImageDragView = null;
    }

    public void jsmethod_show(UZModuleContext uzContext) {
        if (mImageDragView != null) {
            mImageDragView.setVisibility(View.VISIBLE);
        }
    }

    public void jsmethod_hide(UZModuleContext uzContext) {
        if (mImageDragView != null) {
            // GONE also removes the grid from layout, not just from sight.
            mImageDragView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves edit mode, hides the delete icons and returns the paths in their current, possibly
     * reordered, order as imgArray.
     */
    public void jsmethod_cancleEditState(UZModuleContext uzContext) {
        if (mImageDragView != null) {
            mImageDragView.setEditMode(false);
            mImageDragView.setDeleteIconsVisible(false);
            callback(uzContext, mImageDragView.getImagePaths());
        }
    }

    public void jsmethod_startEdit(UZModuleContext uzContext) {
        if (mImageDragView != null) {
            mImageDragView.startEdit();
        }
    }

    /**
     * Sends {"status": status}; open uses it to report success.
     */
    public void callback(final UZModuleContext uzContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void callback(final UZModuleContext uzContext, ArrayList<String> imagePaths) {
        JSONObject ret = new JSONObject();
        try {
            // A null list leaves out the imgArray key, so JavaScript gets an empty object.
            if (imagePaths != null) {
                ret.put("imgArray", new JSONArray(imagePaths));
            }
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
