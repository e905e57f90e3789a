/*
 * Plays two live HLS channels at once, each in its own ExoPlayer with a title, a mute button and a
 * list button. Channel names and URLs live in static fields that are read from
 * MainActivity.preferences at start and written back on back press and on destroy. A list button
 * sets useFirstPlayer and opens a search dialog filled from the database through ListFragment3's
 * adapter. switchChannel rebuilds the player chosen by useFirstPlayer from the current static URL.
 * Immersive full screen is reapplied on create, resume, title updates and orientation changes.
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Dodardo extends AppCompatActivity implements VideoRendererEventListener {
    public DBAdapter dbAdapter;
    public AVLoadingIndicatorView loading1,loading2;
    public SimpleExoPlayerView playerView1;
    public SimpleExoPlayer player1;
    public SimpleExoPlayerView playerView2;
    public SimpleExoPlayer player2;
    public TextView title1,title2;
    public ImageView list1Button,list2Button,mute1Button,mute2Button;
    public boolean muted1=false,muted2=false;
    /**
     * Chooses which player switchChannel restarts: true for player 1, false for player 2. It is
     * static, so every screen of this class shares it.
     */
    public static Boolean useFirstPlayer=false;
    /**
     * Read by preparePlayer1 and preparePlayer2 each time they build a player, so a new URL must
     * be stored here before switchChannel is called.
     */
    public static String channel1Name,channel1Url, channel2Name,channel2Url;
    /**
     * Holds the latest created screen so other classes can reach it, until that screen is
     * destroyed.
     */
    public static Dodardo instance;

    public View activityRoot;
    public View decorView;
    public MaterialDialog dialog;

    /**
     * Shows the current static names, so it must run again after the names change; it also
     * reapplies full screen.
     */
    public void updateTitles() {
        title1.setText(channel1Name);
        title2.setText(channel2Name);
        hideSystemUi();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dodardo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        instance = this;
        // Only created here; each query opens and closes its database.
        dbAdapter = new DBAdapter(this);
        title1 = (TextView) findViewById(R.id.texttv1);
        title2 = (TextView) findViewById(R.id.texttv2);
        list1Button = (ImageView) findViewById(R.id.list1);
        list2Button = (ImageView) findViewById(R.id.list2);
        mute1Button = (ImageView) findViewById(R.id.mute1);
        mute2Button = (ImageView) findViewById(R.id.mute2);
        loading1 = (AVLoadingIndicatorView) findViewById(R.id.avi1);
        loading2 = (AVLoadingIndicatorView) findViewById(R.id.avi2);

        activityRoot = findViewById(R.id.activity_d);
        decorView = getWindow().getDecorView();

        loading1.hide();
        loading2.hide();

        // The keys tv1az and tv2az hold the names, and tv1bz and tv2bz hold the URLs. The defaults
        // apply until values have been saved.
        channel1Name = MainActivity.preferences.getString("tv1az", "لطفا یک شبکه رو انتخاب کنید");
        channel1Url = MainActivity.preferences.getString("tv1bz", "http://stream.example/tv3");
        channel2Name = MainActivity.preferences.getString("tv2az", "لطفا یک شبکه رو انتخاب کنید");
        channel2Url = MainActivity.preferences.getString("tv2bz", "http://stream.example/varzesh");

        // Player setup is delayed by 500 ms after layout rather than done immediately. Until then
        // the players are null, so the mute buttons and the release on leaving skip them; a
        // screen already destroyed by then gets no players, since nothing would release them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                preparePlayer1();
                preparePlayer2();
            }
        }, 500);

        // The first list button sends the next pick to player 1, the second to player 2.
        list1Button.setOnClickListener((View v) -> {
            useFirstPlayer = true;
            showSearchDialog();
        });

        list2Button.setOnClickListener((View v) -> {
            useFirstPlayer = false;
            showSearchDialog();
        });

        // Each mute button switches its player's volume between 0 and 1 and keeps the icon and
        // its muted flag in step.
        mute1Button.setOnClickListener((View v) -> {
           if (player1 == null) {
               return;
           }
           if (muted1) {
               mute1Button.setImageResource(R.drawable.ic_volume_up);
               player1.setVolume(1.0f);
               muted1 = false;
           } else {
             mute1Button.setImageResource(R.drawable.ic_mute);
             player1.setVolume(0.0f);
             muted1 = true;
           }
        });
        mute2Button.setOnClickListener((View v) -> {
            if (player2 == null) {
                return;
            }
            if (muted2) {
                mute2Button.setImageResource(R.drawable.ic_volume_up);
                player2.setVolume(1.0f);
                muted2 = false;
            } else {
                mute2Button.setImageResource(R.drawable.ic_mute);
                player2.setVolume(0.0f);
                muted2 = true;
            }
        });
        updateTitles();
        hideSystemUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    public final void hideSystemUi() {
        // With fitsSystemWindows off and the LAYOUT flags set, content is laid out under the
        // status and navigation bars, so it does not jump when a swipe brings them back.
        // IMMERSIVE_STICKY hides the bars again on its own.
        activityRoot.setFitsSystemWindows(false);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showSearchDialog() {
        // The dialog is kept in a field so switchChannel can dismiss it and onDestroy can close it
        // if it is still open.
        dialog = new MaterialDialog.Builder(this).customView(R.layout.alert_search, false).show();

        Spinner subBtn = (Spinner) dialog.findViewById(R.id.sp_subjs);
        EditText searchBtn = (EditText) dialog.findViewById(R.id.et_srch);

        // The first fill passes "ALL" as the query, while later fills pass the search box text.
        populateChannelList(dialog, subBtn, "ALL");

        subBtn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the spinner's choice refills the list using the current text; each text
                // change below also refills it with the new text.
                populateChannelList(dialog, subBtn, searchBtn.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                populateChannelList(dialog, subBtn, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The database is searched with query only when the spinner's selected item reads exactly
     * "list"; any other item gives an empty list. For example, with "list" selected and "news"
     * typed, the dialog shows searchByTitleNotModel("news"). Each call builds a new adapter and
     * layout manager for the dialog's RecyclerView.
     */
    public final void populateChannelList(MaterialDialog dialog, Spinner subBtn, String query) {
        List<Sh_Flower> flowers = new ArrayList<>();
        dbAdapter.open();

        // The spinner needs a selected item here, since its text is taken without a null check.
        String models = subBtn.getSelectedItem().toString();
        if (models.equals("list")) {
            flowers = dbAdapter.searchByTitleNotModel(query);
        } else {
            flowers = new ArrayList<>();
        }

        dbAdapter.database.close();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        ListFragment3.SimpleStringRecyclerViewAdapter adapter = new ListFragment3.SimpleStringRecyclerViewAdapter(this, flowers);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restarts the chosen player with the new URL, resets its mute icon and muted flag, because the
     * new player starts at full volume, and closes the dialog.
     */
    public void switchChannel() {
        // The old player is released and a new one is built from the current static URL into the
        // same view. The method expects the dialog to have been shown and the chosen player to
        // exist.
        if (useFirstPlayer) {
            player1.release();
            preparePlayer1();
            mute1Button.setImageResource(R.drawable.ic_volume_up);
            muted1 = false;
            dialog.dismiss();
            updateTitles();
        } else {
            player2.release();
            preparePlayer2();
            mute2Button.setImageResource(R.drawable.ic_volume_up);
            muted2 = false;
            dialog.dismiss();
            updateTitles();
        }

    }

    public void preparePlayer1() {
        // One bandwidth meter feeds both the adaptive track selection and the data source, so the
        // measured download throughput guides which quality is picked.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player1 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());
        playerView1 = new SimpleExoPlayerView(this);
        // The player is attached to the layout's player_view1, which shows the built-in controls.
        playerView1 = (SimpleExoPlayerView) this.findViewById(R.id.player_view1);
        playerView1.setUseController(true);
        playerView1.requestFocus();
        playerView1.setPlayer(player1);
        Uri mp4VideoUri = Uri.parse(channel1Url);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        // The HLS source allows 1 retry when loading fails and gets no event handler or listener.
        // The looping wrapper restarts it when its timeline ends.
        HlsMediaSource hlsMediaSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        final LoopingMediaSource loopingSource = new LoopingMediaSource(hlsMediaSource);
        player1.prepare(loopingSource);
        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPositionDiscontinuity(int i) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean bool, int i) {
                // The spinner is shown only while buffering and hidden in every other state.
                if (i == ExoPlayer.STATE_BUFFERING) {
                    loading1.show();
                } else {
                    loading1.hide();
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean bool) {
            }

            // Any playback error is handled by stopping, preparing the same looping source again
            // and resuming, so the stream retries with no limit on the count. loopingSource is
            // final so this listener can reuse it.
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                player1.stop();
                player1.prepare(loopingSource);
                player1.setPlayWhenReady(true);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int i) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }
        });
        // Playback starts once enough is buffered, and video renderer events go to this screen's
        // own methods at the end of the class.
        player1.setPlayWhenReady(true);
        player1.setVideoDebugListener(this);
    }

    public void preparePlayer2() {
        // Mirrors preparePlayer1 for the second view, URL and loading spinner.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player2 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());
        playerView2 = new SimpleExoPlayerView(this);
        playerView2 = (SimpleExoPlayerView) this.findViewById(R.id.player_view2);
        playerView2.setUseController(true);
        playerView2.requestFocus();
        playerView2.setPlayer(player2);
        Uri mp4VideoUri = Uri.parse(channel2Url);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        HlsMediaSource hlsMediaSource = new HlsMediaSource(mp4VideoUri, dataSourceFactory, 1, null, null);

        final LoopingMediaSource loopingSource = new LoopingMediaSource(hlsMediaSource);
        player2.prepare(loopingSource);
        player2.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPositionDiscontinuity(int i) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean bool, int i) {
                if (i == ExoPlayer.STATE_BUFFERING) {
                    loading2.show();
                } else {
                    loading2.hide();
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean bool) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // Same unlimited retry as player 1: stop, prepare the same looping source again,
                // and resume.
                player2.stop();
                player2.prepare(loopingSource);
                player2.setPlayWhenReady(true);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int i) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }
        });
        player2.setPlayWhenReady(true);
        player2.setVideoDebugListener(this);
    }

    @Override
    public void onBackPressed() {
        // After the super call, the players are released and the four channel values are saved.
        // The null checks cover a back press that comes before the delayed setup has built the
        // players.
        super.onBackPressed();
        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }

        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        editor.putString("tv1az", channel1Name);
        editor.putString("tv1bz", channel1Url);
        editor.putString("tv2az", channel2Name);
        editor.putString("tv2bz", channel2Url);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player1 != null) {
            player1.release();
        }
        if (player2 != null) {
            player2.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clears instance only if it still points here, so a newer screen created before this one
        // was destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }

        // Saving again here keeps the channels when the screen closes without the back button.
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        editor.putString("tv1az", channel1Name);
        editor.putString("tv1bz", channel1Url);
        editor.putString("tv2az", channel2Name);
        editor.putString("tv2bz", channel2Url);
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // applyOrientation reapplies full screen for landscape and portrait alike and leaves any
        // other value unchanged.
        applyOrientation(newConfig.orientation);
    }

    public void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideSystemUi();
        }
    }

    /**
     * These video renderer callbacks are required by the interface that the prepare methods
     * register this screen with, and they do nothing.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) { }

    @Override
    public void onRenderedFirstFrame(Surface surface) { }

    @Override
    public void onVideoEnabled(DecoderCounters counters) { }

    @Override
    public void onVideoDisabled(DecoderCounters counters) { }

    @Override
    public void onVideoInputFormatChanged(Format format) { }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) { }

    @Override
    public void onDroppedFrames(int droppedFrameCount, long elapsedMs) { }

}
