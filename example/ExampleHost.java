// Does the part of the hosts that load this code, under Robolectric: the hybrid-app engine, which
// puts DragSortModule on a page and maps JavaScript calls onto its jsmethod_ methods, and Android,
// which starts TransActivity and hands it activity results. It runs the steps of a calls file:
//   mvn -q test -Dtest=ExampleHost -Dcalls=example/calls.txt

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.dorrobex.imageDrageSort.DragSortModule;
import com.dorrobex.imageDrageSort.ImageDragView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzUnionPay.TransActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Replays a file of steps against a DragSortModule placed on a page in a Robolectric activity,
 * printing each callback result and, at the end, the state of the grid. Each line that is not
 * blank and does not start with # is one step: touch down|move|up x y sends a motion event to the
 * grid, wait ms advances the main looper, and pay tn mode runs a payment round trip through
 * TransActivity. Any other first word names a jsmethod_ method, called with the rest of the line
 * as its JSON arguments. The page field lets grid() find the grid after every step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExampleHost {

    private UZWebView page;

    @Test
    public void run() throws Exception {
        File calls = new File(System.getProperty("calls", "example/calls.txt")).getAbsoluteFile();
        Activity activity = Robolectric.setupActivity(Activity.class);
        page = new UZWebView(activity);
        activity.setContentView(page);
        DragSortModule module = new DragSortModule(page);

        for (String line : Files.readAllLines(calls.toPath())) {
            // The limit of 2 keeps the rest of the line whole, so JSON arguments may contain
            // spaces; a blank line gives one empty word and is skipped below.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
            switch (words[0]) {
                case "touch":
                    // Any word other than down or move, cancel included, becomes ACTION_UP;
                    // touches need an open grid, because grid() returns null otherwise.
                    int action = args[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : args[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    grid().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                            Float.parseFloat(args[1]), Float.parseFloat(args[2]), 0));
                    break;
                case "wait":
                    // Work the module posts with a delay runs only when this advances the main
                    // looper's clock.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[0])));
                    break;
                case "pay":
                    pay(args[0], args[1]);
                    break;
                default:
                    String method = words[0];
                    UZModuleContext context = new UZModuleContext(
                            new JSONObject(words.length > 1 ? words[1] : "{}"), calls.getParent(),
                            result -> System.out.println(method + " -> " + result));
                    // getMethod finds only public methods; an unknown name throws
                    // NoSuchMethodException and ends the run.
                    DragSortModule.class.getMethod("jsmethod_" + method, UZModuleContext.class)
                            .invoke(module, context);
            }
        }

        ImageDragView grid = grid();
        // Child 0 is the header image, hence the minus one; grid is null once close has removed
        // it.
        System.out.println(grid == null ? "window: no grid" : "window: grid "
                + (grid.getVisibility() == ImageDragView.VISIBLE ? "visible" : "hidden") + ", "
                + (grid.getChildCount() - 1) + " cells under the header, images "
                + grid.getImagePaths());
    }

    /**
     * Returns the first ImageDragView among the page's direct children, or null when none is
     * attached.
     */
    private ImageDragView grid() {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ImageDragView) {
                return (ImageDragView) page.getChildAt(i);
            }
        }
        return null;
    }

    /** Starts TransActivity, lets the payment screen it starts answer, and hands that back. */
    private static void pay(String tn, String mode) throws Exception {
        Intent intent = new Intent().putExtra("tn", tn).putExtra("mode", mode);
        // setup() takes the activity through create, start and resume, after which it has started
        // the payment screen for a result.
        Activity trans = Robolectric.buildActivity(TransActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(trans).getNextStartedActivityForResult();
        // The screen class is read from the started intent and built with that same intent, so it
        // sees the extras TransActivity passed on.
        Activity payScreen = Robolectric.buildActivity(Class.forName(
                started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        // Handing the screen's result code and data back makes TransActivity set its own result,
        // which is read below.
        shadowOf(trans).receiveResult(started.intent, shadowOf(payScreen).getResultCode(),
                shadowOf(payScreen).getResultIntent());
        Intent result = shadowOf(trans).getResultIntent();
        System.out.println("pay -> result code " + shadowOf(trans).getResultCode() + ", pay_result "
                + (result == null ? null : result.getStringExtra("pay_result"))
                + (trans.isFinishing() ? ", finished" : ""));
    }
}
