/*
 * Builds the phone main screen, a ViewPager whose adapter is the TV screen's nested Adapter. It
 * adds one ListFragment per PAGES entry, then one per country code, then the favourites list, then
 * the personal links page, and ties the pager to a TabLayout. It also stores the default
 * SharedPreferences in a static field that other screens read, and points the two floating buttons
 * at the dual and quad views. The intro starts once, guarded by a first_run flag.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.tv.MainActivityTV;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Phone main screen: a tab for each channel list (ListFragment by its "FRG" key), the personal
 * links page, and buttons to the dual and quad views. The intro runs on the first start only.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The default shared preferences; the players and the dual and quad views keep their state here.
     */
    public static SharedPreferences preferences;

    /**
     * "FRG" keys and tab titles, in page order; the countries follow as "z" + code.
     */
    public static final String[][] PAGES = {{"ir2", "سراسری"}, {"ir3", "استانی"}, {"ir1", "برون مرزی"},
            {"radio", "رادیو"}, {"movie", "فیلم و سریال"}, {"music", "موزیک"}, {"toon", "کارتون"},
            {"sport", "ورزشی"}, {"news", "خبری"}, {"life", "مستند و آموزشی"}, {"pray", "مذهبی"},
            {"fun", "سرگرمی"}, {"fashion", "مد و فشن"}};
    /**
     * onCreate splits this on single spaces, so codes must stay two letters with one space between
     * them; "ae" becomes list key "zae" and tab title "AE".
     */
    public static final String COUNTRIES = "ae af al am ar at au az ba be bg bh bo br by ca cd ch ci co cr cu cy cz"
            + " de dk do dz ec ee eg en es fi fr ge gh gq gr gy hk hn hr ht hu id ie il in iq is it jm jo jp ke kg"
            + " kh kn kr kw kz la lb lk lu lv ly ma md mk mm mo mt mv mx my mz ng ni nl no nz om pa pe ph pk pl pr"
            + " ps pt qa ro rs ru rw sa sd se sg si sk sm so sv sy th tm tn tr tw uk ur us uy uz ve vn xk ye";

    @Override
    public void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context here, before any layout is inflated, so its fonts
        // reach this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static field is assigned before the first_run check below reads it.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Pages show in the order they are added, and the second argument becomes the tab title.
        MainActivityTV.Adapter adapter = new MainActivityTV.Adapter(getSupportFragmentManager());
        for (String[] page : PAGES) {
            adapter.addFragment(listPage(page[0]), page[1]);
        }
        for (String code : COUNTRIES.split(" ")) {
            adapter.addFragment(listPage("z" + code), code.toUpperCase());
        }
        // Favourites sit second to last and the personal page last; tests locate them as count
        // minus 2 and count minus 1, so pages appended after them shift those positions.
        adapter.addFragment(listPage("FAV"), "\u2764\ufe0f");
        adapter.addFragment(new ListFragmentf(), getString(R.string.personal));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager so the tabs are built from its titles.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);

        findViewById(R.id.fab1).setOnClickListener(v -> startActivity(new Intent(this, Dodardo.class)));
        findViewById(R.id.fab2).setOnClickListener(v -> startActivity(new Intent(this, QuadActivity.class)));

        // The default true makes a fresh install show the intro; the flag is written before
        // starting it, so it stays off even if the intro is left early.
        if (preferences.getBoolean("first_run", true)) {
            preferences.edit().putBoolean("first_run", false).apply();
            startActivity(new Intent(this, MainIntroActivity.class));
        }
    }

    /**
     * ListFragment reads its list from the "FRG" argument: a PAGES key, "z" plus a country code,
     * or "FAV". Arguments are set before the fragment is handed to the adapter.
     */
    public static ListFragment listPage(String key) {
        Bundle args = new Bundle();
        args.putString("FRG", key);
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
