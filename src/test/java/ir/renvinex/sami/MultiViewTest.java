/*
 * Robolectric tests for the dual (Dodardo, DualActivity) and quad (QuadActivity) screens. Each
 * test installs the bundled channel database through the splash and builds MainActivity. It then
 * opens a screen from the intent the main screen's floating button queues, types into the pick
 * dialog's search, and taps a result bound with Screens.bind. Screens.playing reports which
 * address each player was prepared with. Kept picks are checked by destroying the controller and
 * opening the screen again, and the default channels and search counts depend on the installed
 * rows.
 */
package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ir.renvinex.itvnew.R;

/** Dual view (Dodardo) and quad view (QuadActivity): pick a channel per player, play, keep the picks. */
@RunWith(RobolectricTestRunner.class)
public class MultiViewTest {
    /**
     * Decoded stream addresses of the installed channels start with this prefix; the row titled
     * "سراسری 1" plays LIVE + "ir2_1.m3u8".
     */
    static final String LIVE = "http://localhost:8080/live/";
    MainActivity main;

    @Before
    public void install() {
        // The database must be installed before MainActivity is built, or its lists and the pick
        // dialogs have no rows.
        Screens.installedChannels();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen the way the main screen's button does, and lets its players start. */
    <T extends android.app.Activity> ActivityController<T> open(int button, Class<T> type) {
        // Robolectric does not start the next screen on click; the shadow only records the intent.
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is used to build the screen, so it starts with exactly what the
        // button sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // One second of main-looper time runs the delayed work that creates and prepares the
        // players before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** Types into the open search dialog and returns its list. */
    static RecyclerView search(MaterialDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_srch)).setText(text);
        // Setting the text starts the search; waitFor idles the main looper until it is empty, for
        // about 4 s at most.
        Screens.waitFor(Screens::mainLooperIdle);
        return (RecyclerView) dialog.findViewById(R.id.recyclerview);
    }

    @Test
    public void dualViewPlaysThePickedChannelAndKeepsItForTheNextStart() {
        ActivityController<Dodardo> controller = open(R.id.fab1, Dodardo.class);
        Dodardo dual = controller.get();
        // With nothing saved yet, each player starts on the screen's default channel.
        assertEquals("http://stream.example/tv3", Screens.playing(dual.player1));
        assertEquals("http://stream.example/varzesh", Screens.playing(dual.player2));
        // The reference lets the test check that picking for the second player does not rebuild
        // the first.
        SimpleExoPlayer first = dual.player1;

        dual.list2Button.performClick();
        assertTrue(dual.dialog.isShowing());
        RecyclerView list = search(dual.dialog, "سراسری");
        // This search text matches exactly two installed rows.
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.bind(dual, (ListFragment3.SimpleStringRecyclerViewAdapter) list.getAdapter(), 0).mView.performClick();

        // A pick closes the dialog, sets the second title and re-prepares only player2 with the
        // picked row's decoded address.
        assertFalse(dual.dialog.isShowing());
        assertEquals("سراسری 1", dual.title2.getText().toString());
        assertEquals(LIVE + "ir2_1.m3u8", Screens.playing(dual.player2));
        assertSame(first, dual.player1);

        // Mute toggles player2's volume between 0 and 1.
        dual.mute2Button.performClick();
        assertEquals(0f, dual.player2.volume, 0f);
        dual.mute2Button.performClick();
        assertEquals(1f, dual.player2.volume, 0f);

        // Full teardown lets the screen store its picks; the reopened screen must restore title2
        // and player2 and leave player1 on its default.
        controller.pause().stop().destroy();
        Dodardo again = open(R.id.fab1, Dodardo.class).get();
        assertEquals("سراسری 1", again.title2.getText().toString());
        assertEquals(LIVE + "ir2_1.m3u8", Screens.playing(again.player2));
        assertEquals("http://stream.example/tv3", Screens.playing(again.player1));
    }

    @Test
    public void dualViewFirstListPicksForTheFirstPlayerAndAnEmptySearchListsNothing() {
        Dodardo dual = open(R.id.fab1, Dodardo.class).get();
        dual.list1Button.performClick();
        // A search that matches nothing leaves an empty list rather than failing.
        assertEquals(0, search(dual.dialog, "no such channel").getAdapter().getItemCount());
        RecyclerView list = search(dual.dialog, "AE");
        Screens.bind(dual, (ListFragment3.SimpleStringRecyclerViewAdapter) list.getAdapter(), 0).mView.performClick();
        assertEquals("AE tv", dual.title1.getText().toString());
        assertEquals(LIVE + "ae.m3u8", Screens.playing(dual.player1));
        // The second player keeps its default while the first changes.
        assertEquals("http://stream.example/varzesh", Screens.playing(dual.player2));
    }

    @Test
    public void quadViewRestartsOnlyThePickedTileAndKeepsEachPick() {
        ActivityController<QuadActivity> controller = open(R.id.fab2, QuadActivity.class);
        QuadActivity quad = controller.get();
        // The first four country codes; each title is the upper-cased code plus " tv", so every
        // search matches one row.
        String[] codes = {"ae", "af", "al", "am"};
        for (int tile = 1; tile <= 4; tile++) {
            // Player objects are captured before each pick so object identity shows which tiles
            // were rebuilt.
            SimpleExoPlayer[] before = {quad.player1, quad.player2, quad.player3, quad.player4};
            quad.findViewById(new int[]{R.id.list1, R.id.list2, R.id.list3, R.id.list4}[tile - 1]).performClick();
            RecyclerView list = search(quad.searchDialog, codes[tile - 1].toUpperCase() + " tv");
            assertEquals(1, list.getAdapter().getItemCount());
            Screens.bind(quad, (ListFragment4.SimpleStringRecyclerViewAdapter) list.getAdapter(), 0).mView.performClick();
            SimpleExoPlayer[] after = {quad.player1, quad.player2, quad.player3, quad.player4};
            for (int other = 0; other < 4; other++) {
                // Only the picked tile's player object changes; for tile 2, index 1 differs and
                // indexes 0, 2 and 3 stay the same.
                assertEquals(other == tile - 1, before[other] != after[other]);
            }
            // The replaced player must be released, not just dropped.
            assertTrue(before[tile - 1].released);
            assertEquals(LIVE + codes[tile - 1] + ".m3u8", Screens.playing(after[tile - 1]));
        }
        assertEquals("AL tv", quad.titleView3.getText().toString());

        // After teardown and reopening, tiles 3 and 4 must come back with the picks made above.
        controller.pause().stop().destroy();
        QuadActivity again = open(R.id.fab2, QuadActivity.class).get();
        assertEquals(LIVE + "al.m3u8", Screens.playing(again.player3));
        assertEquals("AM tv", again.titleView4.getText().toString());
    }

    @Test
    public void leavingBeforeThePlayersStartNeitherCrashesNorLeavesAPlayer() {
        // Built without an intent and left at once, before idling lets the players start; back and
        // teardown must not throw.
        ActivityController<Dodardo> dual = Robolectric.buildActivity(Dodardo.class).setup();
        dual.get().onBackPressed();
        dual.pause().stop().destroy();
        ActivityController<QuadActivity> quad = Robolectric.buildActivity(QuadActivity.class).setup();
        quad.get().onBackPressed();
        quad.pause().stop().destroy();
        // DualActivity is the other dual screen, with its own field names; mute is pressed before
        // any player exists.
        ActivityController<DualActivity> older = Robolectric.buildActivity(DualActivity.class).setup();
        older.get().muteButton1.performClick();
        older.pause().stop().destroy();

        // Delayed start work that runs after destroy must not create players, so player1 stays
        // null on all three screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dual.get().player1);
        assertNull(quad.get().player1);
        assertNull(older.get().player1);
    }

    @Test
    public void dualActivityByExplicitIntentPicksWithItsOwnList() {
        // Started directly rather than from the main screen's button, it picks through its own
        // ListFragment2 list.
        DualActivity dual = Robolectric.buildActivity(DualActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dual.listButton2.performClick();
        RecyclerView list = search(dual.searchDialog, "AF");
        Screens.bind(dual, (ListFragment2.SimpleStringRecyclerViewAdapter) list.getAdapter(), 0).mView.performClick();
        assertEquals("AF tv", dual.channel2Label.getText().toString());
        assertEquals(LIVE + "af.m3u8", Screens.playing(dual.player2));
    }
}
