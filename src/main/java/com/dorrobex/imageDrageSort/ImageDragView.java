/*
 * Lays out one fixed-height header image above a square-cell grid, placing every child by absolute
 * margins, and scrolls its content vertically by touch. The bitmap and path lists are the source
 * of truth, and addAllView rebuilds all children from them. In edit mode, a touch hides the
 * touched cell and shows a translucent copy of it in a separate window. Moving the finger slides
 * that copy, reorders the lists, animates the neighbouring cells and rebuilds the grid, while a
 * repeating runnable auto-scrolls near the top and bottom edges. Outside edit mode, touches
 * schedule a long-press callback and drag-scroll the content.
 */
package com.dorrobex.imageDrageSort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Hosts one full-width header image as child 0 and a grid of the remaining bitmaps as children
 * 1..n, so child index i always shows mBitmaps.get(i). Swap and delete positions rely on that
 * match.
 */
public class ImageDragView extends FrameLayout {
	/**
	 * Replaced by the constructor and used as a divisor in init and getTotalHeight, so it must not
	 * be zero.
	 */
	private int mNumColumns = 3;
	// 图片的容器ArrayList
	private ArrayList<Bitmap> mBitmaps;
	/**
	 * Kept parallel to mBitmaps: reorderItems swaps both lists by the same indexes, so they must
	 * be the same size.
	 */
	private ArrayList<String> mImagePaths;
	// 触发自动滚动的边界
	private int mTopScrollBorder;
	/**
	 * Local y limits for auto-scroll; with a height of 1000 they are 200 and 800. In the
	 * constructor getHeight() is still 0, so each edit-mode ACTION_DOWN recomputes them.
	 */
	private int mBottomScrollBorder;

	// 默认参数
	private int mHorizontalSpacing = 10;
	/**
	 * Both spacings are overwritten with mConfig.margin in the constructor.
	 */
	private int mVerticalSpacing = 10;
	/**
	 * Running placement cursor for addAllView, which resets it at the start of each rebuild.
	 */
	private int leftMargin = 0;
	private int topMargin = 0;
	/**
	 * Overwritten with itemWidth in init, so cells are square.
	 */
	private int itemHeight = 400;
	private int itemWidth = 0;
	/**
	 * The header's fixed height, used both when placing the header and when measuring the content
	 * height.
	 */
	private int mainIvHeight = 500;
	private int gridWidth;

	private OnResetLayoutListener mOnResetLayoutListener;

	/**
	 * Shared by the long-press runnable and mScrollRunnable, so clearing all of its messages
	 * cancels both.
	 */
	private Handler mHandler = new Handler();

	private Bitmap mDragBitmap = null;
	private ImageView mDragImage = null;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams mWindowLayoutParams = null;
	/**
	 * True only while mDragImage is added to the WindowManager; it guards moving the copy,
	 * removing it and the rebuild after an animation.
	 */
	private boolean isDragImageAttached = false;
	private Vibrator mVibrator;
	private boolean isEditMode = false;

	private OnItemDeleteListener mOnItemDeleteListener;
	private OnLongClickListener mOnLongClickListener;

	private Config mConfig;

	private int mDownX;
	private int mDownY;
	/**
	 * Child index of the dragged cell, which is also its list index. It is -1 when the touch hits
	 * nothing, and it becomes the target index after each swap.
	 */
	private int mDragPosition;
	private View touchedView;

	private int totalHeight;
	/**
	 * Latest edit-mode move y, read by mScrollRunnable to decide the scroll direction.
	 */
	private int moveY;

	/**
	 * Needs mBitmaps, mConfig and gridWidth already set, because it sizes the cells, measures the
	 * content and builds the children.
	 */
	public void init(Context context) {
		// Each cell gets an equal share of the width left after the spacing is taken out. With
		// gridWidth 1080, 3 columns and spacing 10: (1080 - 4 * 10) / 3 = 346. Integer division
		// drops the remainder.
		itemWidth = (gridWidth - (mNumColumns + 1) * mHorizontalSpacing)
				/ mNumColumns;
		itemHeight = itemWidth;
		// Must come after itemHeight is set, since getTotalHeight uses it; the cached value drives
		// mScrollRunnable.
		totalHeight = getTotalHeight();
		// 获取触发自动滚动的边界
		mTopScrollBorder = getHeight() / 5;
		mBottomScrollBorder = getHeight() * 4 / 5;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		addAllView();
	}

	// 添加所有的view，重置整个scrollView
	public void addAllView() {
		// Adds views without removing old ones, so every later rebuild calls removeAllViews first.
		// mBitmaps.get(0) requires a non-empty list.
		leftMargin = 0;
		topMargin = 0;
		ImageView mainView = new ImageView(getContext());
		mainView.setImageBitmap(mBitmaps.get(0));
		mainView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams mainParams = new LayoutParams(gridWidth, mainIvHeight);
		mainParams.leftMargin = 0;
		mainParams.topMargin = 0;
		// The grid's first row starts one spacing below the header.
		topMargin = mainIvHeight + mVerticalSpacing;
		addView(mainView);
		mainView.setLayoutParams(mainParams);
		DeletableImageView imageView;
		LayoutParams params;
		
		// Places bitmaps 1..n-1, where i is the cell index. With width 346 and spacing 10, cells
		// 0, 1 and 2 get left 10, 366 and 722, then cell 3 wraps to left 10 and its top grows by
		// 356.
		for (int i = 0; i < mBitmaps.size() - 1; i++) {
			if (i % mNumColumns == 0) {
				leftMargin = mHorizontalSpacing;
				if (i != 0) {
					topMargin += itemHeight + mVerticalSpacing;
				}

			} else {
				leftMargin += itemWidth + mHorizontalSpacing;
			}

			params = new LayoutParams(itemWidth, itemHeight);
			params.leftMargin = leftMargin;
			params.topMargin = topMargin;
			imageView = new DeletableImageView(getContext());
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(mBitmaps.get(i + 1));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setDeleteIcon(mConfig.deleteIcon, mConfig.markSize,
					mConfig.markSize);
			addView(imageView);

		}
		
		// A rebuild creates fresh cells, so delete icon visibility is reapplied from the current
		// mode.
		if (isEditMode) {
			setDeleteIconsVisible(true);
		} else {
			setDeleteIconsVisible(false);
		}
	}

	// 创建移动的图像
	public void createDragWindow(View srcView, int downX, int downY) {
		// The copy's x works out to the cell's left edge and its y to top minus scrollY. For
		// example, top 866 with scrollY 300 gives 566, so the copy first appears over the hidden
		// cell.
		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
		mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowLayoutParams.x = downX - getTouchPointLeftOffset(srcView, downX);
		mWindowLayoutParams.y = downY - getTouchPointTopOffset(srcView, downY);
		mWindowLayoutParams.alpha = 0.8f;//设置可见度(0.0~~1.0)0.0完全不可见，1.0完全可见
		mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so touches pass through the copy to this view and the drag keeps
		// receiving moves.
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		// Snapshots the cell's drawing into a separate bitmap before the cache is destroyed.
		srcView.setDrawingCacheEnabled(true);
		mDragBitmap = Bitmap.createBitmap(srcView.getDrawingCache());
		srcView.destroyDrawingCache();
		mDragImage = new ImageView(getContext());
		mDragImage.setImageBitmap(mDragBitmap);
		mWindowManager.addView(mDragImage, mWindowLayoutParams);
		isDragImageAttached = true;
	}

	/**
	 * 
	 * @param context
	 * @param bmps
	 * @param bmpsPaths
	 *            存放图片路径的集合，用于点击图片跳转到预览界面，可以预览大图
	 */
	public ImageDragView(Context context, ArrayList<Bitmap> bmps,
			ArrayList<String> bmpsPaths, int numColumn, int gridWidth,
			Config config) {
		super(context);
		mNumColumns = numColumn;
		mBitmaps = bmps;
		mImagePaths = bmpsPaths;
		this.gridWidth = gridWidth;
		mConfig = config;
		mHorizontalSpacing = mConfig.margin;
		mVerticalSpacing = mConfig.margin;
		// Runs last because init reads every field assigned above.
		init(context);

	}

	public void setEditMode(boolean flag) {
		// Vibrates 50 ms whatever the flag is; unlike startEdit, it leaves the delete icons
		// unchanged.
		mVibrator.vibrate(50);
		isEditMode = flag;
	}

	/**
	 * Returns the list this view reorders in place, so callers see the order after each drag.
	 */
	public ArrayList<Bitmap> getBitmaps() {
		return mBitmaps;
	}

	/**
	 * Replaces the list without rebuilding the children; it must stay the same size as mBitmaps
	 * for reorderItems.
	 */
	public void setImagePaths(ArrayList<String> imgPaths) {
		mImagePaths = imgPaths;
	}

	public ArrayList<String> getImagePaths() {
		return mImagePaths;
	}

	public void startEdit() {
		isEditMode = true;
		setDeleteIconsVisible(true);
	}

	public void setOnMyLongClickListener(OnLongClickListener listener) {
		this.mOnLongClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Edit mode skips the long-press timer entirely.
		if (isEditMode) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Fires after 1500 ms unless ACTION_UP or ACTION_CANCEL arrives first. Moving the finger
			// does not cancel it.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mOnLongClickListener != null) {
						mOnLongClickListener.onLongClick();
					}
				}
			}, 1500);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears every pending post on mHandler, the auto-scroll runnable included.
			mHandler.removeCallbacksAndMessages(null);
			break;
		default:
			break;
		}
		// The event is still passed on, so onTouchEvent receives it too.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Down y in content coordinates: the touch y plus the scroll offset at that moment.
	 */
	private int mScrollDownY;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {

		if (isEditMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recomputed here because the view has been laid out by the time a touch arrives.
				totalHeight = getTotalHeight();
				// 获取触发自动滚动的边界
				mTopScrollBorder = getHeight() / 5;
				mBottomScrollBorder = getHeight() * 4 / 5;
				mDownX = (int) event.getX();
				mDownY = (int) event.getY();
				// A miss gives -1, and getChildAt(-1) returns null, so no drag starts.
				mDragPosition = getTouchItem(mDownX, mDownY);
				touchedView = getChildAt(mDragPosition);
				if (touchedView != null) {
					// GONE takes the cell out of pointToPosition's visible-only search, so it
					// cannot become its own swap target.
					touchedView.setVisibility(View.GONE);
					createDragWindow(touchedView, mDownX, mDownY);

				}
				// 点击了删除图标
				if (isClickDeleteIcon(touchedView, mDownX, mDownY)) {
					mOnItemDeleteListener.onItemDelete(touchedView,
							mDragPosition);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchedView != null) {
					int moveX = (int) event.getX();
					moveY = (int) event.getY();
					if (isDragImageAttached) {
						onMoveItem(touchedView, moveX, moveY);
					}
					// The swap check and auto-scroll run even when no drag copy is attached.
					onSwapItem(moveX, moveY);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isDragImageAttached) {
					mWindowManager.removeView(mDragImage);
					isDragImageAttached = false;
				}
				if (mOnResetLayoutListener != null) {
					mOnResetLayoutListener.onLayoutReset();
				}
				// Ends the auto-scroll chain when the finger lifts.
				mHandler.removeCallbacks(mScrollRunnable);
				break;
			default:
				break;
			}
		} else {
			// 非编辑模式下处理滚动
			handleScroll(event);
		}

		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;

	}

	/**
	 * Sets scrollY to mScrollDownY minus the current y. A down at y 400 with scrollY 100 gives
	 * 500, so a move to y 300 scrolls to 200, clamped to the range 0 to totalHeight minus height.
	 */
	public void handleScroll(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScrollDownY = (int) event.getY();
			mScrollDownY += getScrollY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Scrolls only when the content is at least as tall as the view.
			if (getTotalHeight() >= getHeight()) {
				scrollTo(0, -((int) event.getY() - mScrollDownY));
				if (getScrollY() < 0) {
					scrollTo(0, 0);
				} else if (getScrollY() > getTotalHeight() - getHeight()) {
					scrollTo(0, getTotalHeight() - getHeight());

				}
			}
			break;
		}

	}

	// 获取手指在拖动的view中的位置
	public int getTouchPointLeftOffset(View touchedView, int downX) {
		return downX - touchedView.getLeft();
	}

	public int getTouchPointTopOffset(View touchedView, int downY) {

		// Turns downY into content coordinates before measuring from the cell's top.
		return downY + getScrollY() - touchedView.getTop();
	}

	// 更新拖动镜像的位置
	public void onMoveItem(View srcView, int x, int y) {
		// Places the copy at the cell's current visible position, shifted by how far the finger
		// has moved since ACTION_DOWN.
		int newX = x - getTouchPointLeftOffset(srcView, mDownX);
		int newY = y - getTouchPointTopOffset(srcView, mDownY);
		mWindowLayoutParams.x = newX;
		mWindowLayoutParams.y = newY;
		mWindowManager.updateViewLayout(mDragImage, mWindowLayoutParams);
	}

	// 获取你所点击的item的索引
	public int getTouchItem(int x, int y) {
		// Hit-tests in content coordinates with strict bounds, in child order, including hidden
		// children.
		y += getScrollY();
		for (int i = 0; i < getChildCount(); ++i) {
			View item = getChildAt(i);
			if (x > item.getLeft() && x < item.getRight() && y > item.getTop()
					&& y < item.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private Rect mTouchFrame;

	/**
	 * Maps a point to a position in the list.
	 * 
	 * @param x
	 *            X in local coordinate
	 * @param y
	 *            Y in local coordinate
	 * @return The position of the visible item which contains the specified
	 *         point, or -1 if the point does not intersect an item.
	 */
	public int pointToPosition(int x, int y) {

		y += getScrollY();// 加上scrollview y的偏移量。
		// Reuses one Rect across move events instead of allocating one each time.
		Rect frame = mTouchFrame;
		if (frame == null) {
			mTouchFrame = new Rect();
			frame = mTouchFrame;
		}

		final int count = getChildCount();
		// Searches from the last child down and ignores any child that is not VISIBLE.
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {

				child.getHitRect(frame);

				if (frame.contains(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}

	// 如果位置是移动的项之外的项，则寻找下一个最适合的位置
	private void onSwapItem(int moveX, int moveY) {
		// A miss gives -1, so targetView is null and no swap is made.
		final int targetPosition = pointToPosition(moveX, moveY);
		View targetView = getChildAt(targetPosition);
		if (targetView != null) {
			targetView.invalidate();

		}

		// While an animation runs, mAnimationEnd is false and new targets are ignored.
		if (targetPosition != mDragPosition && targetPosition != -1
				&& mAnimationEnd) {
			// The lists change at once, but the children keep their old order until the animation
			// ends, so animateReorder can still read the old positions.
			reorderItems(mDragPosition, targetPosition);
			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// Removes itself so it runs only for the next frame.
					observer.removeOnPreDrawListener(this);
					animateReorder(mDragPosition, targetPosition);
					// The index changes after the animation starts, so the rebuild on end hides
					// the target cell.
					mDragPosition = targetPosition;

					return true;
				}
			});

		}
		// Posted on every move in place of any pending post, so one scroll chain runs. The runnable
		// removes itself once the finger leaves the edge bands.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.post(mScrollRunnable);
	}

	/**
	 * Animates translationX and translationY by property name, both from start to end together.
	 */
	private AnimatorSet createTranslationAnimations(View view, float startX,
			float endX, float startY, float endY) {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view,
				"translationX", startX, endX);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view,
				"translationY", startY, endY);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(animator1, animator2);
		return animSetXY;
	}

	/*
	 * 重新排列图片路径集合和bitmap集合
	 */
	public void reorderItems(int originalPosition, int newPosition) {

		// Moves the item by shifting its neighbours one step at a time. For example, moving 1 to 3
		// turns [a,b,c,d] into [a,c,d,b]. Only the two lists change; child views are translated and
		// rebuilt in the new order when the animation ends. The two lists must be the same size.
		Bitmap temp = mBitmaps.get(originalPosition);
		String tempPath = mImagePaths.get(originalPosition);
		if (originalPosition < newPosition) {
			for (int i = originalPosition; i < newPosition; i++) {
				Collections.swap(mBitmaps, i, i + 1);
				Collections.swap(mImagePaths, i, i + 1);
			}
		} else if (originalPosition > newPosition) {
			for (int i = originalPosition; i > newPosition; i--) {
				Collections.swap(mBitmaps, i, i - 1);
				Collections.swap(mImagePaths, i, i - 1);
			}
		}
		// After the loop the moved item already sits at newPosition, so these store the same
		// references again.
		mBitmaps.set(newPosition, temp);
		mImagePaths.set(newPosition, tempPath);
	}

	/**
	 * False from animation start until it ends.
	 */
	private boolean mAnimationEnd = true;

	private void animateReorder(int oldPosition, int newPosition) {
		// Forward (old 2, new 4): cells 3 and 4 slide into the boxes of cells 2 and 3. Backward
		// (old 4, new 2): cells 2 and 3 slide into the boxes of cells 3 and 4.
		boolean isForward = newPosition > oldPosition;
		List<Animator> resultList = new LinkedList<Animator>();
		if (isForward) {
			for (int pos = oldPosition; pos < newPosition; pos++) {
				View view = this.getChildAt(pos);
				View nextView = this.getChildAt(pos + 1);
				if (view != null && nextView != null) {

					resultList.add(createTranslationAnimations(nextView, 0,
							view.getLeft() - nextView.getLeft(), 0,
							view.getTop() - nextView.getTop()));
				}
			}
		} else {
			for (int pos = newPosition; pos < oldPosition; pos++) {
				View view = getChildAt(pos);
				View nextView = getChildAt(pos + 1);
				if (view != null && nextView != null) {
					resultList.add(createTranslationAnimations(view, 0,
							nextView.getLeft() - view.getLeft(), 0,
							nextView.getTop() - view.getTop()));
				}
			}
		}
		AnimatorSet resultSet = new AnimatorSet();
		resultSet.playTogether(resultList);
		// All slides run together for 300 ms.
		resultSet.setDuration(300);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		resultSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				mAnimationEnd = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimationEnd = true;
				// While the drag goes on, the cells are rebuilt untranslated in the new order, so the
				// next swap starts from child i showing bitmap i; the dragged cell stays hidden.
				if (isDragImageAttached) {
					// New views replace the translated ones, so no translation remains afterwards.
					removeAllViews();
					addAllView();
					getChildAt(mDragPosition).setVisibility(View.GONE);
				}
			}

		});
		resultSet.start();
	}

	// 手指抬起时触发事件，用于重置布局
	public interface OnResetLayoutListener {
		/**
		 * Called on every edit-mode up or cancel, after the drag copy is removed.
		 */
		void onLayoutReset();
	}

	public void setOnResetLayoutListener(
			OnResetLayoutListener mOnResetLayoutListener) {
		this.mOnResetLayoutListener = mOnResetLayoutListener;
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels.
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Returns -1 for an empty list. With 8 bitmaps and 3 columns, the 7 cells round up to 3 rows,
	 * giving 500 + 3 × 346 + 3 × 10 = 1568. The spacing covers the gap below the header and the
	 * gaps between rows.
	 */
	public int getTotalHeight() {
		if (mBitmaps.size() <= 0) {
			return -1;
		} else {
			int rows = (mBitmaps.size() - 1) / mNumColumns;
			int remainder = (mBitmaps.size() - 1) % mNumColumns;
			if (remainder > 0) {
				rows += 1;
			}
			return mainIvHeight + rows * itemHeight + rows * mVerticalSpacing;
		}

	}

	/**
	 * Only DeletableImageView children are changed; the header is a plain ImageView.
	 */
	public void setDeleteIconsVisible(boolean isShow) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof DeletableImageView) {
				DeletableImageView imageView = (DeletableImageView) getChildAt(i);
				imageView.showDeleteIcon(isShow);
			}

		}

	}

	private static final int DELETE_ICON_MARGIN = UZUtility.dipToPix(5);

	/**
	 * The hit box is a markSize square inset DELETE_ICON_MARGIN from the cell's top-right corner,
	 * in content coordinates. With right 702, markSize 40 and margin 15, x must fall between 647
	 * and 687.
	 */
	public boolean isClickDeleteIcon(View touchedView, int inputX, int inputY) {
		inputY += getScrollY();
		if (touchedView != null) {
			if (inputX > touchedView.getRight() - mConfig.markSize
					- DELETE_ICON_MARGIN
					&& inputX < touchedView.getRight() - DELETE_ICON_MARGIN
					&& inputY > touchedView.getTop() + DELETE_ICON_MARGIN
					&& inputY < touchedView.getTop() + mConfig.markSize
							+ DELETE_ICON_MARGIN) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		mOnItemDeleteListener = listener;
	}

	// 点击了子组件的删除按钮
	public interface OnItemDeleteListener {
		void onItemDelete(View deleteView, int deletePosition);
	}

	public interface OnLongClickListener {
		void onLongClick();
	}

	/**
	 * Appends to both lists and rebuilds all children; if either argument is null, nothing
	 * changes.
	 */
	public void addImage(ArrayList<Bitmap> bmps, ArrayList<String> imgPath) {
		if (bmps == null || imgPath == null) {
			return;
		}
		mBitmaps.addAll(bmps);
		mImagePaths.addAll(imgPath);
		removeAllViews();
		addAllView();
	}

	/**
	 * While moveY stays in an edge band, it re-posts every 25 ms and scrolls 20 px per tick,
	 * clamped to the cached totalHeight.
	 */
	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (totalHeight > getHeight()) {
				int speed = 0;
				if (moveY > mBottomScrollBorder) {
					speed = 20;
					mHandler.postDelayed(mScrollRunnable, 25);
				} else if (moveY < mTopScrollBorder) {
					speed = -20;
					mHandler.postDelayed(mScrollRunnable, 25);
				} else {
					speed = 0;
					mHandler.removeCallbacks(mScrollRunnable);
				}
				scrollBy(0, speed);

				if (getScrollY() > totalHeight - getHeight()) {
					scrollTo(0, totalHeight - getHeight());
				} else if (getScrollY() < 0) {
					scrollTo(0, 0);
				}
			}
		}
	};

}
