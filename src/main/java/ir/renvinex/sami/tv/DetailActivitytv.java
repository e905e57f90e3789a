/*
 * Full-screen player for one channel row read from the database by id. onCreate loads the row and
 * wires the play/pause, favorite, quality, picture-in-picture and resize buttons. It then decodes
 * the normal and optional HD stream links and calls initPlayer, which builds an ExoPlayer, feeds
 * it the chosen HLS link wrapped to loop, and starts playback. The player field is shared state:
 * the quality button releases it and initPlayer replaces it, while the other buttons and lifecycle
 * callbacks act on whichever instance it holds at the time.
 */
package ir.renvinex.sami.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.Sh_Flower;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivitytv extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * Row loaded in onCreate; the favorite button keeps its favorite flag in step with the
     * database.
     */
    public Sh_Flower flower;
    public DBAdapter dbAdapter;
    public Uri videoUri;
    /**
     * 0 plays normalUrl and 1 plays hdUrl; initPlayer reads it only when the row has an HD link.
     */
    public int qualityMode = 0;
    /**
     * Last mode the resize button applied: 1 fill, 2 zoom, 0 fit or not yet tapped.
     */
    public int resizeMode = 0;


    public AVLoadingIndicatorView loadingIndicator;
    public SimpleExoPlayer player;
    public SimpleExoPlayerView playerView;
    public FloatingActionButton playPauseButton, favButton, qualityButton, pipButton, resizeButton;
    /**
     * initPlayer reads hdUrl only when the row has an HD link, and onCreate assigns it in exactly
     * that case, so its initial value is not played.
     */
    public String normalUrl = "hi", hdUrl = "hi";


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.release();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tv);

        // Keeps the display awake while this window is shown, so a long stream does not let the
        // screen sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // id of the channel to show
        int flowerId = intent.getIntExtra("flower_name", 0);
        // A missing extra gives id 0; the adapter is opened only for this lookup and closed right
        // after, and the favorite button reopens it for each write.
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();

        flower = dbAdapter.getFlowerById(flowerId);

        dbAdapter.dbHelper.close();
        qualityMode = 0;
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);

        TextView titletv = (TextView) findViewById(R.id.texttv);

        playPauseButton = (FloatingActionButton) findViewById(R.id.fab);

        favButton = (FloatingActionButton) findViewById(R.id.fab1);

        qualityButton = (FloatingActionButton) findViewById(R.id.fab2);
        pipButton = (FloatingActionButton) findViewById(R.id.fab3);
        resizeButton = (FloatingActionButton) findViewById(R.id.fab4);

        titletv.setText(flower.getName());


        // The quality button appears only when the row has an HD link.
        if (flower.getHdUrl() != null) {
            qualityButton.show();
        } else {
            qualityButton.hide();
        }

        // Toggles playWhenReady and swaps the icon to the action the next tap will take: the play
        // icon while paused, the pause icon while playing.
        playPauseButton.setOnClickListener(view -> {
            if (player.getPlayWhenReady()) {
                playPauseButton.setImageResource(R.drawable.ic_play);

                player.setPlayWhenReady(false);

            } else {
                playPauseButton.setImageResource(R.drawable.ic_pause);

                player.setPlayWhenReady(true);
            }

        });
        if (flower.getFavorite() == 1) {
            favButton.setImageResource(R.drawable.ic_fav);
        } else {
            favButton.setImageResource(R.drawable.ic_favb);
        }

        // Flips the in-memory flag first and then writes the row with updateFavorite, so the
        // stored value, the icon and the toast agree; the database is opened only for this write.
        favButton.setOnClickListener(view -> {
            dbAdapter.open();

            if (flower.getFavorite() == 1) {
                favButton.setImageResource(R.drawable.ic_favb);
                flower.setFavorite(0);
                dbAdapter.updateFavorite(flower);
                Toast.makeText(getApplicationContext(), "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
            } else {
                favButton.setImageResource(R.drawable.ic_fav);
                flower.setFavorite(1);
                dbAdapter.updateFavorite(flower);
                Toast.makeText(getApplicationContext(), "به لیست علاقه مندی ها اضافه شد", Toast.LENGTH_SHORT).show();
            }

            dbAdapter.dbHelper.close();

        });

        // Flips qualityMode, then releases the current player and builds a new one, so the stream
        // restarts from the other link rather than switching in place.
        qualityButton.setOnClickListener(view -> {
            if (qualityMode == 0) {
                qualityButton.setImageResource(R.drawable.ic_hdd);
                Toast.makeText(getApplicationContext(), "پخش با کیفیت بالا انتخاب شد", Toast.LENGTH_SHORT).show();
                qualityMode = 1;
            } else {
                qualityButton.setImageResource(R.drawable.ic_hd);
                Toast.makeText(getApplicationContext(), "پخش با کیفیت متوسط انتخاب شد", Toast.LENGTH_SHORT).show();
                qualityMode = 0;
            }
            player.release();
            initPlayer();
        });
        // Picture-in-picture is requested only on API 26 and later and only if the device reports
        // the feature; otherwise a toast explains why nothing happens.
        pipButton.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                if (getApplicationContext().getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

                    // Picture-in-Picture needs API level 26 and device support.
                    enterPictureInPictureMode();
                } else {
                    Toast.makeText(getApplicationContext(), "گوشی شما از قابلیت تصویر در تصویر پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), "این قابلیت مخصوص اندروید هشت به بالاست", Toast.LENGTH_SHORT).show();

            }
        });
        // Cycles 0→1→2→0, applying fill, zoom and fit in that order, and any other value falls
        // back to fit and 0; three taps from the start give fill, zoom, then fit.
        resizeButton.setOnClickListener(view -> {
            if (resizeMode == 0) {
                resizeMode = 1;
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                Toast.makeText(getApplicationContext(), "RESIZE MODE FILL", Toast.LENGTH_SHORT).show();

            } else if (resizeMode == 1) {
                resizeMode = 2;
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                Toast.makeText(getApplicationContext(), "RESIZE MODE ZOOM", Toast.LENGTH_SHORT).show();

            } else if (resizeMode == 2) {
                resizeMode = 0;
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                Toast.makeText(getApplicationContext(), "RESIZE MODE FIT", Toast.LENGTH_SHORT).show();

            } else {
                resizeMode = 0;
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                Toast.makeText(getApplicationContext(), "RESIZE MODE FIT", Toast.LENGTH_SHORT).show();

            }
        });


        // The stored link goes through three Base64 decodes before it becomes the stream URL.
        byte[] data = Base64.decode(flower.getLink(), Base64.DEFAULT);

        // The decode above plus the two nested decodes here make up the three; new String uses the
        // platform default charset.
        normalUrl = new String(Base64.decode(Base64.decode(data, Base64.DEFAULT), Base64.DEFAULT));

        // The HD link is decoded the same way, and only when it is present.
        if (flower.getHdUrl() != null) {
            byte[] hdData = Base64.decode(flower.getHdUrl(), Base64.DEFAULT);
            hdUrl = new String(Base64.decode(Base64.decode(hdData, Base64.DEFAULT), Base64.DEFAULT));
        }


        // Runs after both links are decoded, since initPlayer reads them.
        initPlayer();
        try {

            getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getInt("hdz", 0);

        } catch (Exception e) {

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("MainActivity", "onDestroy()...");
        // Frees the player's codecs and network resources when the activity is destroyed.
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("MainActivity", "onPause()...");
        // Leaves the player prepared but halted; onResume does not restart it, so the user resumes
        // with the play button, whose icon is reset here to match.
        player.setPlayWhenReady(false);
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
        // Plays while in Picture-in-Picture mode and pauses when leaving it.
        if (inPictureInPictureMode) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        } else {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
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
     * Each call makes a fresh player and attaches it to the layout's player view. One bandwidth
     * meter is shared by the adaptive track selector and the data source factory, so the measured
     * download speed drives which HLS variant is picked.
     */
    public void initPlayer() {
        loadingIndicator.setVisibility(View.VISIBLE);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        playerView = new SimpleExoPlayerView(this);
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);
        if (flower.getHdUrl() != null) {
            if (qualityMode == 1) {
                videoUri = Uri.parse(hdUrl);
            } else {
                videoUri = Uri.parse(normalUrl);

            }
        } else {
            videoUri = Uri.parse(normalUrl);

        }


        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        // HLS source with a minimum retry count of 1 for failed loads and no event handler or
        // listener; LoopingMediaSource starts it again from the beginning whenever it ends.
        MediaSource videoSource = new HlsMediaSource(videoUri, dataSourceFactory, 1, null, null);
        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        player.prepare(loopingSource);

        player.addListener(new ExoPlayer.EventListener() {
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

                // Buffering shows the spinner. Any other state hides it.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicator.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v("MainActivity", "Listener-onPlayerError...");
                // On any playback error the same looping source is prepared again and playback
                // resumes, so an error leads to a retry rather than a stopped screen.
                player.stop();
                player.prepare(loopingSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v("MainActivity", "Listener-onPositionDiscontinuity...");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v("MainActivity", "Listener-onPlaybackParametersChanged...");

            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {
            }
        });
        // Starts playing as soon as enough is buffered; the spinner shown at the top of this
        // method stays until the listener reports a non-buffering state.
        player.setPlayWhenReady(true);
    }

    /**
     * VideoRendererEventListener callbacks; only onVideoSizeChanged does anything, and it only
     * logs the new size.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v("MainActivity", "onVideoSizeChanged [ width: " + width + " height: " + height + "]");

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }
}
