/*
 * Draws a delete icon over the image's top-right corner only while an icon is set and the show
 * flag is on. showDeleteIcon flips the flag and asks for a redraw, and isCanDeleted reports that
 * same flag to callers.
 */
package com.dorrobex.imageDrageSort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.uzmap.pkg.uzkit.UZUtility;

/**
 * An ImageView that can draw a delete icon in its top-right corner
 * and reports whether that icon is currently shown.
 */

public class DeletableImageView extends ImageView {

    // instance data
    private Bitmap mDeleteIcon;
    private int mIconWidth;
    private int mIconHeight;
    /**
     * A single flag drives both drawing the icon and the answer of isCanDeleted.
     */
    private boolean isShowDeleteIcon = false;
    private Rect mSrcRect = new Rect();
    private Rect mDstRect = new Rect();
    private Paint mPaint = new Paint();

    public DeletableImageView(Context context) {
        super(context);
    }

    /**
     * Width and height are the drawn size in pixels; the bitmap is scaled into that box.
     */
    public void setDeleteIcon(Bitmap deleteIcon, int iconWidth, int iconHeight) {
        mDeleteIcon = deleteIcon;
        mIconWidth = iconWidth;
        mIconHeight = iconHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDeleteIcon != null && isShowDeleteIcon) {
            mSrcRect.left = 0;
            mSrcRect.top = 0;
            mSrcRect.right = mDeleteIcon.getWidth();
            mSrcRect.bottom = mDeleteIcon.getHeight();

            // The icon sits 5 dip in from the top and right. With a view 200 px wide, a 40 px icon
            // and a 10 px inset, this gives left 150, right 190, top 10 and bottom 50.
            mDstRect.left = getWidth() - mIconWidth - UZUtility.dipToPix(5);
            mDstRect.top = UZUtility.dipToPix(5);
            mDstRect.right = getWidth() - UZUtility.dipToPix(5);
            mDstRect.bottom = mIconHeight + UZUtility.dipToPix(5);

            canvas.drawBitmap(mDeleteIcon, mSrcRect, mDstRect, mPaint);
        }
    }

    public void showDeleteIcon(boolean isShow) {
        isShowDeleteIcon = isShow;
        // invalidate makes onDraw run again so the new flag takes effect on screen.
        invalidate();
    }

    public boolean isCanDeleted() {
        return isShowDeleteIcon;
    }
}
