/*
 * Shows two live HLS streams side by side, each slot with its own player, view, volume bar, mute
 * button, loading indicator, label and list button. onCreate reads the saved channel names and
 * URLs from MainActivity.preferences and wires the controls. It then builds both players 500 ms
 * later through initPlayer1 and initPlayer2. A list button records its slot in searchFirstPlayer
 * and opens the search dialog, whose list comes from fillList; reloadChannel then rebuilds only
 * that slot from its static URL. Mute buttons and seek bars share the muted1 and muted2 flags, and
 * onBackPressed and onDestroy release the players and save the channels.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.SeekBar;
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements VideoRendererEventListener so both players can pass this activity to
 * setVideoDebugListener; the callbacks themselves are empty.
 */
public class DualActivity extends AppCompatActivity implements
        VideoRendererEventListener
{

    /**
     * Picks the slot the next reloadChannel rebuilds: true for the first, false for the second.
     * The list buttons set it just before the dialog opens, and being static it is shared by every
     * instance.
     */
    public static Boolean searchFirstPlayer = false;
     public SimpleExoPlayer player1;

    public SimpleExoPlayer player2;
    public SimpleExoPlayerView playerView2;


    public SimpleExoPlayerView playerView1;
    /**
     * True while the first player is silenced. The mute button reads it to choose between muting
     * and restoring full volume, and the seek bar listener sets it whenever progress reaches or
     * leaves 0.
     */
    public boolean muted1 = false;
    public boolean muted2 = false;
    /**
     * The dialog last opened by showSearchDialog. It is null until the first list-button tap and
     * is replaced on every tap; reloadChannel and onDestroy dismiss it.
     */
    public MaterialDialog searchDialog;
    public SeekBar volumeSeekBar1;
    public SeekBar  volumeSeekBar2;
    public TextView channel1Label;
    public TextView channel2Label;
    public ImageView listButton1;
    public ImageView listButton2;
    public ImageView muteButton1;
    public ImageView muteButton2;
    public AVLoadingIndicatorView loadingIndicator1;
    public AVLoadingIndicatorView loadingIndicator2;
    /**
     * Channel names and URLs are static so a list pick can set them before reloadChannel runs.
     * They are loaded from MainActivity.preferences in onCreate and written back on back press and on
     * destroy.
     */
    public static String channel1Name;
    public static String channel2Name;

    public static String channel1Url;
    public  static String channel2Url;
    public DBAdapter dbAdapter;
    /**
     * Set in onCreate to the latest created instance, and cleared when that instance is destroyed.
     */
    public static DualActivity instance;


    /**
     * Copies the static channel names into the two labels; runs at the end of onCreate and after
     * each reloadChannel.
     */
    public void updateLabels() {
        channel1Label.setText(channel1Name);
        channel2Label.setText(channel2Name);
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's text views get the library's
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Builds a new dialog from alert_search on every call and stores it in searchDialog. The list
     * is first filled with the search text "ALL". After that, picking a spinner item refills it
     * with the edit text's current text, and each text change refills it with the new text, so the
     * list follows both inputs.
     */
    public void showSearchDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.alert_search, false);

        searchDialog = builder.build();
        searchDialog.show();

        final Spinner subjectSpinner = (Spinner) this.searchDialog.findViewById(R.id.sp_subjs);
        final EditText searchEdit = (EditText) this.searchDialog.findViewById(R.id.et_srch);


        fillList(searchDialog, subjectSpinner, "ALL");


        subjectSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillList(searchDialog, subjectSpinner, searchEdit.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fillList(searchDialog, subjectSpinner, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Rebuilds only the player picked by searchFirstPlayer, using the static URL already set for
     * it. The old player goes through release() before a new one is made in its place, and its seek
     * bar goes to full, the new player's volume. searchDialog must still be the dialog that
     * showSearchDialog opened.
     */
    public void reloadChannel() {
        if (searchFirstPlayer == true) {
            player1.release();
            initPlayer1();
            // Moving the bar fires the seek bar listener, which sets the new player's volume from
            // the bar (100 gives 1.0), clears the mute flag and shows the volume icon. If the bar
            // was already at 100 the listener does not fire.
            volumeSeekBar1.setProgress(100);
            searchDialog.dismiss();
            updateLabels();
        } else {
            player2.release();
            initPlayer2();
            volumeSeekBar2.setProgress(100);
            searchDialog.dismiss();
            updateLabels();
        }
    }
    /**
     * Builds a new player for the first slot from channel1Url and binds it to player_view1. The
     * HLS source is wrapped in a LoopingMediaSource so the stream restarts when it ends. Every
     * call makes a new player and listener, so the old player must go through release() first, as
     * reloadChannel does.
     */
    public void initPlayer1() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection lets the player switch between the stream's HLS variants as the
        // bandwidth meter's estimate changes.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

// 2. Create the player
        player1 =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        // Create a simple player view
        this.playerView1 = new SimpleExoPlayerView(this);
        // The view built on the line before is replaced by the layout's player_view1, and that
        // layout view is the one bound to the player.
        this.playerView1 = (SimpleExoPlayerView) this.findViewById(R.id.player_view1);

        // Enables the view's built-in playback controls.
        this.playerView1.setUseController(true);
        this.playerView1.requestFocus();

        // Bind the player to the view.
        this.playerView1.setPlayer(player1);
        // The URL is read when this method runs, so reloadChannel picks up a URL set just before
        // it.
        Uri mp3Uri = Uri.parse(channel1Url);
        String userAgent = "exoplayer2example";
        // Util.getUserAgent appends app and library version details to the given name. The factory
        // reports transfers to the same bandwidth meter the track selection reads.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, userAgent), bandwidthMeter);
        // The 1 is the minimum retry count for failed loads. No event handler or listener is
        // passed, so source events are not reported here.
        HlsMediaSource audioSource1 = new HlsMediaSource(mp3Uri, dataSourceFactory, 1,null,null);

        // Kept final so the error listener below can prepare the same source again.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(audioSource1);
        player1.prepare(loopingSource);

        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only buffering shows the loading indicator; every other state hides it.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator1.show();
                } else {

                    loadingIndicator1.hide();
                }
            }

            // restart the stream after a playback error
            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // stop() returns the player to idle so it can be prepared again with the same
                // looping source, and setPlayWhenReady resumes playback once it is ready. Each
                // further error runs this handler again.
                player1.stop();
                player1.prepare(loopingSource);
                player1.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean enabled) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
        });
// Start playing when ready
        player1.setPlayWhenReady(true);

        // Routes the video renderer's events to the empty callbacks of this activity.
        player1.setVideoDebugListener(this);

    }
    /**
     * Same as initPlayer1, but for the second slot, using channel2Url and player_view2. The old
     * player must go through release() before this is called again.
     */
    public void initPlayer2() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

// 2. Create the player
        player2 =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        // Create a simple player view
        this.playerView2 = new SimpleExoPlayerView(this);
        this.playerView2 = (SimpleExoPlayerView) this.findViewById(R.id.player_view2);

        this.playerView2.setUseController(true);
        this.playerView2.requestFocus();

        // Bind the player to the view.
        this.playerView2.setPlayer(player2);
        Uri mp3Uri = Uri.parse(channel2Url);
        String userAgent = "exoplayer2example";
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, userAgent), bandwidthMeter);

        // This is the MediaSource representing the media to be played.
        HlsMediaSource audioSource = new HlsMediaSource(mp3Uri, dataSourceFactory, 1,null,null);

        // Kept final for the error listener, as in initPlayer1.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(audioSource);
        player2.prepare(loopingSource);

        player2.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator2.show();
                } else {

                    loadingIndicator2.hide();
                }

            }

            // restart the stream after a playback error
            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // Same recovery as for the first player: stop to idle, prepare the same looping
                // source again, then play.
                player2.stop();
                player2.prepare(loopingSource);
                player2.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean enabled) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
        });
// Start playing when ready
        player2.setPlayWhenReady(true);
        player2.setVideoDebugListener(this);
    }

    // video renderer callbacks, not used
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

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
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    /**
     * Both players go through release() and the current channels are saved under tv1a, tv1b, tv2a
     * and tv2b. onDestroy writes the same keys, so the values are saved twice on back press. The
     * null checks cover a back press that comes before the 500 ms delayed player setup.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }
        // tv1a and tv2a hold the names and tv1b and tv2b the URLs, the same keys onCreate reads.
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        editor.putString("tv1a", channel1Name);
        editor.putString("tv1b", channel1Url);
        editor.putString("tv2a", channel2Name);
        editor.putString("tv2b", channel2Url);
        editor.apply();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual);
        // Keeps the screen on while this activity's window is shown, so the device does not sleep
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // onDestroy clears this only if it still points to this instance.
        instance = this;
        // Used by fillList, which opens it around each query.
        dbAdapter = new DBAdapter(this);

        volumeSeekBar1 = (SeekBar) this.findViewById(R.id.volumeSeekBar1);
        volumeSeekBar2 = (SeekBar) this.findViewById(R.id.volumeSeekBar2);

        channel1Label = (TextView) this.findViewById(R.id.texttv1);
        channel2Label = (TextView) this.findViewById(R.id.texttv2);

        listButton1 = (ImageView) this.findViewById(R.id.list1);
        listButton2 = (ImageView) this.findViewById(R.id.list2);

        muteButton1 = (ImageView) this.findViewById(R.id.mute1);
        muteButton2 = (ImageView) this.findViewById(R.id.mute2);

        loadingIndicator1 = (AVLoadingIndicatorView) findViewById(R.id.avi1);
        loadingIndicator2 = (AVLoadingIndicatorView) findViewById(R.id.avi2);
        // Both stay hidden until a player reports buffering.
        loadingIndicator1.hide();
        loadingIndicator2.hide();


        // Each value falls back to a fixed name or URL when its key has never been saved, so both
        // slots have a stream on first launch.
        channel1Name = MainActivity.preferences.getString("tv1a","\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u0634\u0628\u06a9\u0647 \u0631\u0648 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
        channel1Url = MainActivity.preferences.getString("tv1b","http://channels.example/varzesh");

        channel2Name = MainActivity.preferences.getString("tv2a","\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u0634\u0628\u06a9\u0647 \u0631\u0648 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
        channel2Url = MainActivity.preferences.getString("tv2b","http://channels.example/tv3");

        // The players are built 500 ms after onCreate, on the main thread. Until then player1 and
        // player2 are null, so tapping mute or moving a seek bar in that window does nothing. A
        // screen already destroyed by then gets no players, since nothing would release them.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                initPlayer1();
                initPlayer2();

            }
        }, 500);

        // These run before the seek bar listeners are attached, so they only move the bars and
        // change no player's volume.
        volumeSeekBar1.setProgress(99);
        volumeSeekBar2.setProgress(99);

        listButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells reloadChannel to rebuild the first slot when a channel is picked from the
                // dialog.
                searchFirstPlayer = true;
                 showSearchDialog();


            }
        });


        listButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFirstPlayer = false;
                showSearchDialog();
            }
        });


        muteButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player1 == null) {
                    return;
                }
                // Unmuting always goes to full volume, not back to the bar's earlier value. For
                // example, with the bar at 40, mute sets it to 0 and unmute sets it to 100 and the
                // volume to 1.0. setProgress also fires the seek bar listener, which sets the same
                // volume, flag and icon.
                if (muted1) {
                    volumeSeekBar1.setProgress(100);
                    muteButton1.setImageResource(R.drawable.ic_volume_up);
                    player1.setVolume(1.0f);
                    muted1 = false;
                } else {
                    volumeSeekBar1.setProgress(0);
                    muteButton1.setImageResource(R.drawable.ic_mute);
                    player1.setVolume(0.0f);
                    muted1 = true;
                }
            }
        });

        // Same toggle for the second slot, using muted2 and volumeSeekBar2.
        muteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player2 == null) {
                    return;
                }
                if (muted2) {
                    volumeSeekBar2.setProgress(100);
                    muteButton2.setImageResource(R.drawable.ic_volume_up);
                    player2.setVolume(1.0f);
                    muted2 = false;
                } else {
                    volumeSeekBar2.setProgress(0);
                    muteButton2.setImageResource(R.drawable.ic_mute);
                    player2.setVolume(0.0f);
                    muted2 = true;
                }
            }
        });

        // Maps progress to volume by dividing by 100. For example, 99 gives 0.99 and 0 gives 0.0,
        // which also shows the mute icon. The muted1 flag follows, so the mute button's next tap
        // matches its icon.
        volumeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player1 == null) {
                    return;
                }
                muted1 = progress == 0;
                // The float cast keeps the division from truncating: in int arithmetic 99 / 100
                // would give 0 instead of 0.99.
                player1.setVolume((float) progress / 100);
                if (progress == 0) {
                    muteButton1.setImageResource(R.drawable.ic_mute);
                } else {
                    muteButton1.setImageResource(R.drawable.ic_volume_up);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same mapping for the second slot; muted2 follows the bar the same way.
        volumeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player2 == null) {
                    return;
                }
                muted2 = progress == 0;
                player2.setVolume((float) progress / 100);
                if (progress == 0) {
                    muteButton2.setImageResource(R.drawable.ic_mute);
                } else {
                    muteButton2.setImageResource(R.drawable.ic_volume_up);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Shows the names loaded from preferences; the players are not built yet at this point.
        updateLabels();

    }

    @Override
    public void onDestroy()
    {
        // Releases whichever players exist and dismisses an open search dialog so it is not left
        // attached to a finished activity. It also saves the four channel values, which covers
        // exits other than the back button.
        super.onDestroy();

        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        // Leaves instance alone if a newer DualActivity has already replaced it.
        if (instance == this) {
            instance = null;
        }


        SharedPreferences.Editor editor = MainActivity.preferences.edit();
            editor.putString("tv1a", channel1Name);
            editor.putString("tv1b", channel1Url);
            editor.putString("tv2a", channel2Name);
            editor.putString("tv2b", channel2Url);
        editor.apply();

    }

    /**
     * Gives the dialog's recycler view a new adapter and layout manager on every call. The list is
     * filled only when the spinner's selected item reads "list", using
     * dbAdapter.searchByTitleNotModel(search); any other selection leaves it empty. The database
     * is opened before the query and its helper closed right after, so each call makes its own
     * open and close. The dialog passed in must contain the recyclerview layout from alert_search.
     */
    public final void fillList(MaterialDialog searchDialog, Spinner subjectSpinner, String search) {
        List valueList = new ArrayList<>();
        dbAdapter.open();


        if (subjectSpinner.getSelectedItem().toString().equals("list")) {
            valueList = dbAdapter.searchByTitleNotModel(search);
        }

        dbAdapter.dbHelper.close();


        RecyclerView recyclerView = (RecyclerView) searchDialog.findViewById(R.id.recyclerview);
        ListFragment2.SimpleStringRecyclerViewAdapter simpleStringRecyclerViewAdapter = new ListFragment2.SimpleStringRecyclerViewAdapter(
                this, valueList);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(simpleStringRecyclerViewAdapter);

    }
}
