package ir.renvinex.sami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/** Test helper: runs screens the way the app starts them and waits for the app's own background work. */
public final class Screens {
    /**
     * Holds only static helpers.
     */
    private Screens() {
    }

    /** Lets posted and delayed work and AsyncTasks run until the condition holds (about 4 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // There are 200 rounds of 20 ms real sleep, about 4 s in all. The sleep gives background
        // threads wall time, and the idle then runs whatever they posted back.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round also moves the looper clock on by 100 ms so that delayed posts come due.
            // 200 rounds reach about 20 s of looper time.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Starts the splash, lets it install the bundled databases and returns the intent it hands over with. */
    public static Intent runSplash(Class<? extends Activity> splash) {
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        // A one-element array because the lambda cannot assign to a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // One second of looper time lets the work posted during start, such as preparing the
        // player, run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The channel rows of the bundled database, installed as the splash installs them. */
    public static DBAdapter installedChannels() {
        runSplash(ZiroActivity.class);
        // This is opened only after the splash has installed the database file.
        return new DBAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
    }

    /** The stream address the stand-in player was prepared with. */
    public static String playing(com.google.android.exoplayer2.SimpleExoPlayer player) {
        Object source = player.mediaSource;
        // A looping source wraps the source that holds the address.
        if (source instanceof com.google.android.exoplayer2.source.LoopingMediaSource) {
            source = ((com.google.android.exoplayer2.source.LoopingMediaSource) source).childSource;
        }
        if (source instanceof com.google.android.exoplayer2.source.ExtractorMediaSource) {
            return ((com.google.android.exoplayer2.source.ExtractorMediaSource) source).uri.toString();
        }
        // Any source that is not an extractor source is cast as HLS, so any other type throws
        // ClassCastException.
        return ((com.google.android.exoplayer2.source.hls.HlsMediaSource) source).uri.toString();
    }

    /** Binds row i of a list adapter and taps it, the way a row of the list is tapped. */
    public static <H extends androidx.recyclerview.widget.RecyclerView.ViewHolder> H bind(
            Activity activity, androidx.recyclerview.widget.RecyclerView.Adapter<H> adapter, int i) {
        // A throwaway RecyclerView gives inflation a parent with a layout manager. The holder is
        // never attached to it.
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(activity);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        H holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, i);
        return holder;
    }

    /** Every visible text under the view, in layout order. */
    public static void texts(View view, List<String> out) {
        // Hidden subtrees are skipped whole, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static boolean mainLooperIdle() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }
}
