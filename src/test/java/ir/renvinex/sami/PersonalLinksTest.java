/*
 * Tests the personal-links flow end to end. Link_Activity, opened with a VIEW intent, fills its
 * address field from the intent data and saves a row through DBAdapterf. The main screen's last
 * page, a ListFragmentf, lists that row, and tapping it hands the address to Link_Activity_Play.
 * The player's settings card, its pause and resume, and its decoding of media-links addresses are
 * also checked. links is opened on the application context, so rows the screens write can be read
 * back directly.
 */
package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.tv.MainActivityTV;

/** Personal links: saved from a VIEW intent, listed on the personal page, played by Link_Activity_Play. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLinksTest {
    /**
     * Serves both as the VIEW intent data and as the link expected back from the table unchanged.
     */
    static final String MINE = "http://localhost:8080/live/mine.m3u8";
    DBAdapterf links;

    @Before
    public void install() {
        Screens.installedChannels();
        // open() returns the adapter itself, so it can be chained.
        links = new DBAdapterf(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void aViewedLinkIsSavedUnderItsNameAndListedOnThePersonalPage() {
        Link_Activity save = Screens.start(Link_Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(MINE)));
        assertEquals(MINE, save.urlEdit.getText().toString());
        save.nameEdit.setText("mine");
        save.saveCard.performClick();
        // A successful save toasts and finishes the screen.
        assertTrue(save.isFinishing());
        assertEquals("شبکه به لیست اضافه شد", ShadowToast.getTextOfLatestToast());
        // Index 1, because the installed personal table already holds one row (size 1 before any
        // save, as the next test asserts).
        Sh_Flower saved = links.getAllFlowers().get(1);
        assertEquals("mine", saved.getName());
        assertEquals(MINE, saved.getLink());
        assertEquals("mine", links.getFlowerById(saved.getId()).getName());
        // An id with no row still yields an Sh_Flower, only with a null name.
        assertNull(links.getFlowerById(saved.getId() + 1).getName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The personal page is the adapter's last one.
        int personal = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(personal);
        // The page fills its list after it is selected, so the test waits for the main looper to
        // empty.
        Screens.waitFor(Screens::mainLooperIdle);
        ListFragmentf page = (ListFragmentf) ((MainActivityTV.Adapter) pager.getAdapter()).getItem(personal);
        // Two rows: the installed one plus the one just saved.
        assertEquals(2, page.adapter.getItemCount());
        Screens.bind(main, page.adapter, 1).cardView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Link_Activity_Play.class.getName(), play.getComponent().getClassName());
        assertEquals(MINE, play.getDataString());
    }

    @Test
    public void anEmptyLinkIsRefusedAndAnEmptyNameAllowed() {
        Link_Activity save = Screens.start(Link_Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(MINE)));
        // With an empty address the screen shows a toast, stays open and saves nothing.
        save.urlEdit.setText("");
        save.saveCard.performClick();
        assertFalse(save.isFinishing());
        assertEquals("لطفا ادرس پخش اینترنتی را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(1, links.getAllFlowers().size());

        save.urlEdit.setText(MINE);
        save.saveCard.performClick();
        // An empty name is accepted and stored as "".
        assertEquals("", links.getAllFlowers().get(1).getName());
    }

    @Test
    public void aSavedLinkPlaysWithItsSettingsAndNoAd() {
        Link_Activity_Play play = Screens.start(Link_Activity_Play.class, new Intent(Intent.ACTION_VIEW, Uri.parse(MINE)));
        assertEquals(MINE, Screens.playing(play.player));
        // Personal links have no favourite button.
        assertEquals(View.GONE, play.findViewById(R.id.exo_fav).getVisibility());

        play.findViewById(R.id.exo_set).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.card_settings).getVisibility());
        play.sizeText2.performClick();
        // The second size option selects RESIZE_MODE_FILL.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, play.playerView.resizeMode);
        play.rotationText3.performClick();
        // The third rotation option stores 3 under "rot" in "MyPrefsFile" and requests portrait.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getInt("rot", 0));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        ((SeekBar) play.findViewById(R.id.volumeSeekBar)).setProgress(7);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With no ad loaded, back still finishes the screen and releases the player.
        assertFalse(play.interstitialAd.isLoaded());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertTrue(play.player.released);
    }

    @Test
    public void aSavedLinkPausesWhileTheScreenIsHiddenAndPlaysWhenItShowsAgain() {
        ActivityController<Link_Activity_Play> controller = Robolectric.buildActivity(Link_Activity_Play.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(MINE))).setup();
        // Stop clears playWhenReady, and restart followed by resume sets it again.
        controller.pause().stop();
        assertFalse(controller.get().player.getPlayWhenReady());
        controller.restart().resume();
        assertTrue(controller.get().player.getPlayWhenReady());
    }

    @Test
    public void aMediaLinksAddressIsDecodedBeforeItPlays() {
        // The address is Base64-encoded three times under the media-links host; the player must
        // undo all three rounds before preparing.
        String encoded = b64(b64(b64("http://localhost:8080/live/shared.m3u8")));
        Link_Activity_Play play = Screens.start(Link_Activity_Play.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.media-links.example/" + encoded)));
        assertEquals("http://localhost:8080/live/shared.m3u8", Screens.playing(play.player));
        // Such links get a fixed title instead of one taken from a row.
        assertEquals("پخش مستقیم", ((android.widget.TextView) play.findViewById(R.id.texttv)).getText().toString());
    }

    /**
     * NO_WRAP keeps line breaks out of the encoded text, which would otherwise break the URL path.
     */
    static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
