/*
 * Drives DragSortModule the way the engine would, calling its jsmethod_ methods on a UZWebView
 * page, recording every callback result in results, and then checking the ImageDragView it
 * inserts. Touches go straight to the grid as synthetic MotionEvents. The main looper is advanced
 * with idle so that work the grid posts with a delay, such as long-press and drag handling, gets
 * to run. Each test opens its own grid from the five PNGs that setUp writes. Coordinates follow
 * the cell layout given in the class comment.
 */
package com.dorrobex.imageDrageSort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The module on a page as the engine joins it. With density 1, rect w 300, 3 columns and margin 10
 * the header is 300x500 and the cells are 86 px squares at y 510, x 10, 106 and 202.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class DragSortModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UZWebView page;
    private DragSortModule module;
    /**
     * Filled in order by every call made through call(); lastResult reads its end, and tests clear
     * it to see whether later calls answer at all.
     */
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        page = new UZWebView(activity);
        activity.setContentView(page);
        module = new DragSortModule(page);
        // Writes 0.png to 4.png as identical 30x40 red images; 4.png serves both as the mark icon
        // and as the image added later.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int i = 0; i < 5; i++) {
            try (FileOutputStream out = new FileOutputStream(folder.newFile(i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private UZModuleContext call(String json) throws Exception {
        // Every call shares the results list as its callback and the temp folder as its widget
        // folder.
        return new UZModuleContext(new JSONObject(json), folder.getRoot().getPath(), results::add);
    }

    /** Opens four images (a header and three cells) with the mark icon 4.png. */
    private ImageDragView open(int height) throws Exception {
        // Four images give the header plus one row of three 86 px cells with margin 10, so the
        // content height is 500 + 86 + 10 = 596.
        module.jsmethod_open(call("{rect:{x:10,y:20,w:300,h:" + height + "},"
                + "styles:{layout:{column:3,margin:10},mark:{icon:'widget://4.png',size:20}},"
                + "imgArray:['widget://0.png','widget://1.png','widget://2.png','widget://3.png']}"));
        // Runs what open posted before the grid is read back as the page's only child.
        idle(100);
        return (ImageDragView) page.getChildAt(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(ImageDragView grid, int action, int x, int y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // After an up the looper runs 100 ms, so work the up triggers has run before the test
        // checks.
        if (action == MotionEvent.ACTION_UP) {
            idle(100);
        }
    }

    private List<String> paths(int... files) {
        List<String> paths = new ArrayList<>();
        for (int file : files) {
            // Same form as the paths the grid reports: the folder path plus "/n.png".
            paths.add(folder.getRoot().getPath() + "/" + file + ".png");
        }
        return paths;
    }

    /** Whether every cell's mark is in the given state. */
    private static boolean marksShown(ImageDragView grid, boolean shown) {
        // Starts at 1 because child 0 is the header, which has no mark; with no cells it returns
        // true.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (((DeletableImageView) grid.getChildAt(i)).isCanDeleted() != shown) {
                return false;
            }
        }
        return true;
    }

    private JSONObject lastResult() {
        return results.get(results.size() - 1);
    }

    @Test
    public void openPutsTheGridAtRectWithAHeaderAndACellPerFurtherImage() throws Exception {
        ImageDragView grid = open(700);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid.getLayoutParams();
        // Layout params carry rect as left and top margins plus size, here x 10, y 20, w 300, h
        // 700.
        assertEquals(Arrays.asList(10, 20, 300, 700),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(4, grid.getChildCount());
        assertFalse(grid.getChildAt(0) instanceof DeletableImageView);
        // Third cell: x 10 + 2 * (86 + 10) = 202.
        assertEquals(202, grid.getChildAt(3).getLeft());
        assertEquals(paths(0, 1, 2, 3), grid.getImagePaths());
        assertEquals("{\"status\":true}", lastResult().toString());
    }

    @Test
    public void longPressEntersEditModeButAShortTapDoesNot() throws Exception {
        ImageDragView grid = open(700);
        // (53, 553) is the centre of the first cell, x 10 to 96 and y 510 to 596. A 1000 ms press
        // leaves edit mode off and a 1600 ms press turns it on, so the long-press delay lies
        // between the two.
        touch(grid, MotionEvent.ACTION_DOWN, 53, 553);
        idle(1000);
        touch(grid, MotionEvent.ACTION_UP, 53, 553);
        idle(1000);
        assertTrue(marksShown(grid, false));

        touch(grid, MotionEvent.ACTION_DOWN, 53, 553);
        idle(1600);

        assertTrue(marksShown(grid, true));
        assertEquals("enterEditMode", lastResult().getString("eventType"));
    }

    @Test
    public void startEditShowsTheMarks() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_startEdit(call("{}"));
        assertTrue(marksShown(grid, true));
    }

    @Test
    public void dragInEditModeMovesTheImageToTheCellItIsDroppedOn() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_startEdit(call("{}"));
        Bitmap dragged = grid.getBitmaps().get(1);
        touch(grid, MotionEvent.ACTION_DOWN, 53, 553);
        // x 245 is the centre of the third cell; the 400 ms idle lets the grid handle the move
        // before the up comes.
        touch(grid, MotionEvent.ACTION_MOVE, 245, 553);
        idle(400);
        touch(grid, MotionEvent.ACTION_UP, 245, 553);

        // Image 1 leaves index 1 and lands at index 3 while images 2 and 3 each move up one, and
        // its bitmap moves with it.
        assertEquals(paths(0, 2, 3, 1), grid.getImagePaths());
        assertSame(dragged, grid.getBitmaps().get(3));
        assertEquals(4, grid.getChildCount());

        // Past a neighbour and back again in one gesture: dropped on the middle cell.
        touch(grid, MotionEvent.ACTION_DOWN, 53, 553);
        touch(grid, MotionEvent.ACTION_MOVE, 245, 553);
        idle(400);
        // Starting from 0, 2, 3, 1, image 2 passes over the third cell and then settles on the
        // middle one, so only it and image 3 swap.
        touch(grid, MotionEvent.ACTION_MOVE, 149, 553);
        idle(400);
        touch(grid, MotionEvent.ACTION_UP, 149, 553);
        assertEquals(paths(0, 3, 2, 1), grid.getImagePaths());

        // A cancelled drag puts the cell back as an up does.
        touch(grid, MotionEvent.ACTION_DOWN, 53, 553);
        touch(grid, MotionEvent.ACTION_CANCEL, 53, 553);
        idle(100);
        assertEquals(View.VISIBLE, grid.getChildAt(1).getVisibility());
    }

    @Test
    public void tappingAMarkInEditModeDeletesThatImage() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_startEdit(call("{}"));
        Bitmap next = grid.getBitmaps().get(2);
        // (81, 525) lies inside the first cell's mark; tapping it removes image 1 and its cell,
        // and image 2's bitmap shifts down to index 1.
        touch(grid, MotionEvent.ACTION_DOWN, 81, 525);
        touch(grid, MotionEvent.ACTION_UP, 81, 525);

        assertEquals(paths(0, 2, 3), grid.getImagePaths());
        assertSame(next, grid.getBitmaps().get(1));
        assertEquals(3, grid.getChildCount());
        assertTrue(marksShown(grid, true));
    }

    @Test
    public void cancleEditStateHidesTheMarksAndReturnsTheOrder() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_startEdit(call("{}"));
        // Moves index 3 to 1, giving 0, 3, 1, 2, which cancleEditState then reports in imgArray.
        grid.reorderItems(3, 1);
        module.jsmethod_cancleEditState(call("{}"));

        assertTrue(marksShown(grid, false));
        assertEquals(new JSONArray(paths(0, 3, 1, 2)).toString(),
                lastResult().getJSONArray("imgArray").toString());
    }

    @Test
    public void addImageAppendsAndShowsTheImages() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_addImage(call("{imgArray:['widget://4.png']}"));

        // One more cell appears as child 4 with a fifth path, and it shows the same Bitmap object
        // the grid keeps.
        assertEquals(5, grid.getChildCount());
        assertEquals(5, grid.getImagePaths().size());
        Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(4)).getDrawable()).getBitmap();
        assertNotNull(shown);
        assertSame(grid.getBitmaps().get(4), shown);
    }

    @Test
    public void hideAndShowSetTheVisibility() throws Exception {
        ImageDragView grid = open(700);
        module.jsmethod_hide(call("{}"));
        assertEquals(View.GONE, grid.getVisibility());
        module.jsmethod_show(call("{}"));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void closeRemovesTheGridAndLaterCallsDoNothingUntilOpen() throws Exception {
        open(700);
        module.jsmethod_close(call("{}"));
        // Cleared after close so that the checks below see only what the later calls answer.
        results.clear();
        assertEquals(0, page.getChildCount());

        callAllButOpen();
        assertEquals(0, page.getChildCount());
        assertTrue(results.isEmpty());

        // A new open works once close has removed the grid.
        assertNotNull(open(700));
    }

    private void callAllButOpen() throws Exception {
        module.jsmethod_addImage(call("{imgArray:['widget://4.png']}"));
        module.jsmethod_show(call("{}"));
        module.jsmethod_hide(call("{}"));
        module.jsmethod_startEdit(call("{}"));
        module.jsmethod_cancleEditState(call("{}"));
        module.jsmethod_close(call("{}"));
    }

    @Test
    public void aSecondOpenWhileAGridExistsSendsNothing() throws Exception {
        ImageDragView grid = open(700);
        results.clear();
        // The second open neither replaces the grid nor answers its callback.
        open(300);
        assertTrue(results.isEmpty());
        assertEquals(1, page.getChildCount());
        assertSame(grid, page.getChildAt(0));
    }

    @Test
    public void draggingOutsideEditModeScrollsWithinTheContent() throws Exception {
        ImageDragView grid = open(700);
        // With height 700 the 596 px content fits, so dragging up by 100 does not scroll.
        touch(grid, MotionEvent.ACTION_DOWN, 150, 200);
        touch(grid, MotionEvent.ACTION_MOVE, 150, 100);
        assertEquals(0, grid.getScrollY());
        touch(grid, MotionEvent.ACTION_UP, 150, 100);
        module.jsmethod_close(call("{}"));

        grid = open(300);
        touch(grid, MotionEvent.ACTION_DOWN, 150, 200);
        touch(grid, MotionEvent.ACTION_MOVE, 150, 100);
        // With height 300 the scroll follows the finger, 200 - 100 = 100, and is clamped to the
        // range 0 to 596 - 300 = 296 at both ends.
        assertEquals(100, grid.getScrollY());
        touch(grid, MotionEvent.ACTION_MOVE, 150, -1000);
        assertEquals(596 - 300, grid.getScrollY());
        touch(grid, MotionEvent.ACTION_MOVE, 150, 1000);
        assertEquals(0, grid.getScrollY());
    }

    @Test
    public void draggingNearAnEdgeInEditModeScrollsWithinTheContent() throws Exception {
        ImageDragView grid = open(300);
        module.jsmethod_startEdit(call("{}"));
        // In edit mode a finger held near the bottom edge, at y 290 of 300, keeps scrolling: two
        // steps of 20 px after 50 ms and the 296 limit after a second, while y 10 scrolls back to
        // 0.
        touch(grid, MotionEvent.ACTION_DOWN, 150, 100);
        for (int i = 0; i < 3; i++) {
            touch(grid, MotionEvent.ACTION_MOVE, 150, 290);
        }
        idle(50);
        assertEquals(2 * 20, grid.getScrollY());
        idle(1000);
        assertEquals(596 - 300, grid.getScrollY());
        touch(grid, MotionEvent.ACTION_MOVE, 150, 10);
        idle(1000);
        assertEquals(0, grid.getScrollY());
    }

    @Test
    public void configKeepsItsDefaultsForAbsentKeys() throws Exception {
        // An empty call keeps w and h at 300, 3 columns, margin 15, mark size 0, no images and no
        // delete icon.
        Config config = new Config(call("{}"));
        assertEquals(Arrays.asList(300, 300, 3, 15, 0, 0),
                Arrays.asList(config.w, config.h, config.column, config.margin, config.markSize,
                        config.imgs.size()));
        assertNull(config.deleteIcon);

        config = new Config(
                call("{styles:{layout:{},mark:{icon:'widget://4.png'}}}"));
        assertEquals(Arrays.asList(3, 15, 20),
                Arrays.asList(config.column, config.margin, config.markSize));
        assertNotNull(config.deleteIcon);

        // x and y given alone leave the default size.
        config = new Config(call("{rect:{x:10,y:20}}"));
        assertEquals(Arrays.asList(10, 20, 300, 300), Arrays.asList(config.x, config.y, config.w, config.h));
    }

    @Test
    public void reorderItemsMovesForwardAndBack() throws Exception {
        ImageDragView grid = open(700);
        List<Bitmap> bitmaps = new ArrayList<>(grid.getBitmaps());
        // Moving index 1 to 3 and then 3 to 1 restores both lists to their first order.
        grid.reorderItems(1, 3);
        assertEquals(paths(0, 2, 3, 1), grid.getImagePaths());
        assertSame(bitmaps.get(1), grid.getBitmaps().get(3));
        grid.reorderItems(3, 1);
        assertEquals(paths(0, 1, 2, 3), grid.getImagePaths());
        assertEquals(bitmaps, grid.getBitmaps());
    }

    @Test
    public void totalHeightCountsTheHeaderAndRoundsCellsUpToRows() throws Exception {
        ImageDragView grid = open(700);
        // Header 500 plus one row of 86 and its margin 10; a fourth cell starts a second row,
        // giving 500 + 2 * 96 = 692.
        assertEquals(500 + 86 + 10, grid.getTotalHeight());
        module.jsmethod_addImage(call("{imgArray:['widget://4.png']}"));
        assertEquals(500 + 2 * (86 + 10), grid.getTotalHeight());
    }

    @Test
    public void deleteIconHitsOnlyInsideTheMark() throws Exception {
        ImageDragView grid = open(700);
        View cell = grid.getChildAt(1);
        // The same point 10 px further right or 10 px higher misses, and a null view never hits.
        assertTrue(grid.isClickDeleteIcon(cell, 81, 525));
        assertFalse(grid.isClickDeleteIcon(cell, 91, 525));
        assertFalse(grid.isClickDeleteIcon(cell, 81, 515));
        assertFalse(grid.isClickDeleteIcon(null, 81, 525));
        grid.scrollTo(0, 100);
        // After scrolling down 100 the mark sits 100 px higher on screen, so y 425 hits it.
        assertTrue(grid.isClickDeleteIcon(cell, 81, 425));
    }
}
