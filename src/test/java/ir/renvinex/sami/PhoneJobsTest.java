/*
 * Tests the phone screens against the installed channel database. row(id) builds the intent every
 * channel screen reads, the row id as the int extra "flower_name", and Screens.start runs a screen
 * with one second of idling. Favourites are read back through db, and settings through shared
 * preferences or a second start of the same screen. Fixed row ids are used: 1 and 2 are video
 * channels, 16 is a web page, 17 an outside video, 18 nothing, 19 radio, and 1 and 20 start out as
 * favourites.
 */
package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.tv.MainActivityTV;

/** Lists, video player, radio player, web channel, favourites and intro on the phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    /**
     * Decoded video addresses of the installed rows start with this prefix.
     */
    static final String LIVE = "http://localhost:8080/live/";
    DBAdapter db;

    @Before
    public void install() {
        // The adapter is kept so rows can be read back and inserted directly.
        db = Screens.installedChannels();
    }

    /**
     * Each channel screen finds its row through this int extra.
     */
    static Intent row(int id) {
        return new Intent().putExtra("flower_name", id);
    }

    @Test
    public void aTappedRowOpensTheScreenOfItsType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 is the first PAGES entry; its row 0 is row id 1, a video channel.
        ListFragment firstPage = (ListFragment) ((MainActivityTV.Adapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        Screens.bind(main, firstPage.adapter, 0).cardView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("flower_name", 0));
        // The intro intent that MainActivity queued on first run comes out after the tapped row's
        // intent.
        assertEquals(MainIntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // radio (1), nothing (2), web page (3), outside video (4)
        List<Sh_Flower> rows = Arrays.asList(db.getFlowerById(19), db.getFlowerById(18), db.getFlowerById(16), db.getFlowerById(17));
        // An adapter built over chosen rows reaches one row of each remaining type without looking
        // for them across pages.
        ListFragment.SimpleStringRecyclerViewAdapter adapter = new ListFragment.SimpleStringRecyclerViewAdapter(main, rows);
        Screens.bind(main, adapter, 0).cardView.performClick();
        assertEquals(RadioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.bind(main, adapter, 1).cardView.performClick();
        // A row of type 2 starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A web row asks first: the positive button opens DetailActivityWeb, and the negative one
        // hands the decoded address to an outside VIEW intent.
        Screens.bind(main, adapter, 2).cardView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog button posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(DetailActivityWeb.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.bind(main, adapter, 2).cardView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:8080/web/index.html", shadowOf(main).getNextStartedActivity().getDataString());

        Screens.bind(main, adapter, 3).cardView.performClick();
        // An outside video row turns its id into a vnd.youtube: address.
        assertEquals("vnd.youtube:localvideo01", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoPlayerPlaysTheDecodedLinkSwitchesToHdAndKeepsItsSettings() {
        DetailActivity player = Screens.start(DetailActivity.class, row(1));
        assertEquals(LIVE + "ir2_1.m3u8", Screens.playing(player.player));
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        assertEquals(View.GONE, player.loadingIndicator.getVisibility());
        // The quality switch shows because row 1 has an HD link.
        assertEquals(View.VISIBLE, player.hdLayout.getVisibility());

        player.quality1Label.performClick();
        assertEquals(LIVE + "ir2_1_hd.m3u8", Screens.playing(player.player));
        // The third fit option and the second rotation option are kept together with the HD
        // choice; a new start on the same row restores HD, RESIZE_MODE_ZOOM and landscape.
        player.fit3Label.performClick();
        player.rotation2Label.performClick();

        DetailActivity again = Screens.start(DetailActivity.class, row(1));
        assertEquals(LIVE + "ir2_1_hd.m3u8", Screens.playing(again.player));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, again.playerView.resizeMode);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
    }

    @Test
    public void videoPlayerPausesWhileTheScreenIsHiddenAndPlaysWhenItShowsAgain() {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, row(1)).setup();
        controller.pause().stop();
        assertFalse(controller.get().player.getPlayWhenReady());
        controller.restart().resume();
        assertTrue(controller.get().player.getPlayWhenReady());
    }

    @Test
    public void withoutAnHdLinkTheSwitchIsHiddenAndTheSdLinkPlays() {
        // Even with "hdz" stored as 1, a row without an HD link hides the switch and plays its SD
        // link.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("hdz", 1).commit();
        DetailActivity player = Screens.start(DetailActivity.class, row(2));
        assertEquals(View.GONE, player.hdLayout.getVisibility());
        assertEquals(LIVE + "ir2_2.m3u8", Screens.playing(player.player));
    }

    @Test
    public void aRowWithAnEmptyLinkOpensWithAnEmptyAddress() {
        // A row inserted straight into "main" with an empty more1; insert returns its row id.
        ContentValues values = new ContentValues();
        values.put("title", "empty");
        values.put("more1", "");
        values.put("model", 0);
        long id = db.database.insert("main", null, values);
        DetailActivity player = Screens.start(DetailActivity.class, row((int) id));
        // An empty link is passed on as an empty address instead of stopping the screen.
        assertEquals("", Screens.playing(player.player));
    }

    @Test
    public void videoPlayerFavouriteShareAndBack() {
        DetailActivity player = Screens.start(DetailActivity.class, row(1));
        // Row 1 starts as a favourite, so the first tap clears it to 0 and the second sets it back
        // to 1.
        player.findViewById(R.id.exo_fav).performClick();
        assertEquals(0, db.getFlowerById(1).getFavorite());
        player.findViewById(R.id.exo_fav).performClick();
        assertEquals(1, db.getFlowerById(1).getFavorite());

        player.findViewById(R.id.exo_share).performClick();
        // Share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("سراسری 1"));

        player.onBackPressed();
        // Back stores 1 under "savebook" in MainActivity.preferences and releases the player.
        assertEquals(1, MainActivity.preferences.getInt("savebook", 0));
        assertTrue(player.player.released);
    }

    @Test
    public void favouritesPageShowsMarkedRowsAfterRefresh() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        // The favourites page is second to last.
        int favPage = pager.getAdapter().getCount() - 2;
        pager.setCurrentItem(favPage);
        Screens.waitFor(Screens::mainLooperIdle);
        ListFragment fav = (ListFragment) ((MainActivityTV.Adapter) pager.getAdapter()).getItem(favPage);
        assertEquals(Arrays.asList(1, 20), ids(fav.flowers));

        Screens.start(DetailActivity.class, row(2)).findViewById(R.id.exo_fav).performClick();
        // Pause and resume make the page reload its rows from the database, ordered by id.
        controller.pause().resume();
        assertEquals(Arrays.asList(1, 2, 20), ids(fav.flowers));
        assertEquals(3, fav.adapter.getItemCount());

        Screens.start(DetailActivity.class, row(2)).findViewById(R.id.exo_fav).performClick();
        controller.pause().resume();
        assertEquals(Arrays.asList(1, 20), ids(fav.flowers));
    }

    static List<Integer> ids(List<Sh_Flower> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Sh_Flower row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    @Test
    public void radioPlaysSleepsAndKeepsItsFavourite() {
        // Row 19 plays an mp3 address, and its title appears in statusText.
        RadioActivity radio = Screens.start(RadioActivity.class, row(19));
        assertEquals("http://localhost:8080/radio/one.mp3", Screens.playing(radio.player));
        assertEquals("radio one", radio.statusText.getText().toString());

        radio.favoriteButton.performClick();
        assertEquals(1, db.getFlowerById(19).getFavorite());

        radio.helpButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnhelp) != null);

        // One tap starts a 15-minute timer; 2 s later the text reads 14:5x, and after 15 minutes
        // it reads "done!" and the screen finishes.
        radio.sleepButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(radio.statusText.getText().toString().startsWith("Sleep Timer: 14:5"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("done!", radio.statusText.getText().toString());
        assertTrue(radio.isFinishing());
    }

    @Test
    public void radioSleepTimerStepsUpAndOff() {
        RadioActivity radio = Screens.start(RadioActivity.class, row(19));
        // Three taps step the timer up to 60 minutes (59:5x after 2 s); a fourth tap turns it off
        // and restores the title.
        for (int step = 0; step < 3; step++) {
            radio.sleepButton.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(radio.statusText.getText().toString().startsWith("Sleep Timer: 59:5"));
        radio.sleepButton.performClick();
        assertFalse(radio.sleepTimerActive);
        assertEquals("radio one", radio.statusText.getText().toString());
    }

    @Test
    public void webChannelLoadsTheDecodedLinkAndHandsItOn() {
        DetailActivityWeb web = Screens.start(DetailActivityWeb.class, row(16));
        // The WebView is added as the container's first child.
        WebView view = (WebView) web.webContainer.getChildAt(0);
        assertEquals("http://localhost:8080/web/index.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("web tv", ((android.widget.TextView) web.findViewById(R.id.textViewz)).getText().toString());

        // The web button hands the decoded address to an outside VIEW intent, share opens a
        // chooser, and the favourite button marks row 16 and toasts.
        web.webButton.performClick();
        assertEquals("http://localhost:8080/web/index.html", shadowOf(web).getNextStartedActivity().getDataString());
        web.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());
        web.meButton.performClick();
        assertEquals(1, db.getFlowerById(16).getFavorite());
        assertEquals("به لیست علاقه مندی ها اضافه شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introShowsSixSlidesThenCloses() {
        MainIntroActivity intro = Screens.start(MainIntroActivity.class, new Intent());
        assertEquals(6, intro.slides.size());
        assertEquals("تلویزیون من", intro.titleView.getText().toString());
        // Each tap on the root advances one slide; after the sixth tap the last slide's title is
        // shown and the screen finishes.
        for (int i = 0; i < 6; i++) {
            assertFalse(intro.isFinishing());
            intro.root.performClick();
        }
        assertEquals("iTV", intro.titleView.getText().toString());
        assertTrue(intro.isFinishing());
    }
}
