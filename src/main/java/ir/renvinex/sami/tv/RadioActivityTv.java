/*
 * Plays one stored station as a looping stream, with play/pause, favourite and sleep-timer
 * buttons. onCreate loads the station record whose id arrives in the launching intent and decodes
 * its stored address into streamUrl. It then wires the three buttons and last calls initPlayer,
 * which builds an ExoPlayer over an HLS or a plain extracted source and starts playback. The
 * player, the station record and the sleep timer are fields shared by the click handlers, the
 * lifecycle methods and the player listener. When a sleep countdown ends, the screen closes
 * through onBackPressed, which releases the player.
 */
package ir.renvinex.sami.tv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.Sh_Flower;

import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RadioActivityTv extends AppCompatActivity implements VideoRendererEventListener {
    public AVLoadingIndicatorView loadingView;
    public TextView titleView;
    public FloatingActionButton playButton;
    public FloatingActionButton favButton;
    public FloatingActionButton sleepButton;
    public DBAdapter dbAdapter;
    public SimpleExoPlayer player;
    public SimpleExoPlayerView playerView;
    public LoopingMediaSource loopingSource;
    public Uri streamUri;
    public Sh_Flower flower;
    /**
     * Tracks whether playback has been stopped by the play button or by onPause; the play button
     * reads it to choose between resuming and pausing.
     */
    public Boolean paused = false;
    public ImageView imageView;
    public CountDownTimer sleepTimer;
    public String streamUrl;
    /**
     * True while a countdown runs; the back and destroy paths cancel sleepTimer only when this is
     * set, because sleepTimer stays null until the first countdown starts.
     */
    public Boolean sleepActive = false;
    /**
     * 0 means no timer; 1, 2 and 3 mean a 15, 30 or 60 minute countdown is running, and each click
     * of the sleep button moves one step on, going from 3 back to 0.
     */
    public int sleepStep = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Relies on initPlayer having built the player during onCreate; a running countdown is
        // cancelled as well so its ticks stop touching the title view.
        player.release();

        if (sleepActive) {
            sleepTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_tv);
        Intent intent = getIntent();
        // The extra named "flower_name" carries an int record id, and 0 is used when the extra is
        // missing.
        int flower_id = intent.getIntExtra("flower_name", 0);

        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        flower = dbAdapter.getFlowerById(flower_id);
        // The database is closed right after this read; the favourite handler reopens it for each
        // update.
        dbAdapter.database.close();
        loadingView = findViewById(R.id.avi);
        titleView = findViewById(R.id.textView);
        titleView.setText(flower.getName());
        playButton = findViewById(R.id.fab);
        favButton = findViewById(R.id.fab1);
        sleepButton = findViewById(R.id.fab2);
        // The stored URL is Base64 text, and its bytes are passed twice more through Base64.decode
        // before they are used as the stream address.
        byte[] data = Base64.decode(flower.getLink(), Base64.DEFAULT);
        // The bytes from the final decode become streamUrl through the platform default charset,
        // and initPlayer later parses this into streamUri.
        streamUrl = new String(Base64.decode(Base64.decode(data, Base64.DEFAULT), Base64.DEFAULT));

        // A favourite value of 1 means the station is already in the favourite list, so the filled
        // icon is shown.
        if (flower.getFavorite() == 1) {
            favButton.setImageResource(R.drawable.ic_fav);

        } else {
            favButton.setImageResource(R.drawable.ic_favb);

        }

        imageView = findViewById(R.id.pic);
        Glide.with(this).load(R.drawable.radioz).into(imageView);
        playButton.setOnClickListener(v -> {
            // Only playWhenReady is flipped, so the prepared source and its buffer are kept and
            // resuming needs no new prepare call.
            if (paused) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
                paused = false;
                playButton.setImageResource(R.drawable.ic_pause);

            } else {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
                paused = true;
                playButton.setImageResource(R.drawable.ic_play);
            }
        });


        favButton.setOnClickListener(v -> {
            // The in-memory record is changed before updateFavorite, so the write carries the new
            // value and the icon, record and database stay in step.
            dbAdapter.open();

            if (flower.getFavorite() == 1) {
                favButton.setImageResource(R.drawable.ic_favb);

                flower.setFavorite(0);
                dbAdapter.updateFavorite(flower);
                Toast.makeText(RadioActivityTv.this, "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
            } else {
                favButton.setImageResource(R.drawable.ic_fav);

                flower.setFavorite(1);
                dbAdapter.updateFavorite(flower);
                Toast.makeText(RadioActivityTv.this, "به لیست علاقمندی ها اضافه شد", Toast.LENGTH_SHORT).show();
            }
            dbAdapter.database.close();
        });

        sleepButton.setOnClickListener(v -> {

            // The first click starts a 15-minute countdown of 899,999 ms (1000*60*15-1). The next
            // two clicks cancel the running timer and start 30 and 60 minute ones. The fourth
            // click turns the timer off and restores the station name that the ticks had replaced.
            if (sleepStep == 0) {
                sleepStep = 1;
                startSleepTimer(1000 * 60 * 15 - 1);
                Toast.makeText(getApplicationContext(), "زمان خواب بر روی ۱۵ دقیقه تنظیم شد", Toast.LENGTH_SHORT).show();

            } else if (sleepStep == 1) {
                sleepStep = 2;
                // startSleepTimer overwrites the sleepTimer field, so the old countdown must be
                // cancelled first or it would keep ticking with no reference left to stop it.
                sleepTimer.cancel();
                startSleepTimer(1000 * 60 * 30 - 1);
                Toast.makeText(getApplicationContext(), "زمان خواب بر روی ۳۰ دقیقه تنظیم شد", Toast.LENGTH_SHORT).show();

            } else if (sleepStep == 2) {
                sleepStep = 3;
                sleepTimer.cancel();
                startSleepTimer(1000 * 60 * 60 - 1);
                Toast.makeText(getApplicationContext(), "زمان خواب بر روی ۶۰ دقیقه تنظیم شد", Toast.LENGTH_SHORT).show();

            } else if (sleepStep == 3) {
                sleepActive = false;
                sleepStep = 0;
                Toast.makeText(getApplicationContext(), "زمان خواب غیرفعال شد", Toast.LENGTH_SHORT).show();
                sleepTimer.cancel();
                titleView.setText(flower.getName());
            } else {
                sleepStep = 0;
                Toast.makeText(getApplicationContext(), "زمان خواب غیرفعال شد", Toast.LENGTH_SHORT).show();
                sleepTimer.cancel();
                sleepActive = false;
                titleView.setText(flower.getName());
            }

        });
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("MainActivity", "onDestroy()...");
        player.release();


        if (sleepActive) {
            sleepTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("MainActivity", "onPause()...");
        // Leaving the screen only pauses the player rather than releasing it, and the play icon is
        // set so one tap resumes on return.
        player.setPlayWhenReady(false);
        paused = true;
        playButton.setImageResource(R.drawable.ic_play);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("MainActivity", "onResume()...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("MainActivity", "onStart()...");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("MainActivity", "onStop()...");
    }


    /**
     * Starts a countdown of milis milliseconds that rewrites the title once a second with the time
     * left, then closes the screen. Callers cancel any running sleepTimer first, since this method
     * replaces the field.
     */
    public final void startSleepTimer(int milis) {
        sleepActive = true;
        sleepTimer = new CountDownTimer(milis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes, then the seconds left over after removing those minutes.
                // With 899,999 ms left, toMinutes gives 14 and toSeconds gives 899, and 899 - 840
                // = 59, so the title reads "Sleep Timer: 14:59"; seconds below ten print as one
                // digit, as in "3:5".
                titleView.setText(new StringBuilder("Sleep Timer: ").append(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))).toString());
            }

            public void onFinish() {
                sleepActive = false;
                titleView.setText("done!");
                Toast.makeText(RadioActivityTv.this, "زمان تعیین شده به پایان رسید", Toast.LENGTH_SHORT).show();

                // sleepActive is cleared above, so onBackPressed releases the player and finishes
                // the screen without cancelling this already finished timer.
                onBackPressed();
            }
        }.start();
    }

    /**
     * Uses one bandwidth meter for both adaptive track selection and the data source, binds the
     * player to the layout's player view, chooses the source type from the record and starts
     * playback. It needs streamUrl and flower already set, so onCreate calls it last.
     */
    public void initPlayer() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // 3. Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(RadioActivityTv.this, trackSelector, loadControl);

        playerView = new SimpleExoPlayerView(RadioActivityTv.this);
        // The view found in the layout replaces the one created on the line above, so the layout's
        // view is the one that shows the player.
        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Bind the player to the view.
        playerView.setPlayer(player);


        streamUri = Uri.parse(streamUrl);

// Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(RadioActivityTv.this, "exoplayer2example"), bandwidthMeter);
// Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
// This is the MediaSource representing the media to be played.
        MediaSource mediaSource;
        // Stream type "s2" selects HLS; every other value goes to ExtractorMediaSource, which
        // parses progressive formats through the extractors factory.
        if (flower.getStreamType().equals("s2")) {
            // In this constructor, 1 is the minimum retry count for loadable errors, and the null
            // handler and listener mean no source events are reported.
            mediaSource = new HlsMediaSource
                    (streamUri, dataSourceFactory, 1, null,
                            null);
        } else {
            mediaSource = new ExtractorMediaSource(streamUri,
                    dataSourceFactory, extractorsFactory, null, null);
        }

        // Wrapping the source in a loop makes a finite stream start again from the beginning when
        // it ends.
        loopingSource = new
                LoopingMediaSource(mediaSource);

        // Prepare the player with the source.
        player.prepare(loopingSource);
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v("MainActivity", "Listener-onTracksChanged...");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v("MainActivity", "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v("MainActivity", "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v("MainActivity", "Listener-onPlayerStateChanged..." + playbackState);
                // Only the buffering state shows the spinner; idle, ready and ended all hide it.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingView.show();
                } else {
                    loadingView.hide();
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v("MainActivity", "Listener-onPlayerError...");
                // After any playback error the same looping source is prepared again and playback
                // resumes, so a stream that keeps failing goes through this loop on each failure.
                player.stop();
                player.prepare(loopingSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int positionDiscontinuityReason) {
                Log.v("MainActivity", "Listener-onPositionDiscontinuity...");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v("MainActivity", "Listener-onPlaybackParametersChanged...");
            }
        });
        player.setPlayWhenReady(true);
        // Registers this activity for video renderer events; of its callbacks, only
        // onVideoSizeChanged does anything, and it logs the new size.
        player.setVideoDebugListener(this);

    }

    @Override
    public void onVideoDecoderInitialized(String s, long l, long l1) {

    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v("MainActivity", "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

}
