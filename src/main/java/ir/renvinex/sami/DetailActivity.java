/*
 * Plays one catalog entry's HLS stream full screen, with settings for orientation, video fit,
 * quality, volume, brightness, favorite state, sharing and picture-in-picture. onCreate loads the
 * entry from DBAdapter by the id in the intent, decodes its standard and optional HD links into
 * videoUrl and hdVideoUrl, wires the controls, then calls initPlayer and restoreSettings in that
 * order. initPlayer builds a fresh SimpleExoPlayer, binds it to the layout's player view and plays
 * the url that qualityIndex selects; a quality change releases the current player and calls
 * initPlayer again. Orientation, fit and quality choices are stored in the MyPrefsFile preferences
 * under rot, fit and hdz, and restoreSettings reapplies them on the next launch. Lifecycle
 * callbacks pause and resume playback and hide the system bars again.
 */
package ir.renvinex.sami;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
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
import com.wang.avi.AVLoadingIndicatorView;

import ir.renvinex.itvnew.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Of the VideoRendererEventListener callbacks at the end of the class, only onVideoSizeChanged
 * does anything, and it only logs.
 */
public class DetailActivity extends AppCompatActivity implements VideoRendererEventListener {
    /**
     * Looked up from the layout again on each initPlayer call; the fit handlers and
     * restoreSettings change its resize mode.
     */
    public SimpleExoPlayerView playerView;
    /**
     * Replaced by each initPlayer call, so the listeners and lifecycle methods always act on the
     * newest instance, which they read from this field when they run.
     */
    public SimpleExoPlayer player;
    /**
     * Holds whichever of videoUrl or hdVideoUrl the last initPlayer call parsed.
     */
    public Uri mediaUri;
    /**
     * 1 selects the HD link and 0 the standard one; 1 has an effect only when the entry has an HD
     * link.
     */
    public int qualityIndex = 0;
    // playback ui visibility related fields
    public View decorView;
    /**
     * The root layout view; hideSystemUi clears its fitsSystemWindows so content is drawn under
     * the hidden bars.
     */
    public View contentView;
    /**
     * Despite its name, this tracks whether the settings card is shown; it starts false to match
     * the card being hidden in onCreate.
     */
    public Boolean controlsVisible = false;
    /**
     * Used by the volume seek bar to set the volume of the player's audio stream.
     */
    public AudioManager audioManager;
    /**
     * In each group the selected label gets the layout_bg background and the others get
     * layout_bgc; click handlers and restoreSettings keep exactly one highlighted.
     */
    public TextView rotation1Label, rotation2Label, rotation3Label, fit1Label, fit2Label, fit3Label, quality1Label, quality2Label;
    /**
     * The three mode fields hold the values last read from preferences by restoreSettings;
     * rotation and fit accept 1 to 3, hdSetting accepts 0 or 1.
     */
    public int rotationMode = 1;
    public int fitMode = 1;
    public int hdSetting = 0;
    /**
     * Shown while initPlayer sets up a player and whenever the player reports buffering; hidden in
     * every other playback state.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * The quality picker row; it is shown only when the entry has an HD link.
     */
    public LinearLayout hdLayout;
    // video sources
    public String videoUrl = "hi";
    public String hdVideoUrl = "hi";

    /**
     * Loaded once in onCreate; the favorite button changes its favorite flag in memory before
     * writing it back, so the icon and the database stay in step.
     */
    public Sh_Flower flower;
    /**
     * Opened just before each database use and closed right after through its database field, so
     * no connection stays open between uses.
     */
    public DBAdapter dbAdapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the whole screen. It loads the entry, binds and wires every control, decodes the
     * links, starts playback, and then reapplies the saved settings, which replaces the player
     * once more.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Keeps the display awake for the whole time this window is shown, so long videos are not
        // cut off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Default orientation; restoreSettings may switch it to the saved landscape or portrait
        // choice.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // When the extra is missing, the default of 0 is used as the row id. No row has it, so
        // getFlowerById returns an empty flower, and decoding its missing link below throws.
        int ShName = getIntent().getIntExtra("flower_name", 0);

        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        // Reads the row while the adapter is open; the connection is closed right after, and the
        // flower object is used from memory from then on.
        flower = dbAdapter.getFlowerById(ShName);
        dbAdapter.database.close();
        qualityIndex = 0;

        contentView = findViewById(R.id.activity_d);
        decorView = getWindow().getDecorView();
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);

        final CardView cardSettings = (CardView) findViewById(R.id.card_settings);

        final ImageView backButton = (ImageView) findViewById(R.id.exo_back);
        final ImageView favButton = (ImageView) findViewById(R.id.exo_fav);
        final ImageView shareButton = (ImageView) findViewById(R.id.exo_share);
        final ImageView pipButton = (ImageView) findViewById(R.id.exo_pip);
        final ImageView setButton = (ImageView) findViewById(R.id.exo_set);
        final TextView textTitleView = (TextView) findViewById(R.id.texttv);


        final SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        final SeekBar lightSeekBar = (SeekBar) findViewById(R.id.lightSeekBar);

        hdLayout = (LinearLayout) findViewById(R.id.llhd);
        rotation1Label = (TextView) findViewById(R.id.txtrot1);
        rotation2Label = (TextView) findViewById(R.id.txtrot2);
        rotation3Label = (TextView) findViewById(R.id.txtrot3);

        fit1Label = (TextView) findViewById(R.id.txtsize1);
        fit2Label = (TextView) findViewById(R.id.txtsize2);
        fit3Label = (TextView) findViewById(R.id.txtsize3);

        quality1Label = (TextView) findViewById(R.id.txthd1);
        quality2Label = (TextView) findViewById(R.id.txthd2);

        // to adjust volume control
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Assumes the lookup above returned a flower object; its name labels the title bar.
        textTitleView.setText(flower.getName());

        // The settings card starts hidden, which matches controlsVisible starting false.
        cardSettings.setVisibility(View.GONE);

        // Each tap flips the card's visibility and the flag together, so the two never disagree.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    cardSettings.setVisibility(View.GONE);
                    controlsVisible = false;
                } else {
                    cardSettings.setVisibility(View.VISIBLE);
                    controlsVisible = true;
                }
            }
        });
        // A null HD link hides the quality row, so the quality handlers can be reached only when
        // an HD link exists.
        if (flower.getHdUrl() != null) {
            hdLayout.setVisibility(View.VISIBLE);
        } else {
            hdLayout.setVisibility(View.GONE);
        }
        // The button is shown from Android 7, but its click handler still checks for Android 8 and
        // for device support before entering picture-in-picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pipButton.setVisibility(View.VISIBLE);
        } else {
            pipButton.setVisibility(View.GONE);
        }

        // A favorite value of 1 shows the filled icon; any other value shows the outline icon.
        if (flower.getFavorite() == 1) {
            favButton.setImageResource(R.drawable.ic_fav);
        } else {
            favButton.setImageResource(R.drawable.ic_favb);
        }

        // Each rotation label highlights itself, requests its orientation, and stores 1, 2 or 3
        // under rot; apply writes in the background, so the click is not blocked on disk.
        rotation1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation1Label.setBackgroundResource(R.drawable.layout_bg);
                rotation2Label.setBackgroundResource(R.drawable.layout_bgc);
                rotation3Label.setBackgroundResource(R.drawable.layout_bgc);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("rot", 1);
                editor.apply();
            }
        });

        rotation2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation1Label.setBackgroundResource(R.drawable.layout_bgc);
                rotation2Label.setBackgroundResource(R.drawable.layout_bg);
                rotation3Label.setBackgroundResource(R.drawable.layout_bgc);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("rot", 2);
                editor.apply();
            }
        });
        rotation3Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation1Label.setBackgroundResource(R.drawable.layout_bgc);
                rotation2Label.setBackgroundResource(R.drawable.layout_bgc);
                rotation3Label.setBackgroundResource(R.drawable.layout_bg);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("rot", 3);
                editor.apply();
            }
        });

        // The fit labels map 1 to FIT, which letterboxes the whole frame; 2 to FILL, which
        // stretches to the view; and 3 to ZOOM, which crops to fill. The choice is stored under
        // fit.
        fit1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fit1Label.setBackgroundResource(R.drawable.layout_bg);
                fit2Label.setBackgroundResource(R.drawable.layout_bgc);
                fit3Label.setBackgroundResource(R.drawable.layout_bgc);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("fit", 1);
                editor.apply();
            }
        });

        fit2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fit1Label.setBackgroundResource(R.drawable.layout_bgc);
                fit2Label.setBackgroundResource(R.drawable.layout_bg);
                fit3Label.setBackgroundResource(R.drawable.layout_bgc);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("fit", 2);
                editor.apply();
            }
        });

        fit3Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fit1Label.setBackgroundResource(R.drawable.layout_bgc);
                fit2Label.setBackgroundResource(R.drawable.layout_bgc);
                fit3Label.setBackgroundResource(R.drawable.layout_bg);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("fit", 3);
                editor.apply();
            }
        });

        // Selects HD: the running player is released and a new one starts the HD stream from its
        // beginning, so the playback position is not kept. The setting is stored as 1 under hdz.
        quality1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quality1Label.setBackgroundResource(R.drawable.layout_bg);
                quality2Label.setBackgroundResource(R.drawable.layout_bgc);
                qualityIndex = 1;
                player.release();
                initPlayer();

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("hdz", 1);
                editor.apply();
            }
        });

        // Selects standard quality the same way, storing 0 under hdz; the new player starts the
        // stream from its beginning.
        quality2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quality1Label.setBackgroundResource(R.drawable.layout_bgc);
                quality2Label.setBackgroundResource(R.drawable.layout_bg);
                qualityIndex = 0;
                player.release();
                initPlayer();

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putInt("hdz", 0);
                editor.apply();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Flips the stored flag between 1 and 0 and updates the icon; the flower is changed before
        // updateFavorite so that the new value is what gets written.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbAdapter.open();
                if (flower.getFavorite() == 1) {
                    favButton.setImageResource(R.drawable.ic_favb);
                    flower.setFavorite(0);
                    dbAdapter.updateFavorite(flower);
                    Toast.makeText(getApplicationContext(),
                            "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                } else {
                    favButton.setImageResource(R.drawable.ic_fav);
                    flower.setFavorite(1);
                    dbAdapter.updateFavorite(flower);
                    Toast.makeText(getApplicationContext(),
                            "به لیست علاقه مندی ها اضافه شد", Toast.LENGTH_SHORT).show();
                }

                // The database is closed directly through the adapter's field, the same way
                // onCreate closes it.
                dbAdapter.database.close();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends plain text built by buildShareText through the system chooser, with the
                // activity title as the subject.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, buildShareText());
                share.putExtra(Intent.EXTRA_SUBJECT, getTitle());
                startActivity(Intent.createChooser(share, "اشتراک گذاری"));
            }
        });

        // picture in picture
        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picture-in-picture needs Android 8 and the device feature; each case that fails
                // shows its own toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getApplicationContext().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        enterPictureInPictureMode();

                    } else {
                        Toast.makeText(getApplicationContext(), "گوشی شما از قابلیت تصویر در تصویر پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "این قابلیت مخصوص اندروید هشت به بالاست", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The starting value is set before the listener is attached, so it does not change the
        // device volume; the volume changes only once the bar moves.
        volumeSeekBar.setProgress(5);
        volumeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // The progress value is passed unchanged as the volume index of the
                        // player's stream, with no flags, so no system volume panel appears. For
                        // example, progress 7 sets index 7.
                        audioManager.setStreamVolume(player.getAudioStreamType(), progress, 0);
                    }
                });

        // Set before the listener is attached, so the window keeps its default brightness until
        // the bar moves.
        lightSeekBar.setProgress(50);
        lightSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    // Holds the latest progress value; it is overwritten on each change and not
                    // read anywhere else.
                    private int brightness = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        brightness = progress;

                        // To change brightness level
                        float f = brightness / 255.0f;

                        // The value is scaled by 255 into the window's screenBrightness. For
                        // example, progress 50 gives 50 / 255 ≈ 0.196, and progress 255 gives 1.0,
                        // full brightness.
                        WindowManager.LayoutParams layout = getWindow()
                                .getAttributes();
                        layout.screenBrightness = f;
                        // Set the attribute
                        getWindow().setAttributes(layout);

                    }
                });


        // hide system status bar
        hideSystemUi();

        // data2 stays null and hdVideoUrl stays at its placeholder when the entry has no HD link.
        byte[] data = null;
        byte[] data2 = null;
        // Each stored url is Base64-decoded, then passed through Base64 twice, and the result
        // is read as a string with the platform charset. All three steps must be kept, in this
        // order, for the result to be a usable uri.
        data = Base64.decode(flower.getLink(),
                Base64.DEFAULT);
        byte[] data3 = Base64.decode(data, Base64.DEFAULT);
        byte[] data6 = Base64.decode(data3, Base64.DEFAULT);
        videoUrl = new String(data6);

        // Decoded only when an HD link exists, in the same three steps as the standard link.
        if (flower.getHdUrl() != null) {
            data2 = Base64.decode(flower.getHdUrl(),
                    Base64.DEFAULT);
            byte[] data4 = Base64.decode(data2, Base64.DEFAULT);
            byte[] data5 = Base64.decode(data4, Base64.DEFAULT);
            hdVideoUrl = new String(data5);


        }


        // initialize mediaplayer and related components
        initPlayer();
        // restoreSettings uses the player and playerView that initPlayer sets, so it must run
        // after initPlayer. Any exception is discarded, and the settings after the step that threw
        // are not applied.
        try {
            restoreSettings();
        } catch (Exception e) {
        }
    }

    /**
     * Reads rot, fit and hdz, using 1, 1 and 0 when a key is missing, and brings the labels,
     * orientation, resize mode and player in line with them. A rot or fit value outside 1 to 3
     * falls back to the first option.
     */
    public final void restoreSettings() {
        final SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        rotationMode = prefs.getInt("rot", 1);
        fitMode = prefs.getInt("fit", 1);
        hdSetting = prefs.getInt("hdz", 0);

        // hdz 0 or 1 releases the current player and builds a new one. For example, a stored 1 for
        // an entry without an HD link sets qualityIndex to 1, but initPlayer still plays the
        // standard link. Any other value keeps the current player.
        if (hdSetting == 0) {
            quality1Label.setBackgroundResource(R.drawable.layout_bgc);
            quality2Label.setBackgroundResource(R.drawable.layout_bg);
            qualityIndex = 0;
            player.release();
            initPlayer();
        } else if (hdSetting == 1) {
            quality1Label.setBackgroundResource(R.drawable.layout_bg);
            quality2Label.setBackgroundResource(R.drawable.layout_bgc);
            qualityIndex = 1;
            player.release();
            initPlayer();
        }

        // rot 2 forces landscape and 3 forces portrait; 1 or any unknown value gives full sensor
        // rotation.
        if (rotationMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            rotation1Label.setBackgroundResource(R.drawable.layout_bg);
            rotation2Label.setBackgroundResource(R.drawable.layout_bgc);
            rotation3Label.setBackgroundResource(R.drawable.layout_bgc);

        } else if (rotationMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rotation1Label.setBackgroundResource(R.drawable.layout_bgc);
            rotation2Label.setBackgroundResource(R.drawable.layout_bg);
            rotation3Label.setBackgroundResource(R.drawable.layout_bgc);
        } else if (rotationMode == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotation1Label.setBackgroundResource(R.drawable.layout_bgc);
            rotation2Label.setBackgroundResource(R.drawable.layout_bgc);
            rotation3Label.setBackgroundResource(R.drawable.layout_bg);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            rotation1Label.setBackgroundResource(R.drawable.layout_bg);
            rotation2Label.setBackgroundResource(R.drawable.layout_bgc);
            rotation3Label.setBackgroundResource(R.drawable.layout_bgc);
        }

        // Same mapping as the fit labels: 1 or any unknown value gives FIT, 2 gives FILL and 3
        // gives ZOOM.
        if (fitMode == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            fit1Label.setBackgroundResource(R.drawable.layout_bg);
            fit2Label.setBackgroundResource(R.drawable.layout_bgc);
            fit3Label.setBackgroundResource(R.drawable.layout_bgc);
        } else if (fitMode == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            fit1Label.setBackgroundResource(R.drawable.layout_bgc);
            fit2Label.setBackgroundResource(R.drawable.layout_bg);
            fit3Label.setBackgroundResource(R.drawable.layout_bgc);
        } else if (fitMode == 3) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            fit1Label.setBackgroundResource(R.drawable.layout_bgc);
            fit2Label.setBackgroundResource(R.drawable.layout_bgc);
            fit3Label.setBackgroundResource(R.drawable.layout_bg);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            fit1Label.setBackgroundResource(R.drawable.layout_bg);
            fit2Label.setBackgroundResource(R.drawable.layout_bgc);
            fit3Label.setBackgroundResource(R.drawable.layout_bgc);
        }
    }

    /**
     * After the default back handling, the player is released and the entry's id is written under
     * savebook to the default preferences through MainActivity's static field; any exception there
     * is ignored.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.release();
        try {
            MainActivity.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            MainActivity.preferences.edit().putInt("savebook", flower.getId()).apply();
        } catch (Exception e) {
        }
    }


    /**
     * Called only for changes the activity handles itself; the system bars are hidden again after
     * the rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * Only the default state is saved; nothing about playback position or quality is kept here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The system can bring the bars back while the activity is paused, so they are hidden again on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v(MainActivity.class.getSimpleName(), "onResume()...");
        hideSystemUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(MainActivity.class.getSimpleName(), "onStart()...");
        // Playback paused in onStop goes on when the screen is visible again.
        player.setPlayWhenReady(true);
    }

    /**
     * Playback is not paused here, so the video keeps playing in picture-in-picture, where the
     * activity is paused but still visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.v(MainActivity.class.getSimpleName(), "onPause()...");
    }

    /**
     * Entering picture-in-picture starts playback and leaving it pauses playback; the playback
     * state reads have no effect on the player.
     */
    @Override
    public void onPictureInPictureModeChanged(
            boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            player.setPlayWhenReady(true);

            player.getPlaybackState();
        } else {
            player.setPlayWhenReady(false);

            player.getPlaybackState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(MainActivity.class.getSimpleName(), "onStop()...");
        // The screen is no longer visible (picture-in-picture keeps it visible), so the stream
        // stops playing in the background.
        player.setPlayWhenReady(false);
    }

    /**
     * Frees the current player's decoders and network resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(MainActivity.class.getSimpleName(), "onDestroy()...");
        player.release();
    }

    /**
     * Puts the entry's name into a fixed sentence and adds two fixed lines after it, each part
     * separated by a blank line.
     */
    public String buildShareText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("بدو ").append(flower.getName()).append(" رو در اپ زیر تماشا کن");
        stringBuilder.append("\n\n");

        stringBuilder.append("telegram: @videoapp_channel");
        stringBuilder.append("\n\n");

        stringBuilder.append("download: https://play.google.com/store/apps/details?id=com.example.videoapp");



        return stringBuilder.toString();
    }

    /**
     * Builds a new player with adaptive track selection and default buffering, binds it to the
     * layout's player view, prepares a looping HLS source for the chosen url and starts playback.
     * The caller must release any earlier player first, because the player field is overwritten.
     */
    public void initPlayer() {
        loadingIndicator.setVisibility(View.VISIBLE);
        // The same bandwidth meter goes to the track selector and the data source factory, so the
        // adaptive selection switches variants based on the throughput measured during loading.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        playerView = new SimpleExoPlayerView(this);
        // The view from the layout replaces the one created on the line above, so the player is
        // always bound to the view in the layout.
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

        // The built-in transport controls are enabled, and the view takes focus so it can receive
        // key events.
        playerView.setUseController(true);
        playerView.requestFocus();

        // Bind the player to the view.
        playerView.setPlayer(player);

        // uri of media
        if (flower.getHdUrl() != null) {
            // The HD link is used only when one exists and qualityIndex is 1; every other case
            // plays the standard link.
            if (qualityIndex == 1) {
                mediaUri = Uri.parse(hdVideoUrl);
            } else {
                mediaUri = Uri.parse(videoUrl);
            }
        } else {
            mediaUri = Uri.parse(videoUrl);
        }
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "exoplayer2example"), bandwidthMeter);
        // Failed loads are retried at least once before an error reaches the listener; the two
        // nulls mean no event handler and no event listener for the source.
        int minRetryCount = 1;
        HlsMediaSource mediaSource =
                new HlsMediaSource(mediaUri, dataSourceFactory, minRetryCount, null, null);
        // Wrapping the HLS source makes playback start again from the beginning each time the
        // stream ends.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        // Prepare the player with the source.
        player.prepare(loopingSource);
        // The listener is added to each new player; a released player no longer sends events.
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

                Log.v(MainActivity.class.getSimpleName(), "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onPlayerStateChanged..." + playbackState);

                // The spinner follows the buffering state; idle, ready and ended all hide it.
                if (playbackState == Player.STATE_BUFFERING) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicator.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onRepeatModeChanged...");

            }

            // Each error stops the player, prepares the same looping source again and resumes
            // playback; no attempt count is kept, so this happens again for every later error.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onPlayerError...");
                player.stop();
                player.prepare(loopingSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onPlaybackParametersChanged...");

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {


            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onTracksChanged...");

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(MainActivity.class.getSimpleName(), "Listener-onPositionDiscontinuity...");

            }

        });

        // Playback starts as soon as enough of the stream is buffered.
        player.setPlayWhenReady(true);
    }

    /**
     * Logs the decoded frame size; the other video renderer callbacks below are left empty.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        Log.v(MainActivity.class.getSimpleName(), "onVideoSizeChanged [ width: " + width + " height: " + height + "]");

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }


    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {


    }

    @Override
    public void onVideoInputFormatChanged(Format format) {


    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    /**
     * Landscape and portrait both hide the system bars again; any other orientation value does
     * nothing.
     */
    public void applyOrientation(int newOrientation) {
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            hideSystemUi();
        }
    }

    /**
     * Immersive sticky mode hides the status and navigation bars and lays the content out behind
     * them. A swipe shows the bars only for a moment before they hide again, and the stable flag
     * keeps the layout from shifting when they appear.
     */
    public final void hideSystemUi() {
        contentView.setFitsSystemWindows(false);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

}
