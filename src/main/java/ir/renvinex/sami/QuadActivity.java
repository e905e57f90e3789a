/*
 * Plays four HLS streams at once in one full-screen activity, each tile with its own player,
 * title, channel-list button and mute toggle. The tiles' titles and URLs live in static fields
 * that onCreate loads from MainActivity.preferences and that back press and onDestroy write back.
 * A list button stores its tile number in selectedTile and opens a search dialog whose list comes
 * from DBAdapter; releaseSelectedPlayer then rebuilds only that tile's player from its current
 * URL. Players are created 500 ms after onCreate. Each player loops its source, prepares it again
 * after any playback error and shows its tile's loading indicator while buffering.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuadActivity extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * The view, player and indicator for tile 1; the groups below follow the same pattern for
     * tiles 2 to 4.
     */
    public SimpleExoPlayerView playerView1;
    /**
     * Stays null until the delayed setup runs, and initPlayer1 replaces it with a new instance on
     * each call.
     */
    public SimpleExoPlayer player1;
    public AVLoadingIndicatorView loadingIndicator1;

    public SimpleExoPlayerView playerView2;
    public SimpleExoPlayer player2;
    public AVLoadingIndicatorView loadingIndicator2;

    public SimpleExoPlayerView playerView3;
    public SimpleExoPlayer player3;
    public AVLoadingIndicatorView loadingIndicator3;

    public SimpleExoPlayerView playerView4;
    public SimpleExoPlayer player4;
    public AVLoadingIndicatorView loadingIndicator4;

    /**
     * Each field matches a tile by its digit, and each view is looked up once in onCreate.
     */
    public TextView titleView1, titleView2, titleView3, titleView4;
    public ImageView listButton1, listButton2, listButton3, listButton4;
    public ImageView muteButton1, muteButton2, muteButton3, muteButton4;

    /**
     * True means the tile's player was last set to volume 0. Mute clicks flip it, and rebuilding a
     * tile's player resets it to false.
     */
    public boolean muted1 = false, muted2 = false, muted3 = false, muted4 = false;

    /**
     * Created once per activity; loadChannelList opens its database before each query and closes
     * it after.
     */
    public DBAdapter dbAdapter;

    /**
     * Holds the most recently built dialog, because showSearchDialog builds a new one on every
     * call; releaseSelectedPlayer and onDestroy dismiss it.
     */
    public MaterialDialog searchDialog;

    /**
     * rootView is the layout root and decorView is the window decor that receives the system UI
     * flags; hideSystemUi needs both, so it works only after onCreate has assigned them.
     */
    public View rootView;
    public View decorView;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this activity,
     * and cleared when that instance is destroyed.
     */
    public static QuadActivity instance;


    /**
     * These are public static, so code without a reference to the activity can read or set them.
     * updateLabels reads the titles, and each initPlayer method reads its tile's URL when it runs.
     */
    public static String tv1Title;
    public static String tv1Url;
    public static String tv2Title;
    public static String tv2Url;
    public static String tv3Title;
    public static String tv3Url;
    public static String tv4Title;
    public static String tv4Url;
    /**
     * Expected to be 1 to 4; with any other value releaseSelectedPlayer does nothing. A
     * list-button click sets it before the dialog opens.
     */
    public static int selectedTile = 1;


    /**
     * Copies the four static titles into the tile labels and hides the system bars again, so it
     * can run after a dialog has closed.
     */
    public void updateLabels() {
        hideSystemUi();
        titleView1.setText(tv1Title);
        titleView2.setText(tv2Title);
        titleView3.setText(tv3Title);
        titleView4.setText(tv4Title);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity pick up its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Repeated calls set the same flags, which is why the lifecycle callbacks, the orientation
     * handler and updateLabels all call it.
     */
    public final void hideSystemUi() {
        rootView.setFitsSystemWindows(false);
        // Set the IMMERSIVE_STICKY flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

    }

    /**
     * Builds and shows a new search dialog, then wires its spinner and text field so that either
     * one reloads the channel list. The dialog's custom view supplies both controls, and every
     * reload replaces the recycler's adapter.
     */
    public void showSearchDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.alert_search, false);
        searchDialog = builder.build();
        searchDialog.show();

        final Spinner spinner = (Spinner) searchDialog.findViewById(R.id.sp_subjs);
        final EditText searchEditText = (EditText) searchDialog.findViewById(R.id.et_srch);

        // The first list uses the literal text "ALL" as its query, because no text has been typed
        // yet.
        loadChannelList(searchDialog, spinner, "ALL");

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reloads with the text already typed, so changing the spinner keeps the current
                // filter.
                loadChannelList(searchDialog, spinner, searchEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence holds the whole new field text, so each keystroke runs a full query
                // on that text.
                loadChannelList(searchDialog, spinner, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Releases the player for selectedTile and builds a new one from that tile's static URL. A new
     * channel therefore takes effect only if its URL field was set before this call. For example,
     * with selectedTile 3, player3 is released, initPlayer3 parses tv3Url, mute state and icon
     * reset, the dialog closes and all labels refresh.
     */
    public void releaseSelectedPlayer() {
        if (selectedTile == 1) {
            player1.release();
            initPlayer1();
            // The rebuilt player is a new instance at full volume, so the icon goes back to
            // volume-up and the tile counts as unmuted.
            muteButton1.setImageResource(R.drawable.ic_volume_up);
            muted1 = false;
            searchDialog.dismiss();
            updateLabels();
        } else if (selectedTile == 2) {
            player2.release();
            initPlayer2();
            muteButton2.setImageResource(R.drawable.ic_volume_up);
            muted2 = false;
            searchDialog.dismiss();
            updateLabels();
        } else if (selectedTile == 3) {
            player3.release();
            initPlayer3();
            muteButton3.setImageResource(R.drawable.ic_volume_up);
            muted3 = false;
            searchDialog.dismiss();
            updateLabels();
        } else if (selectedTile == 4) {
            player4.release();
            initPlayer4();
            muteButton4.setImageResource(R.drawable.ic_volume_up);
            muted4 = false;
            searchDialog.dismiss();
            updateLabels();
        }
    }

    /**
     * Builds player1 from scratch. One bandwidth meter feeds both the adaptive track selector and
     * the data source, so throughput measured while loading guides quality choices. Must run after
     * setContentView, since it looks up player_view1. initPlayer2 to initPlayer4 follow the same
     * steps with their own tile fields, URL and user-agent text.
     */
    public void initPlayer1() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player1 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        playerView1 = new SimpleExoPlayerView(this);
        // The player is bound to the view found in the layout; the view built on the line above is
        // replaced by this lookup.
        playerView1 = (SimpleExoPlayerView) findViewById(R.id.player_view1);
        playerView1.setUseController(true);
        // Enables the built-in playback controls on this tile.
        playerView1.requestFocus();

        playerView1.setPlayer(player1);

        Uri mp4VideoUri = Uri.parse(tv1Url);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        // The 1 is the minimum retry count for failed loads, and the null handler and listener
        // mean no media-source events are reported.
        HlsMediaSource videoSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        // Wrapping the source makes playback go back to the start when the source ends instead of
        // stopping.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        player1.prepare(loopingSource);

        // The listener keeps a reference to loopingSource so the error path can prepare the same
        // source again.
        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Every state other than buffering, including ready, idle and ended, hides the
                // indicator.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator1.show();
                } else {
                    loadingIndicator1.hide();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // restart the stream after a playback error
                player1.stop();
                // Each error leads to another stop and prepare with no count or delay, so a stream
                // that keeps failing keeps restarting.
                player1.prepare(loopingSource);
                player1.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

        });

        // Playback starts as soon as enough media is buffered, with no user action.
        player1.setPlayWhenReady(true);
        // Sends video renderer events to this activity, whose callbacks below are all empty.
        player1.setVideoDebugListener(this);
    }

    /**
     * Builds player2 for tile 2 from tv2Url, following the same steps as initPlayer1.
     */
    public void initPlayer2() {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);


        player2 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        playerView2 = new SimpleExoPlayerView(this);
        playerView2 = (SimpleExoPlayerView) findViewById(R.id.player_view2);
        playerView2.setUseController(true);
        playerView2.requestFocus();

        playerView2.setPlayer(player2);

        Uri mp4VideoUri = Uri.parse(tv2Url);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        HlsMediaSource videoSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        player2.prepare(loopingSource);

        player2.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator2.show();
                } else {
                    loadingIndicator2.hide();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // restart the stream after a playback error
                player2.stop();
                player2.prepare(loopingSource);
                player2.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });

        player2.setPlayWhenReady(true);
        player2.setVideoDebugListener(this);
    }

    /**
     * Builds player3 for tile 3 from tv3Url, following the same steps as initPlayer1.
     */
    public void initPlayer3() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player3 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        playerView3 = new SimpleExoPlayerView(this);
        playerView3 = (SimpleExoPlayerView) findViewById(R.id.player_view3);
        playerView3.setUseController(true);
        playerView3.requestFocus();

        playerView3.setPlayer(player3);

        Uri mp4VideoUri = Uri.parse(tv3Url);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "exoplayer3example"), bandwidthMeter);
        HlsMediaSource videoSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        player3.prepare(loopingSource);

        player3.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator3.show();
                } else {
                    loadingIndicator3.hide();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // restart the stream after a playback error
                player3.stop();
                player3.prepare(loopingSource);
                player3.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });

        player3.setPlayWhenReady(true);
        player3.setVideoDebugListener(this);
    }

    /**
     * Builds player4 for tile 4 from tv4Url, following the same steps as initPlayer1.
     */
    public void initPlayer4() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player4 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        playerView4 = new SimpleExoPlayerView(this);
        playerView4 = (SimpleExoPlayerView) findViewById(R.id.player_view4);
        playerView4.setUseController(true);
        playerView4.requestFocus();

        playerView4.setPlayer(player4);

        Uri mp4VideoUri = Uri.parse(tv4Url);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "exoplayer4example"), bandwidthMeter);
        HlsMediaSource videoSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        player4.prepare(loopingSource);

        player4.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator4.show();
                } else {
                    loadingIndicator4.hide();
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // restart the stream after a playback error
                player4.stop();
                player4.prepare(loopingSource);
                player4.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });

        player4.setPlayWhenReady(true);
        player4.setVideoDebugListener(this);
    }

    /**
     * VideoRendererEventListener callbacks; each one is empty, so registering the activity as the
     * video debug listener has no visible effect.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }


    /**
     * Saves the four channel selections under the same keys that onCreate reads. A key changed
     * here must also change in onDestroy and onCreate. The null checks cover a back press that
     * comes before the 500 ms delayed player setup.
     */
    @Override
    public void onBackPressed() {
        // The release and save steps below are the same ones onDestroy runs, so the saved
        // selections do not depend on which path runs first.
        super.onBackPressed();
        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }
        if (player3 != null) {
            player3.release();
        }
        if (player4 != null) {
            player4.release();
        }

        // Reads MainActivity.preferences, so that static field must be set before this activity
        // runs.
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        editor.putString("tv1aa", tv1Title);
        editor.putString("tv1bb", tv1Url);
        editor.putString("tv2aa", tv2Title);
        editor.putString("tv2bb", tv2Url);
        editor.putString("tv3aa", tv3Title);
        editor.putString("tv3bb", tv3Url);
        editor.putString("tv4aa", tv4Title);
        editor.putString("tv4bb", tv4Url);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this path does not block.
        editor.apply();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation on so the system bars are hidden again after rotation.
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById call below, or the lookups return
        // null.
        setContentView(R.layout.activity_quad);
        // Keeps the display on while this window is visible, because the tiles play video with no
        // user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Published before the players exist, so code reaching the activity through instance can
        // see null players.
        instance = this;
        dbAdapter = new DBAdapter(this);

        titleView1 = (TextView) findViewById(R.id.texttv1);
        titleView2 = (TextView) findViewById(R.id.texttv2);
        titleView3 = (TextView) findViewById(R.id.texttv3);
        titleView4 = (TextView) findViewById(R.id.texttv4);
        listButton1 = (ImageView) findViewById(R.id.list1);
        listButton2 = (ImageView) findViewById(R.id.list2);
        listButton3 = (ImageView) findViewById(R.id.list3);
        listButton4 = (ImageView) findViewById(R.id.list4);
        muteButton1 = (ImageView) findViewById(R.id.mute1);
        muteButton2 = (ImageView) findViewById(R.id.mute2);
        muteButton3 = (ImageView) findViewById(R.id.mute3);
        muteButton4 = (ImageView) findViewById(R.id.mute4);

        loadingIndicator1 = (AVLoadingIndicatorView) findViewById(R.id.avi1);
        loadingIndicator2 = (AVLoadingIndicatorView) findViewById(R.id.avi2);
        loadingIndicator3 = (AVLoadingIndicatorView) findViewById(R.id.avi3);
        loadingIndicator4 = (AVLoadingIndicatorView) findViewById(R.id.avi4);

        rootView = findViewById(R.id.activity_d);
        decorView = getWindow().getDecorView();

        // The indicators start hidden; each player's state listener shows its indicator later
        // while buffering.
        loadingIndicator1.hide();
        loadingIndicator2.hide();
        loadingIndicator3.hide();
        loadingIndicator4.hide();


        // The fixed defaults apply only when a key has never been saved. Tiles 1 to 3 get matching
        // default URLs and tile 4 gets a different one.
        tv1Title = MainActivity.preferences.getString("tv1aa", "لطفا یک شبکه رو انتخاب کنید");
        tv1Url = MainActivity.preferences.getString("tv1bb", "http://channels.example/tv1");
        tv2Title = MainActivity.preferences.getString("tv2aa", "لطفا یک شبکه رو انتخاب کنید");
        tv2Url = MainActivity.preferences.getString("tv2bb", "http://channels.example/tv2");
        tv3Title = MainActivity.preferences.getString("tv3aa", "لطفا یک شبکه رو انتخاب کنید");
        tv3Url = MainActivity.preferences.getString("tv3bb", "http://channels.example/tv3");
        tv4Title = MainActivity.preferences.getString("tv4aa", "لطفا یک شبکه رو انتخاب کنید");
        tv4Url = MainActivity.preferences.getString("tv4bb", "http://channels.example/varzesh");


        // Players are created 500 ms later on the main thread's Handler. Until this runs, player1
        // to player4 are unassigned, so mute clicks and lifecycle calls made before then skip
        // them. A screen already destroyed by then gets no players, since nothing would release
        // them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                // Each player reads its static URL at this moment, so URLs changed during the
                // delay are the ones played.
                initPlayer1();
                initPlayer2();
                initPlayer3();
                initPlayer4();
            }
        }, 500);


        // The tile number is recorded before the dialog opens, so a later releaseSelectedPlayer
        // call rebuilds this tile.
        listButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTile = 1;
                showSearchDialog();
            }
        });

        listButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTile = 2;
                showSearchDialog();
            }
        });


        listButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTile = 3;
                showSearchDialog();
            }
        });

        listButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTile = 4;
                showSearchDialog();
            }
        });


        // Toggles tile 1's volume. With muted1 false, a click sets volume 0.0, shows the mute icon
        // and sets muted1 true; the next click sets volume 1.0, shows volume-up and sets muted1
        // false. Tiles 2 to 4 repeat this with their own fields.
        muteButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player1 == null) {
                    return;
                }
                if (muted1) {
                    muteButton1.setImageResource(R.drawable.ic_volume_up);
                    player1.setVolume(1.0F);
                    muted1 = false;
                } else {
                    muteButton1.setImageResource(R.drawable.ic_mute);
                    player1.setVolume(0.0F);
                    muted1 = true;
                }
            }
        });

        muteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player2 == null) {
                    return;
                }
                if (muted2) {
                    muteButton2.setImageResource(R.drawable.ic_volume_up);
                    player2.setVolume(1.0F);
                    muted2 = false;
                } else {
                    muteButton2.setImageResource(R.drawable.ic_mute);
                    player2.setVolume(0.0F);
                    muted2 = true;
                }
            }
        });

        muteButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player3 == null) {
                    return;
                }
                if (muted3) {
                    muteButton3.setImageResource(R.drawable.ic_volume_up);
                    player3.setVolume(1.0F);
                    muted3 = false;
                } else {
                    muteButton3.setImageResource(R.drawable.ic_mute);
                    player3.setVolume(0.0F);
                    muted3 = true;
                }
            }
        });

        muteButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player4 == null) {
                    return;
                }
                if (muted4) {
                    muteButton4.setImageResource(R.drawable.ic_volume_up);
                    player4.setVolume(1.0F);
                    muted4 = false;
                } else {
                    muteButton4.setImageResource(R.drawable.ic_mute);
                    player4.setVolume(0.0F);
                    muted4 = true;
                }
            }
        });

        // Labels appear right away from the loaded titles, even though the players start 500 ms
        // later.
        updateLabels();

        hideSystemUi();
    }

    @Override
    public void onDestroy() {
        // Releases whichever players exist and dismisses any open dialog, so neither outlives the
        // activity's window.
        super.onDestroy();
        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }
        if (player3 != null) {
            player3.release();
        }
        if (player4 != null) {
            player4.release();
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        // Clears the static reference only if it still points to this instance, so a newer
        // instance created before this one is destroyed stays published.
        if (instance == this) {
            instance = null;
        }

        // Saves the same keys as onBackPressed, so selections persist when the activity is
        // destroyed without a back press.
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        editor.putString("tv1aa", tv1Title);
        editor.putString("tv1bb", tv1Url);
        editor.putString("tv2aa", tv2Title);
        editor.putString("tv2bb", tv2Url);
        editor.putString("tv3aa", tv3Title);
        editor.putString("tv3bb", tv3Url);
        editor.putString("tv4aa", tv4Title);
        editor.putString("tv4bb", tv4Url);
        editor.apply();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system bars again each time the activity returns to the foreground.
        hideSystemUi();
    }

    /**
     * Both orientations reapply immersive mode, and any other value leaves it as it is.
     */
    public void applyOrientation(int orientation) {

        // The landscape and portrait branches do the same thing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            hideSystemUi();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
            hideSystemUi();
        }
    }

    /**
     * Opens the database, runs a title search only when the spinner's selected item text equals
     * "list", and closes the database through its database field. Any other selection gives an
     * empty list. For example, with "list" selected and query "abc", the adapter shows the rows
     * from searchByTitleNotModel("abc"). The spinner needs a selected item, or toString throws on
     * null. The searchDialog parameter hides the field of the same name.
     */
    public final void loadChannelList(MaterialDialog searchDialog, Spinner spinner, String query) {

        // Starts empty, so non-matching spinner choices show an empty list instead of the previous
        // results.
        List list = new ArrayList<>();
        dbAdapter.open();
        if (spinner.getSelectedItem().toString().equals("list")) {
            list = dbAdapter.searchByTitleNotModel(query);
        }
        dbAdapter.database.close();

        RecyclerView recyclerView = (RecyclerView) searchDialog.findViewById(R.id.recyclerview);

        // Each call builds a new adapter and layout manager, which replaces any list shown before;
        // the adapter gets this activity as its context.
        ListFragment4.SimpleStringRecyclerViewAdapter mAdapter = new ListFragment4.SimpleStringRecyclerViewAdapter(this, list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(mAdapter);

    }
}
