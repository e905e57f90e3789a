/*
 * Shows one station record, fetched from DBAdapter by the id in the launching intent, and plays
 * its stream with ExoPlayer. onCreate does all setup in a fixed order: it reads the record,
 * decodes its stored link into streamUrl, wires the toolbar buttons and the play/pause button, and
 * only then calls setupPlayer, which needs flower and streamUrl already set. The toolbar buttons
 * cover back, battery-optimization help, favorite and sleep timer. The player, its looping media
 * source and the sleep CountDownTimer live in fields shared by the click handlers, the player
 * listener and the exit paths. The exit paths release the player and cancel any running timer.
 */
package ir.renvinex.sami;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity also acts as the video renderer listener for its own player. Of those callbacks,
 * only the size change does anything, and it only logs.
 */
public class RadioActivity extends AppCompatActivity implements VideoRendererEventListener {
    public DBAdapter dbAdapter;
    public Sh_Flower flower;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Kept after setupPlayer so the error handler can prepare the very same source again.
     */
    public LoopingMediaSource mediaSource;
    public Uri streamUri;
    public AVLoadingIndicatorView loadingIndicator;
    public TextView statusText, installButton;
    public CountDownTimer sleepTimer;
    /**
     * sleepTimerActive is true from startSleepTimer until the timer finishes or is switched off,
     * and it gates every cancel on exit. paused mirrors the play button icon, true meaning the
     * play icon is shown.
     */
    public Boolean sleepTimerActive = false, paused = false;
    /**
     * Position in the sleep cycle: 0 is off, 1 is 15 minutes, 2 is 30 and 3 is 60.
     */
    public int sleepTimerStep = 0;
    public String streamUrl;
    public ImageView posterImage, backButton, helpButton, favoriteButton, sleepButton;

    public FloatingActionButton playButton;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any view is inflated, lets Calligraphy apply its
        // fonts to the views built from the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the player is then released and a running sleep timer
        // cancelled, so neither keeps working after the screen closes. The sleep timer's onFinish
        // also leaves through here.
        super.onBackPressed();
        if (player != null) {
            player.release();
        }
        // sleepTimer is assigned only by startSleepTimer, which also sets this flag, so the check
        // keeps cancel from reaching a timer that was never created.
        if (sleepTimerActive) {
            sleepTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // A missing extra gives id 0. The record is read once and the database closed straight
        // away; later favorite changes reopen it.
        int flowerID = getIntent().getIntExtra("flower_name", 0);
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        flower = dbAdapter.getFlowerById(flowerID);
        dbAdapter.database.close();


        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        statusText = (TextView) findViewById(R.id.textView);
        installButton = (TextView) findViewById(R.id.textviewradio);


        statusText.setText(flower.getName());
        playButton = findViewById(R.id.fab);
        // the stream address is stored encoded and is decoded in three passes
        String base64 = flower.getLink();
        // The decoded bytes then go through two more Base64 passes before becoming the URL text.
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        byte[] first = Base64.decode(decodedBytes, Base64.DEFAULT);
        byte[] second = Base64.decode(first, Base64.DEFAULT);
        // new String turns the final bytes into text with the platform default charset;
        // setupPlayer parses this text into the stream Uri.
        streamUrl = new String(second);

        boolean installed;
        PackageManager pm = getPackageManager();
        // getPackageInfo throws NameNotFoundException when the companion package is absent, so
        // reaching the next line means it is installed. The install prompt is shown only in the
        // absent case.
        try {
            pm.getPackageInfo("ir.renvinex.iradio", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            installButton.setVisibility(View.GONE);
        } else {
            installButton.setVisibility(View.VISIBLE);
        }
        // Hides the prompt and opens the store page through the market scheme. If no app handles
        // that scheme, the same listing is opened as a web URL instead.
        installButton.setOnClickListener(view -> {
            installButton.setVisibility(View.GONE);
            Uri uri = Uri.parse("market://details?id=ir.renvinex.iradio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen from staying in the history once the user leaves
            // it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=ir.renvinex.iradio")));
            }
        });
        backButton = findViewById(R.id.appbar_1);
        helpButton = findViewById(R.id.appbar_2);
        favoriteButton = findViewById(R.id.appbar_3);
        sleepButton = findViewById(R.id.appbar_4);
        // The icon starts from the stored favorite flag, where 1 means favorite and any other
        // value means not.
        if (flower.getFavorite() == 1) {
            favoriteButton.setImageResource(R.drawable.ic_fav);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favb);
        }


        posterImage = (ImageView) findViewById(R.id.pic);
        Glide.with(this).load(R.drawable.radioz).into(posterImage);

        // Toggles pausing and resuming through setPlayWhenReady, which keeps the prepared stream
        // in the player, and swaps the icon to show the next action.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // isIgnoringBatteryOptimizations exists only from API 23 (M), so older devices simply hide
        // the help button. On newer ones the button stays visible unless the app is already
        // exempt, and also when the check throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            boolean isIgnoringBatteryOptimizations = false;
            PowerManager pm2 = (PowerManager) this.getSystemService(POWER_SERVICE);
            try {
                isIgnoringBatteryOptimizations = pm2.isIgnoringBatteryOptimizations(packageName);
                if (isIgnoringBatteryOptimizations) {
                    helpButton.setVisibility(View.GONE);
                }
            } catch (Exception ee) {
            }
        } else {
            helpButton.setVisibility(View.GONE);
        }
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog comes from a custom layout, so its two buttons are looked up in the
                // shown dialog rather than in the activity.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(RadioActivity.this);
                builder.customView(R.layout.alert_help, false);
                MaterialDialog dialog = builder.show();
                Button btnhelp = (Button) dialog.findViewById(R.id.btnhelp);
                Button btnmail = (Button) dialog.findViewById(R.id.btnmail);
                btnhelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            String packageName = getPackageName();
                            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

                            try {
                                // First asks the system directly to exempt this package, passing
                                // it as a package: Uri. If that throws, the catch falls back to
                                // the general battery optimization settings list, where the user
                                // must find the app. If the app is already exempt, a toast only
                                // confirms that background play is on.
                                if (!pm.isIgnoringBatteryOptimizations(packageName)) {

                                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + packageName));
                                    startActivity(intent);
                                    Toast.makeText(RadioActivity.this, "برای پخش رادیو بدون مشکل در پس زمینه این گزینه را فعال کنید", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(RadioActivity.this, "پخش در پس زمنیه فعال است", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                    startActivity(intent);
                                    Toast.makeText(RadioActivity.this, "برای پخش رادیو بدون مشکل در پس زمینه قابلیت BATTERY OPTIMIZATION را غیر فعال کنید", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }
                });
                btnmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String to[] = {"support@app.example"};
                        String cc[] = {"support@app.example"};
                        // Builds a plain-text send intent with recipient, copy and subject filled
                        // in and an empty body, shown through a chooser. A missing handler is
                        // caught and reported with a short toast.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                        emailIntent.putExtra(Intent.EXTRA_CC, cc);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "مشکل پخش در پس زمینه رادیو");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(RadioActivity.this, "نرم افزار ایمیل یافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the database for this one write, flips the in-memory flag between 1 and 0,
                // saves it with updateFavorite and closes again. The icon and snackbar reflect the
                // new state.
                dbAdapter.open();
                if (flower.getFavorite() == 1) {
                    favoriteButton.setImageResource(R.drawable.ic_favb);
                    flower.setFavorite(0);
                    dbAdapter.updateFavorite(flower);
                    Snackbar.make(view, "از لیست علاقمندی ها حذف شد", Snackbar.LENGTH_SHORT).show();
                } else {
                    favoriteButton.setImageResource(R.drawable.ic_fav);
                    flower.setFavorite(1);
                    dbAdapter.updateFavorite(flower);

                    Snackbar.make(view, "به لیست علاقمندی ها اضافه شد", Snackbar.LENGTH_SHORT).show();
                }
                dbAdapter.database.close();
            }
        });

        // each tap moves the sleep timer on: 15, 30, 60 minutes, then off
        sleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps 1 and 2 cancel the previous timer before starting a longer one: each
                // startSleepTimer call creates a new CountDownTimer, and the old one would
                // otherwise keep ticking and could still close the screen.
                if (sleepTimerStep == 0) {
                    sleepTimerStep = 1;

                    // One millisecond is taken off so the first tick reads 14:59 rather than 15:0.
                    // Tracing 899999 ms gives 14 whole minutes and 899 - 840 = 59 seconds.
                    startSleepTimer(15 * 60 * 1000 - 1);
                    Snackbar.make(view, "تایمر خواب بر روی 15 دقیقه تنظیم شد", Snackbar.LENGTH_SHORT).show();
                } else if (sleepTimerStep == 1) {
                    sleepTimerStep = 2;

                    sleepTimer.cancel();
                    startSleepTimer(30 * 60 * 1000 - 1);
                    Snackbar.make(view, "تایمر خواب بر روی 30 دقیقه تنظیم شد", Snackbar.LENGTH_SHORT).show();
                } else if (sleepTimerStep == 2) {
                    sleepTimerStep = 3;

                    sleepTimer.cancel();
                    startSleepTimer(60 * 60 * 1000 - 1);
                    Snackbar.make(view, "تایمر خواب بر روی 60 دقیقه تنظیم شد", Snackbar.LENGTH_SHORT).show();
                } else if (sleepTimerStep == 3) {
                    // Step 3 switches the timer off: the flag is cleared, the countdown stopped
                    // and the status line restored to the station name that onTick had
                    // overwritten.
                    sleepTimerActive = false;
                    sleepTimerStep = 0;
                    Snackbar.make(view, "تایمر خواب غیرفعال شد", Snackbar.LENGTH_SHORT).show();
                    sleepTimer.cancel();
                    statusText.setText(flower.getName());
                } else {
                    // Any other step value is treated as off and reset to 0.
                    sleepTimerStep = 0;

                    Snackbar.make(view, "تایمر خواب غیرفعال شد", Snackbar.LENGTH_SHORT).show();
                    sleepTimer.cancel();
                    sleepTimerActive = false;
                    statusText.setText(flower.getName());
                }
            }
        });
        // Runs last because setupPlayer reads streamUrl and flower, both set above.
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("MainActivity", "onDestroy()...");
        // Frees the player and stops a running sleep timer when the activity is destroyed.
        player.release();
        if (sleepTimerActive) {
            sleepTimer.cancel();
        }

    }

    @Override
    public void onPause() {
        // The lifecycle callbacks here only log. Playback is not paused in onPause or onStop, so
        // the stream keeps playing while the activity is in the background.
        super.onPause();
        Log.v("MainActivity", "onPause()...");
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
     * Each call replaces sleepTimer with a fresh timer that ticks once per second and sets the
     * active flag. The caller must cancel any earlier timer first.
     */
    public final void startSleepTimer(int millis) {
        sleepTimerActive = true;
        sleepTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole minutes and the seconds left over after them, without
                // zero padding. For example, 1805000 ms gives 30 minutes and 1805 - 1800 = 5
                // seconds, shown as "30:5".
                statusText.setText(new StringBuilder("Sleep Timer: ").append(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))).toString());
            }

            public void onFinish() {
                // When time runs out, the flag is cleared before onBackPressed runs, so that path
                // does not cancel this timer again. The screen then closes with the player
                // released.
                sleepTimerActive = false;
                statusText.setText("done!");
                Toast.makeText(RadioActivity.this, "زمان تعیین شده به پایان رسید", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        };

        sleepTimer.start();
    }

    public void setupPlayer() {
        // One bandwidth meter feeds both the adaptive track selection and the data source factory,
        // so track choice can use the throughput measured while the stream downloads.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        playerView = new SimpleExoPlayerView(this);
        // The player view comes from the layout. setPlayer attaches it to this player, and
        // setUseController shows its built-in playback controls.
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);

        streamUri = Uri.parse(streamUrl);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Stream type "s2" selects HLS, with the minimum loadable retry count set to 1. Any other
        // value is played as a progressive stream through the default extractors. Either source is
        // wrapped in LoopingMediaSource so playback starts over when the source ends.
        if (flower.getStreamType().equals("s2")) {
            HlsMediaSource mediaSource2 =
                    new HlsMediaSource(streamUri,
                            dataSourceFactory, 1, null, null);
            mediaSource =
                    new LoopingMediaSource(mediaSource2);
            player.prepare(mediaSource);
        } else {
            ExtractorMediaSource mediaSource1 = new ExtractorMediaSource(streamUri,
                    dataSourceFactory, extractorsFactory, null, null);
            mediaSource =
                    new LoopingMediaSource(mediaSource1);
            player.prepare(mediaSource);
        }
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onLoadingChanged(boolean b) {
                Log.v("MainActivity", "Listener-onLoadingChanged...isLoading:" + b);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v("MainActivity", "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v("MainActivity", "Listener-onPositionDiscontinuity...");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v("MainActivity", "Listener-onPlayerStateChanged..." + playbackState);
                // The loading spinner shows only while buffering; the ready, idle and ended states
                // all hide it.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    loadingIndicator.show();
                } else {
                    loadingIndicator.hide();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v("MainActivity", "Listener-onPlayerError...");
                // Any playback error is answered by stopping, preparing the same looping source
                // again and resuming, so a dropped stream is retried. Each new failure triggers
                // another retry in the same way.
                player.stop();
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v("MainActivity", "Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v("MainActivity", "Listener-onTracksChanged...");
            }
        });
        // Playback starts as soon as enough is buffered. setVideoDebugListener routes video
        // renderer events to this activity's callbacks below.
        player.setPlayWhenReady(true);
        player.setVideoDebugListener(this);
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Logs the frame size reported by the video renderer; the remaining video callbacks below
        // do nothing.
        Log.v("MainActivity", "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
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
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {

    }
}
