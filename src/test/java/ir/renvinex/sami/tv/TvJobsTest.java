/*
 * Each test starts from a freshly run TV splash, keeping its handover intent and an open channel
 * database in fields. The tests drive the TV main screen's buttons, popup menu and dialogs
 * directly, and start player screens with an intent carrying a row id. They compare what the
 * screens show or start with counts and rows read from the database. Main-looper time is advanced
 * by hand where the screens post delayed work.
 */
package ir.renvinex.sami.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.DetailActivityWeb;
import ir.renvinex.sami.Screens;
import ir.renvinex.sami.Sh_Flower;

/** TV splash, main screen with its category, search and network dialogs, list routing and players. */
@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {
    DBAdapter db;
    Intent main;

    @Before
    public void install() {
        main = Screens.runSplash(ZiroActivityTv.class);
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * The screens read the row id as an int extra under flower_name, so row(19) opens the row
     * whose id is 19.
     */
    static Intent row(int id) {
        return new Intent().putExtra("flower_name", id);
    }

    @Test
    public void tvSplashOpensTheTvMainScreenWithItsCategoryTabs() {
        assertEquals(MainActivityTV.class.getName(), main.getComponent().getClassName());
        MainActivityTV tv = Screens.start(MainActivityTV.class, main);
        ViewPager pager = tv.findViewById(R.id.viewpager);
        // Page 123 is selected at start, and its list holds one item per row with code ir1.
        assertEquals(123, pager.getCurrentItem());
        assertEquals("برون مرزی", pager.getAdapter().getPageTitle(123).toString());
        ListFragmenttv page = (ListFragmenttv) ((MainActivityTV.Adapter) pager.getAdapter()).getItem(123);
        assertEquals(db.findByCode("ir1").size(), page.adapter.getItemCount());
    }

    @Test
    public void aLinkExtraOpensTheLinkInsteadOfTheMainScreen() {
        ZiroActivityTv splash = Robolectric.buildActivity(ZiroActivityTv.class,
                new Intent().putExtra("link", "http://localhost:8080/news")).setup().get();
        assertEquals("http://localhost:8080/news", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachCategoryMenuItemListsItsSubject() {
        MainActivityTV tv = Screens.start(MainActivityTV.class, main);
        // The two arrays run in step: the menu item at index i must list the rows whose subject is
        // subjects[i].
        int[] items = {R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9};
        String[] subjects = {"movie", "music", "toon", "sport", "news", "life", "pray", "fun", "fashion"};
        for (int i = 0; i < items.length; i++) {
            // The popup is reopened on every pass and the latest dialog is read, so each item is
            // checked on the dialog it opened.
            tv.addButton.performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(items[i], 0);
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
            // The subject is the assert message, so a failing count names its category.
            assertEquals(subjects[i], db.findBySubject(subjects[i]).size(), list.getAdapter().getItemCount());
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mytext)).getText().toString().startsWith(" # "));
        }
    }

    @Test
    public void searchDialogFiltersByTextAndAnUnknownTextListsNothing() {
        MainActivityTV tv = Screens.start(MainActivityTV.class, main);
        tv.searchButton.performClick();
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.et_srch);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // Setting the text filters the list with no looper step. radio matches two rows, and an
        // unknown text matches none.
        text.setText("radio");
        assertEquals(2, list.getAdapter().getItemCount());
        text.setText("no such channel");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineTheNetworkDialogOffersRetryAndExit() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the main screen starts offline, shows its dialog and leaves
        // adsLoaded false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivityTV tv = Screens.start(MainActivityTV.class, main);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(tv.adsLoaded);
        // The negative button is the exit choice, and its effect lands only after the main looper
        // idles.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(Screens::mainLooperIdle);
        assertTrue(tv.isFinishing());
    }

    @Test
    public void aTappedTvRowOpensTheScreenOfItsType() {
        MainActivityTV tv = Screens.start(MainActivityTV.class, main);
        // Rows 1, 19 and 16 must open the video, radio and web screens. Row 17 opens a YouTube
        // link, and row 18 starts nothing. The list holds the same row objects as the adapter, so
        // setModel(5) on row 1 later changes where its tap goes.
        List<Sh_Flower> rows = Arrays.asList(db.getFlowerById(1), db.getFlowerById(19), db.getFlowerById(16), db.getFlowerById(17), db.getFlowerById(18));
        ListFragmenttv.SimpleStringRecyclerViewAdapter adapter = new ListFragmenttv.SimpleStringRecyclerViewAdapter(tv, rows);
        String[] opens = {DetailActivitytv.class.getName(), RadioActivityTv.class.getName(), DetailActivityWeb.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            Screens.bind(tv, adapter, i).card.performClick();
            Intent started = shadowOf(tv).getNextStartedActivity();
            assertEquals(opens[i], started.getComponent().getClassName());
            // Each screen gets the tapped row's id under flower_name.
            assertEquals(rows.get(i).getId(), started.getIntExtra("flower_name", 0));
        }
        Screens.bind(tv, adapter, 3).card.performClick();
        assertEquals("vnd.youtube:localvideo01", shadowOf(tv).getNextStartedActivity().getDataString());
        Screens.bind(tv, adapter, 4).card.performClick();
        assertNull(shadowOf(tv).getNextStartedActivity());
        rows.get(0).setModel(5);
        // With model 5 the same row opens DetailActivity instead of the TV video screen, so
        // routing follows the model value.
        Screens.bind(tv, adapter, 0).card.performClick();
        assertEquals(ir.renvinex.sami.DetailActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tvVideoPlayerPlaysSwitchesToHdAndKeepsTheFavourite() {
        DetailActivitytv player = Screens.start(DetailActivitytv.class, row(1));
        assertEquals("http://localhost:8080/live/ir2_1.m3u8", Screens.playing(player.player));
        assertEquals(View.VISIBLE, player.qualityButton.getVisibility());
        // The quality button swaps the source to the _hd stream of the same channel.
        player.qualityButton.performClick();
        assertEquals("http://localhost:8080/live/ir2_1_hd.m3u8", Screens.playing(player.player));
        player.playPauseButton.performClick();
        assertFalse(player.player.getPlayWhenReady());
        player.favButton.performClick();
        // One tap stores favourite 0 for row 1 in the database.
        assertEquals(0, db.getFlowerById(1).getFavorite());

        DetailActivitytv sd = Screens.start(DetailActivitytv.class, row(2));
        // Row 2's quality button is checked after one second of main-looper time, so work the
        // screen posts can run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, sd.qualityButton.getVisibility());
    }

    @Test
    public void tvRadioPlaysAndItsSleepTimerEndsPlayback() {
        RadioActivityTv radio = Screens.start(RadioActivityTv.class, row(19));
        assertEquals("http://localhost:8080/radio/one.mp3", Screens.playing(radio.player));
        radio.favButton.performClick();
        assertEquals(1, db.getFlowerById(19).getFavorite());
        radio.sleepButton.performClick();
        // Fifteen minutes of main-looper time runs the sleep timer's delayed work, after which the
        // title reads done!.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("done!", radio.titleView.getText().toString());
    }
}
