/*
 * start() picks the phone or TV splash from the requested class name, builds it and waits for the
 * screen it starts next. If another class was asked for, that handover screen is started first and
 * a fresh intent for the requested class takes its place, carrying the optional data and extras.
 * The chosen screen is then started, each listed id is tapped on whatever dialog or window is on
 * top, and report prints and draws what then shows.
 */
package ir.renvinex.sami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ir.renvinex.sami.tv.ZiroActivityTv;

/**
 * The README's start command: runs the app in Robolectric from its own manifest, resources and
 * assets. The splash (ZiroActivity, or ZiroActivityTv for -Dstart.activity=...tv.*)
 * installs the databases and hands over; another -Dstart.activity is then opened over that main screen with
 * -Dstart.data and -Dstart.extras (key=value,...; whole numbers as int), -Dstart.click taps views
 * by id name in order. Prints the showing activity and its texts, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", ZiroActivity.class.getName());
        // The splash is chosen by package prefix. A name under ZiroActivityTv's package plus a
        // dot, such as ir.renvinex.sami.tv.MainActivityTV, builds the TV splash, and the default
        // name, ZiroActivity's, does not.
        Class<? extends Activity> splash = name.startsWith(ZiroActivityTv.class.getPackage().getName() + ".") ? ZiroActivityTv.class : ZiroActivity.class;
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        System.out.println("showing: " + splash.getSimpleName());
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array carries
        // the first non-null result out of the lambda instead of asking again.
        Screens.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent intent = next[0];
        System.out.println(splash.getSimpleName() + " hands over to " + intent.getComponent().getShortClassName());
        // When the requested class is the splash itself, its handover intent is opened unchanged.
        if (!name.equals(splash.getName())) {
            // the main screen first, as a user reaches every other screen from it
            Screens.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            intent = new Intent().setClassName(activity, name);
            String data = System.getProperty("start.data", "");
            if (!data.isEmpty()) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
            }
            // An empty property splits to one empty entry, which has no '=' and is skipped. The
            // limit of 2 keeps later '=' in the value, so url=a=b gives key url and value a=b.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    String[] kv = extra.split("=", 2);
                    // id=19 and id=-3 go in as int, and id=1.5 goes in as a string. Digits past
                    // int range, such as 9999999999, make parseInt throw and fail the run.
                    if (kv[1].matches("-?\\d+")) {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity shown = Screens.start(type, intent);
        for (String id : System.getProperty("start.click", "").split(",")) {
            if (!id.isEmpty()) {
                // A showing dialog is searched first so a tap can reach its buttons; otherwise the
                // activity's window is searched.
                View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : shown.getWindow().getDecorView();
                View view = root.findViewById(shown.getResources().getIdentifier(id, "id", shown.getPackageName()));
                System.out.println("click " + id + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    view.performClick();
                    // Waiting for an idle main looper lets work posted by the click finish before
                    // the next tap or the report.
                    Screens.waitFor(Screens::mainLooperIdle);
                }
            }
        }
        report(shown);
    }

    /**
     * Walks the view tree depth first and prints one line for each player view that holds a
     * player. A player whose source is null prints stopped.
     */
    static void players(View view) {
        if (view instanceof SimpleExoPlayerView && ((SimpleExoPlayerView) view).player != null) {
            SimpleExoPlayer player = ((SimpleExoPlayerView) view).player;
            System.out.println("player: " + (player.mediaSource == null ? "stopped" : Screens.playing(player))
                    + ", state " + player.getPlaybackState() + ", volume " + player.volume);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                players(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void report(Activity shown) throws Exception {
        System.out.println("showing: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        View screen = shown.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top");
            screen = dialog.getWindow().getDecorView();
        }
        List<String> texts = new ArrayList<>();
        Screens.texts(screen, texts);
        System.out.println("texts: " + texts);
        players(shown.getWindow().getDecorView());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Each call removes one queued start, so the loop prints and empties all of them.
        for (Intent started; (started = shadowOf(shown).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
        try {
            // Math.max keeps both sides at least 1 because Bitmap.createBitmap rejects a zero
            // size, as a view never laid out would give. Any failure while drawing or writing only
            // prints a line.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("start.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png);
        } catch (Throwable e) {
            System.out.println("no screen picture: " + e);
        }
    }
}
