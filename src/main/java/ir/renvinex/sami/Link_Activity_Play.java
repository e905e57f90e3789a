/*
 * Plays a live stream in full screen. onCreate looks up the views, wires each control to its
 * listener class, starts loading an interstitial ad, resolves the stream address from the launch
 * intent, calls startPlayback, and then lets restoreSettings reapply the saved rotation and resize
 * choices. startPlayback builds a new ExoPlayer that loops an HLS source from videoUrl or
 * hdVideoUrl according to qualityIndex; the HD and SD listeners release the player and call it
 * again. The listener classes share state through this activity's public fields and through the
 * "rot" and "fit" keys in MyPrefsFile. Lifecycle callbacks pause and resume playback and keep the
 * system bars hidden.
 */
package ir.renvinex.sami;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the video renderer event interface, but only onVideoSizeChanged has a body, which
 * logs the dimensions.
 */
public class Link_Activity_Play extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * Tag used by every Log.v call in this activity.
     */
    private static final String TAG = "MainActivity";

    /**
     * Assigned from the layout inside startPlayback; the resize listeners and restoreSettings
     * change its resize mode.
     */
    public SimpleExoPlayerView playerView;
    /**
     * Replaced on every startPlayback call, so listeners must read this field at the moment they
     * use it rather than keep their own copy.
     */
    public SimpleExoPlayer player;
    public View rootView;
    public View decorView;

    /**
     * Option labels, where layout_bg marks the selected entry of each group and layout_bgc the
     * rest. The rotation group runs full sensor, landscape, portrait; the size group runs fit,
     * fill, zoom. hdText1 picks HD and hdText2 picks SD.
     */
    public TextView hdText1, hdText2, rotationText1, rotationText2, rotationText3, sizeText1, sizeText2, sizeText3;
    public LinearLayout hdLayout;
    /**
     * True while the settings card is showing; only LinkPlaySettingsListener flips it.
     */
    public Boolean controlsVisible = false;

    /**
     * Saved orientation choice: 1 is full sensor, 2 landscape, 3 portrait, and any other value
     * falls back to full sensor.
     */
    public int rotationMode;
    /**
     * 1 makes startPlayback play hdVideoUrl and any other value plays videoUrl; the HD and SD
     * listeners set it before they rebuild the player.
     */
    public int qualityIndex = 0;
    /**
     * Saved resize choice: 1 is fit, 2 fill, 3 zoom, and any other value falls back to fit.
     */
    public int fitMode = 1;

    /**
     * Read by LinkPlayVolumeListener to set the volume of the player's stream.
     */
    public AudioManager audioManager;

    /**
     * Holds the address that startPlayback last parsed from one of the two strings below.
     */
    public Uri videoUri;
    /**
     * onCreate overwrites this from the intent data before the first startPlayback; hdVideoUrl is
     * read only when qualityIndex is 1.
     */
    public String videoUrl = "hi";
    public String hdVideoUrl = "hi";


    /**
     * Loaded in onCreate; while it reports loaded, onBackPressed shows it instead of leaving.
     */
    public InterstitialAd interstitialAd;

    /**
     * Spinner shown while the player is being built or is buffering.
     */
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Wraps the base context with Calligraphy so that its font handling reaches the views this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Reads the "rot" and "fit" ints, each defaulting to 1, that the rotation and resize listeners
     * write. It applies the same orientation, resize mode and label highlight those listeners
     * would; for example, a stored fit of 3 gives RESIZE_MODE_ZOOM with sizeText3 marked. It needs
     * the labels looked up and playerView assigned, so onCreate calls it only after startPlayback.
     */
    public final void restoreSettings() {
        SharedPreferences shared = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        rotationMode = shared.getInt("rot", 1);
        fitMode = shared.getInt("fit", 1);
        // The final else, here and in the fit chain below, covers any value outside 1 to 3 with
        // the same result as 1; a stored rot of 7, for example, still requests full sensor.
        if (rotationMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            rotationText1.setBackgroundResource(R.drawable.layout_bg);
            rotationText2.setBackgroundResource(R.drawable.layout_bgc);
            rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        } else if (rotationMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotationText1.setBackgroundResource(R.drawable.layout_bgc);
            rotationText2.setBackgroundResource(R.drawable.layout_bg);
            rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        } else if (rotationMode == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotationText1.setBackgroundResource(R.drawable.layout_bgc);
            rotationText2.setBackgroundResource(R.drawable.layout_bgc);
            rotationText3.setBackgroundResource(R.drawable.layout_bg);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            rotationText1.setBackgroundResource(R.drawable.layout_bg);
            rotationText2.setBackgroundResource(R.drawable.layout_bgc);
            rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        }

        if (fitMode == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            sizeText1.setBackgroundResource(R.drawable.layout_bg);
            sizeText2.setBackgroundResource(R.drawable.layout_bgc);
            sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        } else if (fitMode == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            sizeText1.setBackgroundResource(R.drawable.layout_bgc);
            sizeText2.setBackgroundResource(R.drawable.layout_bg);
            sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        } else if (fitMode == 3) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            sizeText1.setBackgroundResource(R.drawable.layout_bgc);
            sizeText2.setBackgroundResource(R.drawable.layout_bgc);
            sizeText3.setBackgroundResource(R.drawable.layout_bg);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            sizeText1.setBackgroundResource(R.drawable.layout_bg);
            sizeText2.setBackgroundResource(R.drawable.layout_bgc);
            sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        }
    }

    /**
     * Shows the spinner, builds a new player with adaptive track selection, binds it to the
     * layout's player view, parses the URL chosen by qualityIndex and prepares a looping HLS
     * source, then sets it to play once ready. A caller that replaces a running player releases
     * the old one first, as the HD and SD listeners do.
     */
    public void startPlayback() {

        // Made visible before loading starts; the state listener below hides it once the player
        // leaves buffering.
        loadingIndicator.setVisibility(View.VISIBLE);


        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The same bandwidth meter is passed to the data source factory below, so measured
        // download speed drives the adaptive quality choice.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        // Bind the player to the view.
        playerView = new SimpleExoPlayerView(this);
        // The layout's player_view is the instance bound to the player and the one whose resize
        // mode the settings change.
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);



        // Any qualityIndex other than 1, including the default 0, falls through to videoUrl.
        if (qualityIndex == 1){
            videoUri = Uri.parse(hdVideoUrl);
        } else {
            videoUri = Uri.parse(videoUrl);
        }

        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        // This is the MediaSource representing the media to be played.
        HlsMediaSource mediaSource = new HlsMediaSource(videoUri, dataSourceFactory, 1, null, null);

        // Looping restarts the source when it ends, and the error handler reuses this same
        // instance when it prepares again.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);

        // Prepare the player with the source.
        player.prepare(loopingSource);

        // Set the ExoPlayer.EventListener to a listener
        player.addListener(new ExoPlayer.EventListener() {
            // Each startPlayback call adds a new anonymous listener to its own new player; most of
            // its callbacks only log.
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                // Every state other than buffering, such as ready, ended or idle, hides the
                // spinner.
                if (playbackState == ExoPlayer.STATE_BUFFERING){
                    loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // On any playback error the player is stopped, prepared again with the same looping
            // source and set to play, so each error starts a new attempt at the stream.
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.v(TAG, "Listener-onPlayerError...");
                player.stop();
                player.prepare(loopingSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(TAG, "Listener-onPositionDiscontinuity...");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onSeekProcessed() {
            }

        });

        // Playback begins as soon as enough is buffered; onStop and onStart later toggle this same
        // flag.
        player.setPlayWhenReady(true);
    }



    /**
     * While the interstitial reports loaded, a back press only shows the ad and the activity stays
     * open; otherwise the activity closes, releases the player and finishes.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            super.onBackPressed();
            player.release();
            finish();
        }
    }

    /**
     * Called only for configuration changes the manifest lets the activity handle itself; it then
     * re-hides the system bars.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleOrientationChange(newConfig.orientation);
    }

    /**
     * Order matters here: views and audioManager are looked up before any listener that reads them
     * can fire, startPlayback assigns playerView and player, and restoreSettings runs after both.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Keeps the screen on while this window is showing, so the screen timeout does not
        // interrupt the stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Full sensor is the starting orientation until restoreSettings applies the saved choice.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        Intent intent = getIntent();
        // The launch intent's data URI carries the stream address, either as it is or encoded
        // behind a fixed prefix; it is read near the end of this method.
        Uri data = intent.getData();

        // Root View.
        rootView = findViewById(R.id.activity_d);
        decorView = getWindow().getDecorView();

        //loading
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);

        final CardView cardSetting = (CardView) findViewById(R.id.card_settings);
        ImageView backButton = (ImageView) findViewById(R.id.exo_back);
        ImageView favButton = (ImageView) findViewById(R.id.exo_fav);
        ImageView shareButton = (ImageView) findViewById(R.id.exo_share);
        ImageView pipButton = (ImageView) findViewById(R.id.exo_pip);
        ImageView settingButton = (ImageView) findViewById(R.id.exo_set);

        TextView titleText = (TextView) findViewById(R.id.texttv);
        SeekBar volumeSeekbar = (SeekBar) findViewById(R.id.volumeSeekBar);
        SeekBar lightSeekbar = (SeekBar) findViewById(R.id.lightSeekBar);
        hdLayout = (LinearLayout) findViewById(R.id.llhd);

        favButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // settings button
        rotationText1 = (TextView) findViewById(R.id.txtrot1);
        rotationText2 = (TextView) findViewById(R.id.txtrot2);
        rotationText3 = (TextView) findViewById(R.id.txtrot3);
        sizeText1 = (TextView) findViewById(R.id.txtsize1);
        sizeText2 = (TextView) findViewById(R.id.txtsize2);
        sizeText3 = (TextView) findViewById(R.id.txtsize3);
        hdText1 = (TextView) findViewById(R.id.txthd1);
        hdText2 = (TextView) findViewById(R.id.txthd2);

        // audio manager for adjust volume
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        titleText.setText("پخش مستقیم");

        // Starts gone, in step with controlsVisible starting false.
        cardSetting.setVisibility(View.GONE);

        //settings listener
        settingButton.setOnClickListener(new LinkPlaySettingsListener(this, cardSetting));

        //hide hd options
        hdLayout.setVisibility(View.GONE);

        //pip
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Shown from API 24, while LinkPlayPipListener enters the mode only from API 26.
            pipButton.setVisibility(View.VISIBLE);
        } else {
            pipButton.setVisibility(View.GONE);
        }

        //rotation settings listeners
        rotationText1.setOnClickListener(new LinkPlayFullSensorListener(this));

        rotationText2.setOnClickListener(new LinkPlayLandscapeListener(this));

        rotationText3.setOnClickListener(new LinkPlayPortraitListener(this));

        //resize settings listeners
        sizeText1.setOnClickListener(new LinkPlayFitListener(this));

        sizeText2.setOnClickListener(new LinkPlayFillListener(this));

        sizeText3.setOnClickListener(new LinkPlayZoomListener(this));

        //hd quality
        hdText1.setOnClickListener(new LinkPlayHdListener(this));


        //sd quality
        hdText2.setOnClickListener(new LinkPlaySdListener(this));


        backButton.setOnClickListener(new LinkPlayBackListener(this));

        //delete channel button
        favButton.setOnClickListener(new LinkPlayDeleteListener(this));


        //pip button
        pipButton.setOnClickListener(new LinkPlayPipListener(this));


        //volume button listener
        volumeSeekbar.setProgress(5);
        // Attached after the starting progress of 5 is set, so that value does not change the
        // stream volume when the screen opens.
        volumeSeekbar.setOnSeekBarChangeListener(new LinkPlayVolumeListener(this));

        //brightness button listener
        lightSeekbar.setProgress(50);
        // Also attached after its starting progress of 50 is set, so the window keeps its default
        // brightness until the user moves the bar.
        lightSeekbar.setOnSeekBarChangeListener(new LinkPlayBrightnessListener(this));

        // Hides the status and navigation bars before playback is shown.
        hideSystemUi();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Create an ad request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Starts loading the interstitial now so that it may be ready by the time the user presses
        // back.
        interstitialAd.loadAd(new AdRequest.Builder().build());




        // player init
        if (String.valueOf(data).contains("http://www.media-links.example/")) {
            // When the data contains the fixed prefix, the prefix is removed and the rest is
            // Base64-decoded three times in a row, with flag 0 being DEFAULT; the result becomes
            // videoUrl. Input that is not valid Base64 throws IllegalArgumentException, which
            // nothing here catches.
            byte[] firstDecrypt = Base64.decode(Base64.decode(String.valueOf(data).replace("http://www.media-links.example/", ""), Base64.DEFAULT),0);
            byte[] lastDecrypt = Base64.decode(firstDecrypt,0);
            // new String decodes the bytes with the platform default charset.
            videoUrl= new String(lastDecrypt);
            startPlayback();
        } else {
            // Any other data is used as the stream URL unchanged; a missing URI becomes the text
            // null through String.valueOf.
            videoUrl = String.valueOf(data);
            startPlayback();
        }

        // Runs after startPlayback because it sets the resize mode on the playerView that method
        // assigns. Any exception it throws is caught and ignored, which leaves the defaults set
        // above in place.
        try {
            restoreSettings();
        }catch (Exception b){
        }


    }

    /**
     * Releases the current player when the activity is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        player.release();
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    /**
     * Entering picture-in-picture sets the player to play, and leaving it sets the player to
     * pause.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            // starting Picture-in-Picture mode
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        } else {
            // stopping Picture-in-Picture mode.
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Re-hides the system bars each time the activity returns to the foreground, because they can
     * reappear while it is away.
     */
    @Override
    public void onResume(){
        super.onResume();
        Log.v(TAG, "onResume()...");
        hideSystemUi();

    }

    @Override
    public void onStart(){
        super.onStart();
        Log.v(TAG, "onStart()...");
        // Playback paused in onStop goes on when the screen is visible again.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.v(TAG, "onStop()...");
        // The screen is no longer visible (picture-in-picture keeps it visible), so the stream
        // stops playing in the background.
        player.setPlayWhenReady(false);
    }

    /**
     * Both orientations re-hide the system bars; any other value, such as undefined, does nothing.
     */
    public void handleOrientationChange(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                hideSystemUi();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                hideSystemUi();
                break;
        }
    }

    /**
     * Uses immersive sticky mode, in which the layout extends under the status and navigation bars
     * and both bars are hidden. An edge swipe shows the bars only briefly.
     * setFitsSystemWindows(false) lets the root view draw into the space the bars free.
     */
    public final void hideSystemUi() {
        rootView.setFitsSystemWindows(false);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * This and the other empty renderer callbacks below have no effect.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    /**
     * The only renderer callback with a body; for a 1280 by 720 stream it logs width: 1280 height:
     * 720.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }
}
