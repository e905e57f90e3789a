/*
 * Runs the TV screen: a tabbed pager of list pages, a popup menu that opens category dialogs, a
 * search dialog, and interstitial ad setup that first checks connectivity. onCreate checks the
 * network and either starts the ads or shows a blocking retry dialog, then sets the toolbar and
 * builds the pager in initViews. initViews creates 126 ListFragmenttv pages, each carrying one FRG
 * string, and registers them in tab order with the nested Adapter before linking the tab strip.
 * The category and search dialogs both open dbAdapter, run one query, close its helper, and hand
 * the returned Sh_Flower list to a ListFragmenttv.SimpleStringRecyclerViewAdapter. initAds and
 * onResume share interstitialAd and adsLoaded, and onResume shows the ad once it has finished
 * loading.
 */
package ir.renvinex.sami.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.ListFragmentf;
import ir.renvinex.sami.Sh_Flower;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing PopupMenu.OnMenuItemClickListener lets the popup built in initViews pass this
 * activity as its listener, so menu choices arrive in onMenuItemClick. The view fields below stay
 * null until onCreate has called initViews.
 */
public class MainActivityTV extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Used by both dialog methods. Each query opens it and then closes its dbHelper, so no
     * connection is held between dialogs.
     */
    public DBAdapter dbAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FloatingActionButton searchButton;
    public FloatingActionButton addButton;

    /**
     * Each initAds call creates a new instance, so a successful retry replaces any earlier one.
     * The field is null until initAds first runs.
     */
    public InterstitialAd interstitialAd;
    /**
     * Starts false and is set only by initAds, and nothing resets it. If the device is offline at
     * start and no retry succeeds, it stays false and onResume never shows an ad.
     */
    public Boolean adsLoaded = false;

    /**
     * Builds a dialog with retry and exit buttons that cannot be closed by back press or an
     * outside tap, so the user must pick a button. Retry checks isOnline again. On success it runs
     * initAds; otherwise it calls this method again, so each failed retry shows a fresh dialog
     * instead of looping.
     */
    public final void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("لطفا ارتباط اینترنتی خود را بررسی کنید");
        builder.setPositiveButton("تلاش مجدد",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // AlertDialog buttons dismiss the dialog before this runs, which is why a
                        // new dialog is built when the check fails.
                        if(isOnline()) {
                            initAds();
                        } else {
                            showNetworkErrorDialog();
                        }
                    }
                });
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // cancel closes the dialog before finish ends the activity, so the dialog is no
                // longer showing when the activity goes away.
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        // Without this, back press or an outside tap could close the dialog with neither branch
        // running, leaving the screen in use with no ads set up.
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tv);

        // Created once per activity instance and reused by every dialog query.
        dbAdapter = new DBAdapter(this);

        if(isOnline()) {
            initAds();
        } else {
            showNetworkErrorDialog();
        }
        // The cast expects R.id.toolbar in activity_main_tv to be an androidx Toolbar.
        // setSupportActionBar then makes it the action bar of this AppCompat activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initViews();
    }

    @Override
    public void onBackPressed() {
   super.onBackPressed();
   finish();
    }

    /**
     * Fills the recyclerview inside an already built dialog with the rows returned by
     * dbAdapter.searchByTitle(sub). The database is opened before the query and its helper is closed
     * right after, so the adapter is given only the returned list, not an open cursor. The layout
     * must contain R.id.recyclerview, or the lookup returns null and setLayoutManager throws.
     */
    public final void showSubjectList(MaterialDialog dialog,String sub) {
        List<Sh_Flower> flowers = new ArrayList<>();
        // open is called again for every search because the previous call closed the helper.
        dbAdapter.open();
        // sub is passed through unchanged. showSearchDialog first sends "ALL" and later whatever
        // text the edit box holds, including an empty string once the box is cleared.
        flowers = dbAdapter.searchByTitle(sub);
        dbAdapter.dbHelper.close();
        RecyclerView recyclerView = (RecyclerView)dialog.findViewById(R.id.recyclerview);
        // A new adapter is built on every call, so each refresh replaces the whole list rather
        // than updating it in place.
        ListFragmenttv.SimpleStringRecyclerViewAdapter simpleItemRecyclerViewAdapter = new ListFragmenttv.SimpleStringRecyclerViewAdapter(this,flowers);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(simpleItemRecyclerViewAdapter);

    }
    /**
     * Shows a new dialog from alert_search_kind_tv, fills its list from
     * dbAdapter.findBySubject(kind), and puts sub in its header. sub is only the visible label and
     * kind only the query value, so they can differ; onMenuItemClick passes a Persian label with
     * an English key. Example: for menu item n9, the header reads " # " plus that label and the
     * rows come from findBySubject("fashion"). Each call opens another dialog, and earlier ones
     * are not closed here.
     */
    public final void showCategoryDialog(String sub,String kind) {
        List<Sh_Flower> flowers;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.alert_search_kind_tv, false);
        // show both builds and displays the dialog. The lookups below run on the dialog it
        // returns, so the layout must contain R.id.mytext and R.id.recyclerview or the calls that
        // follow throw.
        MaterialDialog dialog= builder.show();
        dbAdapter.open();
        // kind is passed unchanged; the nine values used here all come from onMenuItemClick.
        flowers = dbAdapter.findBySubject(kind);
        // The helper is closed before any view work, so a failure in the lookups below does not
        // leave the database open.
        dbAdapter.dbHelper.close();
        TextView mytext = (TextView) dialog.findViewById(R.id.mytext);
        RecyclerView recyclerView = (RecyclerView)dialog.findViewById(R.id.recyclerview);
        // The spaces are part of the text. For sub "music", the header reads " # music".
        mytext.setText(" # "+ sub);
        ListFragmenttv.SimpleStringRecyclerViewAdapter simpleItemRecyclerViewAdapter = new ListFragmenttv.SimpleStringRecyclerViewAdapter(this,flowers);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(simpleItemRecyclerViewAdapter);
    }

    // Filters by the typed text only; the spinner is not consulted.
    public static void applySearchFilter(MainActivityTV mainActivity, MaterialDialog dialog, Spinner subjectSpinner, String query) {
        // Each call runs a fresh searchByTitle query through showSubjectList. It therefore hits
        // the database once per text change and once per spinner selection.
        mainActivity.showSubjectList(dialog,query);

    }

    /**
     * Looks up the pager, tab strip and both buttons, builds every page only when the pager
     * exists, and then wires up search and tabs. The order of the addFragment calls sets the tab
     * order and the index that setCurrentItem uses.
     */
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        addButton = (FloatingActionButton) findViewById(R.id.fabadd);
        addButton.setOnClickListener(v -> {
            // The popup is anchored to the tapped button v and rebuilt on every tap, so no menu
            // state carries over between taps. Because the lambda passes this as the listener,
            // choices reach onMenuItemClick.
            PopupMenu popup = new PopupMenu(this, v);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.filter);
            popup.show();
        });
        searchButton = (FloatingActionButton) findViewById(R.id.appbar_search);
        // The bundles, fragments and adapter are made only when the layout has R.id.viewpager.
        if(viewPager != null){
            // Every page below follows one pattern: a new Bundle with one FRG string, a new
            // ListFragmenttv, and setArguments before the fragment reaches the fragment manager
            // through the adapter, as Android requires. The pages differ only in that string, so
            // what each one shows depends on how ListFragmenttv reads FRG.
            Bundle frArgs = new Bundle();
            frArgs.putString("FRG", "zye");
            ListFragmenttv fr = new ListFragmenttv();
            fr.setArguments(frArgs);
            Bundle fArgs = new Bundle();
            fArgs.putString("FRG", "zxk");
            ListFragmenttv f = new ListFragmenttv();
            f.setArguments(fArgs);
            Bundle vArgs = new Bundle();
            vArgs.putString("FRG", "zvn");
            ListFragmenttv v = new ListFragmenttv();
            v.setArguments(vArgs);
            Bundle vxArgs = new Bundle();
            vxArgs.putString("FRG", "zve");
            ListFragmenttv vx = new ListFragmenttv();
            vx.setArguments(vxArgs);
            Bundle ffArgs = new Bundle();
            ffArgs.putString("FRG", "zuz");
            ListFragmenttv ff = new ListFragmenttv();
            ff.setArguments(ffArgs);
            Bundle fxArgs = new Bundle();
            fxArgs.putString("FRG", "zuy");
            ListFragmenttv fx = new ListFragmenttv();
            fx.setArguments(fxArgs);

            Bundle fsArgs = new Bundle();
            fsArgs.putString("FRG", "zus");
            ListFragmenttv fs = new ListFragmenttv();
            fs.setArguments(fsArgs);
            Bundle fzArgs = new Bundle();
            fzArgs.putString("FRG", "zur");
            ListFragmenttv fz = new ListFragmenttv();
            fz.setArguments(fzArgs);
            Bundle fszArgs = new Bundle();
            fszArgs.putString("FRG", "zuk");
            ListFragmenttv fsz = new ListFragmenttv();
            fsz.setArguments(fszArgs);
            Bundle fsxArgs = new Bundle();
            fsxArgs.putString("FRG", "ztw");
            ListFragmenttv fsx = new ListFragmenttv();
            fsx.setArguments(fsxArgs);
            // The second put replaces the first value under the same key.
            Bundle fsvArgs = new Bundle();
            fsvArgs.putString("FRG", "zsv");
            fsvArgs.putString("FRG", "ztn");
            ListFragmenttv fsv = new ListFragmenttv();
            fsv.setArguments(fsvArgs);
            Bundle fstArgs = new Bundle();
            fstArgs.putString("FRG", "ztm");
            ListFragmenttv fst = new ListFragmenttv();
            fst.setArguments(fstArgs);
            Bundle fsbArgs = new Bundle();
            fsbArgs.putString("FRG", "zth");
            ListFragmenttv fsb = new ListFragmenttv();
            fsb.setArguments(fsbArgs);
            Bundle fplArgs = new Bundle();
            fplArgs.putString("FRG", "zsy");
            ListFragmenttv fpl = new ListFragmenttv();
            fpl.setArguments(fplArgs);
            Bundle fshArgs = new Bundle();
            fshArgs.putString("FRG", "zsv");
            ListFragmenttv fsh = new ListFragmenttv();
            fsh.setArguments(fshArgs);
            Bundle fsjArgs = new Bundle();
            fsjArgs.putString("FRG", "zso");
            ListFragmenttv fsj = new ListFragmenttv();
            fsj.setArguments(fsjArgs);
            Bundle fmlArgs = new Bundle();
            fmlArgs.putString("FRG", "zsm");
            ListFragmenttv fml = new ListFragmenttv();
            fml.setArguments(fmlArgs);
            Bundle fulArgs = new Bundle();
            fulArgs.putString("FRG", "zsk");
            ListFragmenttv ful = new ListFragmenttv();
            ful.setArguments(fulArgs);
            Bundle fsnArgs = new Bundle();
            fsnArgs.putString("FRG", "zsi");
            ListFragmenttv fsn = new ListFragmenttv();
            fsn.setArguments(fsnArgs);
            Bundle fylArgs = new Bundle();
            fylArgs.putString("FRG", "zsg");
            ListFragmenttv fyl = new ListFragmenttv();
            fyl.setArguments(fylArgs);
            Bundle futArgs = new Bundle();
            futArgs.putString("FRG", "zse");
            ListFragmenttv fut = new ListFragmenttv();
            fut.setArguments(futArgs);
            Bundle fytArgs = new Bundle();
            fytArgs.putString("FRG", "zsd");
            ListFragmenttv fyt = new ListFragmenttv();
            fyt.setArguments(fytArgs);
            Bundle fsrtArgs = new Bundle();
            fsrtArgs.putString("FRG", "zsa");
            ListFragmenttv fsrt = new ListFragmenttv();
            fsrt.setArguments(fsrtArgs);
            Bundle fknArgs = new Bundle();
            fknArgs.putString("FRG", "zrw");
            ListFragmenttv fkn = new ListFragmenttv();
            fkn.setArguments(fknArgs);
            Bundle fmkArgs = new Bundle();
            fmkArgs.putString("FRG", "zru");
            ListFragmenttv fmk = new ListFragmenttv();
            fmk.setArguments(fmkArgs);
            Bundle fjkArgs = new Bundle();
            fjkArgs.putString("FRG", "zrs");
            ListFragmenttv fjk = new ListFragmenttv();
            fjk.setArguments(fjkArgs);
            Bundle ffoArgs = new Bundle();
            ffoArgs.putString("FRG", "zro");
            ListFragmenttv ffo = new ListFragmenttv();
            ffo.setArguments(ffoArgs);
            Bundle folArgs = new Bundle();
            folArgs.putString("FRG", "zqa");
            ListFragmenttv fol = new ListFragmenttv();
            fol.setArguments(folArgs);
            Bundle fiolArgs = new Bundle();
            fiolArgs.putString("FRG", "zpt");
            ListFragmenttv fiol = new ListFragmenttv();
            fiol.setArguments(fiolArgs);
            Bundle fpsjArgs = new Bundle();
            fpsjArgs.putString("FRG", "zps");
            ListFragmenttv fpsj = new ListFragmenttv();
            fpsj.setArguments(fpsjArgs);
            Bundle fmplArgs = new Bundle();
            fmplArgs.putString("FRG", "zpr");
            ListFragmenttv fmpl = new ListFragmenttv();
            fmpl.setArguments(fmplArgs);
            Bundle fpolArgs = new Bundle();
            fpolArgs.putString("FRG", "zpl");
            ListFragmenttv fpol = new ListFragmenttv();
            fpol.setArguments(fpolArgs);
            Bundle fsplArgs = new Bundle();
            fsplArgs.putString("FRG", "zpk");
            ListFragmenttv fspl = new ListFragmenttv();
            fspl.setArguments(fsplArgs);
            Bundle fpnlArgs = new Bundle();
            fpnlArgs.putString("FRG", "zph");
            ListFragmenttv fpnl = new ListFragmenttv();
            fpnl.setArguments(fpnlArgs);
            Bundle fmblArgs = new Bundle();
            fmblArgs.putString("FRG", "zpe");
            ListFragmenttv fmbl = new ListFragmenttv();
            fmbl.setArguments(fmblArgs);
            Bundle fpppArgs = new Bundle();
            fpppArgs.putString("FRG", "zpa");
            ListFragmenttv fppp = new ListFragmenttv();
            fppp.setArguments(fpppArgs);
            Bundle fizmArgs = new Bundle();
            fizmArgs.putString("FRG", "zom");
            ListFragmenttv fizm = new ListFragmenttv();
            fizm.setArguments(fizmArgs);
            Bundle fzubArgs = new Bundle();
            fzubArgs.putString("FRG", "znz");
            ListFragmenttv fzub = new ListFragmenttv();
            fzub.setArguments(fzubArgs);
            Bundle fplmArgs = new Bundle();
            fplmArgs.putString("FRG", "zno");
            ListFragmenttv fplm = new ListFragmenttv();
            fplm.setArguments(fplmArgs);
            Bundle fpozlmArgs = new Bundle();
            fpozlmArgs.putString("FRG", "znl");
            ListFragmenttv fpozlm = new ListFragmenttv();
            fpozlm.setArguments(fpozlmArgs);
            Bundle ft2lmArgs = new Bundle();
            ft2lmArgs.putString("FRG", "zni");
            ListFragmenttv ft2lm = new ListFragmenttv();
            ft2lm.setArguments(ft2lmArgs);
            Bundle ft3lmArgs = new Bundle();
            ft3lmArgs.putString("FRG", "zng");
            ListFragmenttv ft3lm = new ListFragmenttv();
            ft3lm.setArguments(ft3lmArgs);
            Bundle ft4lmArgs = new Bundle();
            ft4lmArgs.putString("FRG", "zmz");
            ListFragmenttv ft4lm = new ListFragmenttv();
            ft4lm.setArguments(ft4lmArgs);
            Bundle ft5lmArgs = new Bundle();
            ft5lmArgs.putString("FRG", "zmy");
            ListFragmenttv ft5lm = new ListFragmenttv();
            ft5lm.setArguments(ft5lmArgs);
            Bundle ft6lmArgs = new Bundle();
            ft6lmArgs.putString("FRG", "zmx");
            ListFragmenttv ft6lm = new ListFragmenttv();
            ft6lm.setArguments(ft6lmArgs);
            Bundle ft7lmArgs = new Bundle();
            ft7lmArgs.putString("FRG", "zmv");
            ListFragmenttv ft7lm = new ListFragmenttv();
            ft7lm.setArguments(ft7lmArgs);
            Bundle ft8lmArgs = new Bundle();
            ft8lmArgs.putString("FRG", "zmt");
            ListFragmenttv ft8lm = new ListFragmenttv();
            ft8lm.setArguments(ft8lmArgs);
            Bundle ft9lmArgs = new Bundle();
            ft9lmArgs.putString("FRG", "zmo");
            ListFragmenttv ft9lm = new ListFragmenttv();
            ft9lm.setArguments(ft9lmArgs);
            Bundle ftaa1lmArgs = new Bundle();
            ftaa1lmArgs.putString("FRG", "zmm");
            ListFragmenttv ftaa1lm = new ListFragmenttv();
            ftaa1lm.setArguments(ftaa1lmArgs);
            Bundle ftbb1lmArgs = new Bundle();
            ftbb1lmArgs.putString("FRG", "zmk");
            ListFragmenttv ftbb1lm = new ListFragmenttv();
            ftbb1lm.setArguments(ftbb1lmArgs);
            Bundle ftfb1lmArgs = new Bundle();
            ftfb1lmArgs.putString("FRG", "zmd");
            ListFragmenttv ftfb1lm = new ListFragmenttv();
            ftfb1lm.setArguments(ftfb1lmArgs);
            Bundle ft4b1lmArgs = new Bundle();
            ft4b1lmArgs.putString("FRG", "zma");
            ListFragmenttv ft4b1lm = new ListFragmenttv();
            ft4b1lm.setArguments(ft4b1lmArgs);
            Bundle ft4dc1lmArgs = new Bundle();
            ft4dc1lmArgs.putString("FRG", "zly");
            ListFragmenttv ft4dc1lm = new ListFragmenttv();
            ft4dc1lm.setArguments(ft4dc1lmArgs);
            Bundle ftds1lmArgs = new Bundle();
            ftds1lmArgs.putString("FRG", "zlv");
            ListFragmenttv ftds1lm = new ListFragmenttv();
            ftds1lm.setArguments(ftds1lmArgs);
            Bundle ftrf1lmArgs = new Bundle();
            ftrf1lmArgs.putString("FRG", "zlu");
            ListFragmenttv ftrf1lm = new ListFragmenttv();
            ftrf1lm.setArguments(ftrf1lmArgs);
            Bundle ftzc1lmArgs = new Bundle();
            ftzc1lmArgs.putString("FRG", "zlk");
            ListFragmenttv ftzc1lm = new ListFragmenttv();
            ftzc1lm.setArguments(ftzc1lmArgs);
            Bundle ftbgb1lmArgs = new Bundle();
            ftbgb1lmArgs.putString("FRG", "zlb");
            ListFragmenttv ftbgb1lm = new ListFragmenttv();
            ftbgb1lm.setArguments(ftbgb1lmArgs);
            Bundle ftvrf1lmArgs = new Bundle();
            ftvrf1lmArgs.putString("FRG", "zla");
            ListFragmenttv ftvrf1lm = new ListFragmenttv();
            ftvrf1lm.setArguments(ftvrf1lmArgs);
            Bundle ftvff1lmArgs = new Bundle();
            ftvff1lmArgs.putString("FRG", "zkz");
            ListFragmenttv ftvff1lm = new ListFragmenttv();
            ftvff1lm.setArguments(ftvff1lmArgs);
            Bundle ftvdf1lmArgs = new Bundle();
            ftvdf1lmArgs.putString("FRG", "zkw");
            ListFragmenttv ftvdf1lm = new ListFragmenttv();
            ftvdf1lm.setArguments(ftvdf1lmArgs);
            Bundle ftvsdf1lmArgs = new Bundle();
            ftvsdf1lmArgs.putString("FRG", "zkr");
            ListFragmenttv ftvsdf1lm = new ListFragmenttv();
            ftvsdf1lm.setArguments(ftvsdf1lmArgs);
            Bundle ftvdr1lmArgs = new Bundle();
            ftvdr1lmArgs.putString("FRG", "zkn");
            ListFragmenttv ftvdr1lm = new ListFragmenttv();
            ftvdr1lm.setArguments(ftvdr1lmArgs);
            Bundle ftgdfg1lmArgs = new Bundle();
            ftgdfg1lmArgs.putString("FRG", "zkh");
            ListFragmenttv ftgdfg1lm = new ListFragmenttv();
            ftgdfg1lm.setArguments(ftgdfg1lmArgs);
            Bundle ftfhgj1lmArgs = new Bundle();
            ftfhgj1lmArgs.putString("FRG", "zkg");
            ListFragmenttv ftfhgj1lm = new ListFragmenttv();
            ftfhgj1lm.setArguments(ftfhgj1lmArgs);
            Bundle ftghrtdj1lmArgs = new Bundle();
            ftghrtdj1lmArgs.putString("FRG", "zke");
            ListFragmenttv ftghrtdj1lm = new ListFragmenttv();
            ftghrtdj1lm.setArguments(ftghrtdj1lmArgs);
            Bundle ftfjsr1lmArgs = new Bundle();
            ftfjsr1lmArgs.putString("FRG", "zjp");
            ListFragmenttv ftfjsr1lm = new ListFragmenttv();
            ftfjsr1lm.setArguments(ftfjsr1lmArgs);
            Bundle ftrhj1lmArgs = new Bundle();
            ftrhj1lmArgs.putString("FRG", "zjo");
            ListFragmenttv ftrhj1lm = new ListFragmenttv();
            ftrhj1lm.setArguments(ftrhj1lmArgs);
            Bundle fthd2lmArgs = new Bundle();
            fthd2lmArgs.putString("FRG", "zjm");
            ListFragmenttv fthd2lm = new ListFragmenttv();
            fthd2lm.setArguments(fthd2lmArgs);
            Bundle ftgrt2lmArgs = new Bundle();
            ftgrt2lmArgs.putString("FRG", "zit");
            ListFragmenttv ftgrt2lm = new ListFragmenttv();
            ftgrt2lm.setArguments(ftgrt2lmArgs);
            Bundle fthnrt2lmArgs = new Bundle();
            fthnrt2lmArgs.putString("FRG", "zis");
            ListFragmenttv fthnrt2lm = new ListFragmenttv();
            fthnrt2lm.setArguments(fthnrt2lmArgs);
            Bundle ftgbfg2lmArgs = new Bundle();
            ftgbfg2lmArgs.putString("FRG", "ziq");
            ListFragmenttv ftgbfg2lm = new ListFragmenttv();
            ftgbfg2lm.setArguments(ftgbfg2lmArgs);
            Bundle ftgbdfg3lmArgs = new Bundle();
            ftgbdfg3lmArgs.putString("FRG", "zin");
            ListFragmenttv ftgbdfg3lm = new ListFragmenttv();
            ftgbdfg3lm.setArguments(ftgbdfg3lmArgs);
            Bundle ftdgb2b3lmArgs = new Bundle();
            ftdgb2b3lmArgs.putString("FRG", "zil");
            ListFragmenttv ftdgb2b3lm = new ListFragmenttv();
            ftdgb2b3lm.setArguments(ftdgb2b3lmArgs);
            Bundle ftutyd2b3lmArgs = new Bundle();
            ftutyd2b3lmArgs.putString("FRG", "zie");
            ListFragmenttv ftutyd2b3lm = new ListFragmenttv();
            ftutyd2b3lm.setArguments(ftutyd2b3lmArgs);
            Bundle fthbfgb2b3lmArgs = new Bundle();
            fthbfgb2b3lmArgs.putString("FRG", "zid");
            ListFragmenttv fthbfgb2b3lm = new ListFragmenttv();
            fthbfgb2b3lm.setArguments(fthbfgb2b3lmArgs);
            Bundle ftthn2b3lmArgs = new Bundle();
            ftthn2b3lmArgs.putString("FRG", "zhu");
            ListFragmenttv ftthn2b3lm = new ListFragmenttv();
            ftthn2b3lm.setArguments(ftthn2b3lmArgs);
            Bundle ftsdr3b3lmArgs = new Bundle();
            ftsdr3b3lmArgs.putString("FRG", "zht");
            ListFragmenttv ftsdr3b3lm = new ListFragmenttv();
            ftsdr3b3lm.setArguments(ftsdr3b3lmArgs);
            Bundle ftfdfg2b3lmArgs = new Bundle();
            ftfdfg2b3lmArgs.putString("FRG", "zhr");
            ListFragmenttv ftfdfg2b3lm = new ListFragmenttv();
            ftfdfg2b3lm.setArguments(ftfdfg2b3lmArgs);
            Bundle fteg23b3lmArgs = new Bundle();
            fteg23b3lmArgs.putString("FRG", "zhn");
            ListFragmenttv fteg23b3lm = new ListFragmenttv();
            fteg23b3lm.setArguments(fteg23b3lmArgs);
            Bundle ftbgrs23b3lmArgs = new Bundle();
            ftbgrs23b3lmArgs.putString("FRG", "zhk");
            ListFragmenttv ftbgrs23b3lm = new ListFragmenttv();
            ftbgrs23b3lm.setArguments(ftbgrs23b3lmArgs);
            Bundle ftderf23b3lmArgs = new Bundle();
            ftderf23b3lmArgs.putString("FRG", "zgy");
            ListFragmenttv ftderf23b3lm = new ListFragmenttv();
            ftderf23b3lm.setArguments(ftderf23b3lmArgs);
            Bundle ftverf23b3lmArgs = new Bundle();
            ftverf23b3lmArgs.putString("FRG", "zgr");
            ListFragmenttv ftverf23b3lm = new ListFragmenttv();
            ftverf23b3lm.setArguments(ftverf23b3lmArgs);
            Bundle ftrefr23b3lmArgs = new Bundle();
            ftrefr23b3lmArgs.putString("FRG", "zgq");
            ListFragmenttv ftrefr23b3lm = new ListFragmenttv();
            ftrefr23b3lm.setArguments(ftrefr23b3lmArgs);
            Bundle ftvdf3b3lmArgs = new Bundle();
            ftvdf3b3lmArgs.putString("FRG", "zgh");
            ListFragmenttv ftvdf3b3lm = new ListFragmenttv();
            ftvdf3b3lm.setArguments(ftvdf3b3lmArgs);
            Bundle ft4dsb3b3lmArgs = new Bundle();
            ft4dsb3b3lmArgs.putString("FRG", "zge");
            ListFragmenttv ft4dsb3b3lm = new ListFragmenttv();
            ft4dsb3b3lm.setArguments(ft4dsb3b3lmArgs);
            Bundle ftvbf433b3lmArgs = new Bundle();
            ftvbf433b3lmArgs.putString("FRG", "zfr");
            ListFragmenttv ftvbf433b3lm = new ListFragmenttv();
            ftvbf433b3lm.setArguments(ftvbf433b3lmArgs);
            Bundle fdrb43b3lmArgs = new Bundle();
            fdrb43b3lmArgs.putString("FRG", "zfi");
            ListFragmenttv fdrb43b3lm = new ListFragmenttv();
            fdrb43b3lm.setArguments(fdrb43b3lmArgs);
            Bundle ftfg534b3lmArgs = new Bundle();
            ftfg534b3lmArgs.putString("FRG", "zes");
            ListFragmenttv ftfg534b3lm = new ListFragmenttv();
            ftfg534b3lm.setArguments(ftfg534b3lmArgs);
            Bundle ftfgbf34b3lmArgs = new Bundle();
            ftfgbf34b3lmArgs.putString("FRG", "zen");
            ListFragmenttv ftfgbf34b3lm = new ListFragmenttv();
            ftfgbf34b3lm.setArguments(ftfgbf34b3lmArgs);
            Bundle ftht4348b3lmArgs = new Bundle();
            ftht4348b3lmArgs.putString("FRG", "zeg");
            ListFragmenttv ftht4348b3lm = new ListFragmenttv();
            ftht4348b3lm.setArguments(ftht4348b3lmArgs);
            Bundle fthn4544b3lmArgs = new Bundle();
            fthn4544b3lmArgs.putString("FRG", "zee");
            ListFragmenttv fthn4544b3lm = new ListFragmenttv();
            fthn4544b3lm.setArguments(fthn4544b3lmArgs);
            Bundle fthf54428b3lmArgs = new Bundle();
            fthf54428b3lmArgs.putString("FRG", "zec");
            ListFragmenttv fthf54428b3lm = new ListFragmenttv();
            fthf54428b3lm.setArguments(fthf54428b3lmArgs);
            Bundle fthnr345b3lmArgs = new Bundle();
            fthnr345b3lmArgs.putString("FRG", "zdz");
            ListFragmenttv fthnr345b3lm = new ListFragmenttv();
            fthnr345b3lm.setArguments(fthnr345b3lmArgs);
            Bundle fsbe432b3lmArgs = new Bundle();
            fsbe432b3lmArgs.putString("FRG", "zdo");
            ListFragmenttv fsbe432b3lm = new ListFragmenttv();
            fsbe432b3lm.setArguments(fsbe432b3lmArgs);
            Bundle fghju43b3lmArgs = new Bundle();
            fghju43b3lmArgs.putString("FRG", "zdk");
            ListFragmenttv fghju43b3lm = new ListFragmenttv();
            fghju43b3lm.setArguments(fghju43b3lmArgs);
            Bundle ftfdg34b3lmArgs = new Bundle();
            ftfdg34b3lmArgs.putString("FRG", "zde");
            ListFragmenttv ftfdg34b3lm = new ListFragmenttv();
            ftfdg34b3lm.setArguments(ftfdg34b3lmArgs);
            Bundle ftfd34b3lmArgs = new Bundle();
            ftfd34b3lmArgs.putString("FRG", "zcz");
            ListFragmenttv ftfd34b3lm = new ListFragmenttv();
            ftfd34b3lm.setArguments(ftfd34b3lmArgs);
            Bundle fdh454b3lmArgs = new Bundle();
            fdh454b3lmArgs.putString("FRG", "zcy");
            ListFragmenttv fdh454b3lm = new ListFragmenttv();
            fdh454b3lm.setArguments(fdh454b3lmArgs);
            Bundle ftgrf563b3lmArgs = new Bundle();
            ftgrf563b3lmArgs.putString("FRG", "zcu");
            ListFragmenttv ftgrf563b3lm = new ListFragmenttv();
            ftgrf563b3lm.setArguments(ftgrf563b3lmArgs);
            Bundle ftfgbr34b3lmArgs = new Bundle();
            ftfgbr34b3lmArgs.putString("FRG", "zcr");
            ListFragmenttv ftfgbr34b3lm = new ListFragmenttv();
            ftfgbr34b3lm.setArguments(ftfgbr34b3lmArgs);
            Bundle fthnt45b3lmArgs = new Bundle();
            fthnt45b3lmArgs.putString("FRG", "zco");
            ListFragmenttv fthnt45b3lm = new ListFragmenttv();
            fthnt45b3lm.setArguments(fthnt45b3lmArgs);
            Bundle fet43b3lmArgs = new Bundle();
            fet43b3lmArgs.putString("FRG", "zci");
            ListFragmenttv fet43b3lm = new ListFragmenttv();
            fet43b3lm.setArguments(fet43b3lmArgs);
            Bundle ftt5t35btlmArgs = new Bundle();
            ftt5t35btlmArgs.putString("FRG", "zch");
            ListFragmenttv ftt5t35btlm = new ListFragmenttv();
            ftt5t35btlm.setArguments(ftt5t35btlmArgs);
            Bundle ftevgv5653lmArgs = new Bundle();
            ftevgv5653lmArgs.putString("FRG", "zcd");
            ListFragmenttv ftevgv5653lm = new ListFragmenttv();
            ftevgv5653lm.setArguments(ftevgv5653lmArgs);
            Bundle fdfdf533lmArgs = new Bundle();
            fdfdf533lmArgs.putString("FRG", "zca");
            ListFragmenttv fdfdf533lm = new ListFragmenttv();
            fdfdf533lm.setArguments(fdfdf533lmArgs);
            Bundle ftrbrgtlmArgs = new Bundle();
            ftrbrgtlmArgs.putString("FRG", "zby");
            ListFragmenttv ftrbrgtlm = new ListFragmenttv();
            ftrbrgtlm.setArguments(ftrbrgtlmArgs);
            Bundle ftgertlmArgs = new Bundle();
            ftgertlmArgs.putString("FRG", "zbr");
            ListFragmenttv ftgertlm = new ListFragmenttv();
            ftgertlm.setArguments(ftgertlmArgs);
            Bundle ftfbrbrtlmArgs = new Bundle();
            ftfbrbrtlmArgs.putString("FRG", "zbo");
            ListFragmenttv ftfbrbrtlm = new ListFragmenttv();
            ftfbrbrtlm.setArguments(ftfbrbrtlmArgs);
            Bundle ftbgfbgrlmArgs = new Bundle();
            ftbgfbgrlmArgs.putString("FRG", "zbh");
            ListFragmenttv ftbgfbgrlm = new ListFragmenttv();
            ftbgfbgrlm.setArguments(ftbgfbgrlmArgs);
            Bundle ftrf453760lmArgs = new Bundle();
            ftrf453760lmArgs.putString("FRG", "zbg");
            ListFragmenttv ftrf453760lm = new ListFragmenttv();
            ftrf453760lm.setArguments(ftrf453760lmArgs);
            Bundle ftrf3453lmArgs = new Bundle();
            ftrf3453lmArgs.putString("FRG", "zbe");
            ListFragmenttv ftrf3453lm = new ListFragmenttv();
            ftrf3453lm.setArguments(ftrf3453lmArgs);
            Bundle fff5lmArgs = new Bundle();
            fff5lmArgs.putString("FRG", "zba");
            ListFragmenttv fff5lm = new ListFragmenttv();
            fff5lm.setArguments(fff5lmArgs);
            Bundle refbmlmArgs = new Bundle();
            refbmlmArgs.putString("FRG", "zaz");
            ListFragmenttv refbmlm = new ListFragmenttv();
            refbmlm.setArguments(refbmlmArgs);
            Bundle rtmlmArgs = new Bundle();
            rtmlmArgs.putString("FRG", "zau");
            ListFragmenttv rtmlm = new ListFragmenttv();
            rtmlm.setArguments(rtmlmArgs);
            Bundle rfvmlmArgs = new Bundle();
            rfvmlmArgs.putString("FRG", "zat");
            ListFragmenttv rfvmlm = new ListFragmenttv();
            rfvmlm.setArguments(rfvmlmArgs);
            Bundle fklmArgs = new Bundle();
            fklmArgs.putString("FRG", "zar");
            ListFragmenttv fklm = new ListFragmenttv();
            fklm.setArguments(fklmArgs);
            Bundle fuclmArgs = new Bundle();
            fuclmArgs.putString("FRG", "zam");
            ListFragmenttv fuclm = new ListFragmenttv();
            fuclm.setArguments(fuclmArgs);
            Bundle flmArgs = new Bundle();
            flmArgs.putString("FRG", "zal");
            ListFragmenttv flm = new ListFragmenttv();
            flm.setArguments(flmArgs);
            Bundle fkmlmArgs = new Bundle();
            fkmlmArgs.putString("FRG", "ztr");
            ListFragmenttv fkmlm = new ListFragmenttv();
            fkmlm.setArguments(fkmlmArgs);
            Bundle fzcmArgs = new Bundle();
            fzcmArgs.putString("FRG", "zaf");
            ListFragmenttv fzcm = new ListFragmenttv();
            fzcm.setArguments(fzcmArgs);
            Bundle frrfArgs = new Bundle();
            frrfArgs.putString("FRG", "zae");
            ListFragmenttv frrf = new ListFragmenttv();
            frrf.setArguments(frrfArgs);
            Bundle rfcsrArgs = new Bundle();
            rfcsrArgs.putString("FRG", "ir3");
            ListFragmenttv rfcsr = new ListFragmenttv();
            rfcsr.setArguments(rfcsrArgs);
            Bundle rfrfArgs = new Bundle();
            rfrfArgs.putString("FRG", "ir2");
            ListFragmenttv rfrf = new ListFragmenttv();
            rfrf.setArguments(rfrfArgs);
            Bundle rffvArgs = new Bundle();
            rffvArgs.putString("FRG", "ir1");
            ListFragmenttv rffv = new ListFragmenttv();
            rffv.setArguments(rffvArgs);
            // This page ends up with FRG set to "radio", the later of the two values. It is added
            // near the end, at index 124.
            Bundle lArgs = new Bundle();
            lArgs.putString("FRG", "FAV");
            lArgs.putString("FRG", "radio");
            ListFragmenttv l = new ListFragmenttv();
            l.setArguments(lArgs);

            // The last page added, at index 125 of 126, carries FRG "FAV". Its tab title is
            // written as Unicode escapes.
            Bundle llArgs = new Bundle();
            llArgs.putString("FRG", "FAV");
            ListFragmenttv ll = new ListFragmenttv();
            ll.setArguments(llArgs);
            Bundle args = new Bundle();
            args.putString("FRG", "list1");
            ListFragmentf listFragment = new ListFragmentf();
            listFragment.setArguments(args);
            Bundle args2 = new Bundle();
            args2.putString("FRG", "movie");
            args2.putString("FRG", "fun");
            args2.putString("FRG", "music");
            args2.putString("FRG", "news");
            args2.putString("FRG", "sport");
            args2.putString("FRG", "pray");
            args2.putString("FRG", "life");
            args2.putString("FRG", "fashion");
            args2.putString("FRG", "toon");

            ListFragmenttv listFragment2 = new ListFragmenttv();
            listFragment2.setArguments(args2);

            // The adapter works through the activity's support fragment manager.
            // FragmentPagerAdapter can therefore reuse a page it has already attached for a
            // position instead of calling getItem again.
            final Adapter adapter = new Adapter(getSupportFragmentManager());
            // This first call fills index 0, and each later call takes the next index. Reordering,
            // adding or removing calls moves tabs and changes which page setCurrentItem lands on.
            adapter.addFragment(fr, "یمن");
            adapter.addFragment(f, "کوزوو");
            adapter.addFragment(v, "ویتنام");
            adapter.addFragment(vx, "ونوزوئلا");
            adapter.addFragment(ff, "ازبکستان");
            adapter.addFragment(fx, "اوروگوئه");
            adapter.addFragment(fs, "آمریکا");
            adapter.addFragment(fz, "اکراین");
            adapter.addFragment(fsz, "انگلیس");
            adapter.addFragment(fsx, "تایوان");

            adapter.addFragment(fsv, "تونس");
            adapter.addFragment(fst, "ترکنستان");
            adapter.addFragment(fsb, "تایلند");
            adapter.addFragment(fpl, "سوریه");
            adapter.addFragment(fsh, "السالوادور");
            adapter.addFragment(fsj, "سومالی");
            adapter.addFragment(fml, "سن مارینو");
            adapter.addFragment(ful, "اسلواکی");
            adapter.addFragment(fsn, "اسلوونی");
            adapter.addFragment(fyl, "سنگاپور");
            adapter.addFragment(fut, "سوئد");
            adapter.addFragment(fyt, "سودان");
            adapter.addFragment(fsrt, "آفریقای جنوبی");
            adapter.addFragment(fkn, "رواندا");
            adapter.addFragment(fmk, "روسیه");
            adapter.addFragment(fjk, "صربستان");

            adapter.addFragment(ffo, "رومانی");
            adapter.addFragment(fol, "قطر");
            adapter.addFragment(fiol, "پرتغال");
            adapter.addFragment(fpsj, "فلسطین");
            adapter.addFragment(fmpl, "پورتوریکو");
            adapter.addFragment(fpol, "لهستان");
            adapter.addFragment(fspl, "پاکستان");
            adapter.addFragment(fpnl, "فلیپین");
            adapter.addFragment(fmbl, "پرو");
            adapter.addFragment(fppp, "پاناما");

            adapter.addFragment(fizm, "عمان");
            adapter.addFragment(fzub, "نیوزلند");
            adapter.addFragment(fplm, "نروژ");
            adapter.addFragment(fpozlm, "هلند");
            adapter.addFragment(ft2lm, "نیکاراگوئه");
            adapter.addFragment(ft3lm, "نجریه");
            adapter.addFragment(ft4lm, "موزامبیک");
            adapter.addFragment(ft5lm, "مالزی");
            adapter.addFragment(ft6lm, "مکزیک");
            adapter.addFragment(ft7lm, "مالدیو");

            adapter.addFragment(ft8lm, "مالت");
            adapter.addFragment(ft9lm, "ماکائو");
            adapter.addFragment(ftaa1lm, "میانمار");
            adapter.addFragment(ftbb1lm, "مقدونیه");
            adapter.addFragment(ftfb1lm, "مولداوی");
            adapter.addFragment(ft4b1lm, "مراکش");
            adapter.addFragment(ft4dc1lm, "لیبی");
            adapter.addFragment(ftds1lm, "لتونی");
            adapter.addFragment(ftrf1lm, "لوکزامبورگ");
            adapter.addFragment(ftzc1lm, "سریلانکا");

            adapter.addFragment(ftbgb1lm, "لبنان");
            adapter.addFragment(ftvrf1lm, "لائوس");
            adapter.addFragment(ftvff1lm, "قزاقستان");
            adapter.addFragment(ftvdf1lm, "کویت");
            adapter.addFragment(ftvsdf1lm, "کره جنوبی");
            adapter.addFragment(ftvdr1lm, "سنت کیتس");
            adapter.addFragment(ftgdfg1lm, "کامبوج");
            adapter.addFragment(ftfhgj1lm, "قرقیزستان");
            adapter.addFragment(ftghrtdj1lm, "کنیا");

            adapter.addFragment(ftfjsr1lm, "\u0670ژاپن");
            adapter.addFragment(ftrhj1lm, "اردن");
            adapter.addFragment(fthd2lm, "جامئیکا");
            adapter.addFragment(ftgrt2lm, "ایتالیا");
            adapter.addFragment(fthnrt2lm, "ایسلند");
            adapter.addFragment(ftgbfg2lm, "عراق");
            adapter.addFragment(ftgbdfg3lm, "هند");
            adapter.addFragment(ftdgb2b3lm, "اسرائیل");
            adapter.addFragment(ftutyd2b3lm, "ایرلند");

            adapter.addFragment(fthbfgb2b3lm, "اندونزی");
            adapter.addFragment(ftthn2b3lm, "مجارستان");
            adapter.addFragment(ftsdr3b3lm, "هائیتی");
            adapter.addFragment(ftfdfg2b3lm, "کرواسی");
            adapter.addFragment(fteg23b3lm, "هندوراس");
            adapter.addFragment(ftbgrs23b3lm, "هنگ کنگ");

            adapter.addFragment(ftderf23b3lm, "گویان");
            adapter.addFragment(ftverf23b3lm, "یونان");
            adapter.addFragment(ftrefr23b3lm, "گینه");
            adapter.addFragment(ftvdf3b3lm, "غنا");

            adapter.addFragment(ft4dsb3b3lm, "جورجیا");
            adapter.addFragment(ftvbf433b3lm, "فرانسه");
            adapter.addFragment(fdrb43b3lm, "فنلاند");
            adapter.addFragment(ftfg534b3lm, "اسپانیا");
            adapter.addFragment(ftfgbf34b3lm, "انگلیس");

            adapter.addFragment(ftht4348b3lm, "مصر");
            adapter.addFragment(fthn4544b3lm, "استونی");
            adapter.addFragment(fthf54428b3lm, "اکوادور");
            adapter.addFragment(fthnr345b3lm, "الجزایر");
            adapter.addFragment(fsbe432b3lm, "دومنیکن");
            adapter.addFragment(fghju43b3lm, "دانمارک");

            adapter.addFragment(ftfdg34b3lm, "آلمان");
            adapter.addFragment(ftfd34b3lm, "چک");
            adapter.addFragment(fdh454b3lm, "قبرس");
            adapter.addFragment(ftgrf563b3lm, "کوبا");
            adapter.addFragment(ftfgbr34b3lm, "کاستا ریکا");
            adapter.addFragment(fthnt45b3lm, "کلمبیا");

            adapter.addFragment(fet43b3lm, "ساحل عاج");
            adapter.addFragment(ftt5t35btlm, "سوئیس");
            adapter.addFragment(ftevgv5653lm, "کنگو");
            adapter.addFragment(fdfdf533lm, "کانادا");

            adapter.addFragment(ftrbrgtlm, "بوروندی");
            adapter.addFragment(ftgertlm, "برزیل");
            adapter.addFragment(ftfbrbrtlm, "بولیوی");
            adapter.addFragment(ftbgfbgrlm, "بحرین");
            adapter.addFragment(ftrf453760lm, "بلغارستان");

            adapter.addFragment(ftrf3453lm, "بلژیک");
            adapter.addFragment(fff5lm, "بوسنی");
            adapter.addFragment(refbmlm, "آذربایجان");

            adapter.addFragment(rtmlm, "استرالیا");

            adapter.addFragment(rfvmlm, "اتریش");
            adapter.addFragment(fklm, "آرژانتین");
            adapter.addFragment(fuclm, "ارمنستان");
            adapter.addFragment(flm, "آلبانی");
            adapter.addFragment(fkmlm, "ترکیه");

            adapter.addFragment(fzcm, "افغانستان");
            adapter.addFragment(frrf, "امارات");

            // These five are the final pages, at indices 121 to 125 in the order shown.
            adapter.addFragment(rfcsr, "استانی");
            adapter.addFragment(rfrf, "سراسری");
            adapter.addFragment(rffv, "برون مرزی");
            adapter.addFragment(l, " رادیو ");
            adapter.addFragment(ll, "\u2764\ufe0f");

            // The adapter must be attached before setCurrentItem, or the pager has no pages to
            // select from.
            viewPager.setAdapter(adapter);
            // With 126 pages indexed 0 to 125, counting back from ll at 125 and l at 124 gives
            // rffv at 123, the page whose FRG is "ir1". The screen opens there instead of on the
            // first tab. ViewPager clamps an index past the end, so if pages are removed the pager
            // falls back to the last page.
            viewPager.setCurrentItem(123);
    }
        // Set outside the pager check, so the search button gets its listener even without a
        // pager. The lookup of R.id.appbar_search must have succeeded, or this line throws.
        searchButton.setOnClickListener(v -> showSearchDialog());
        // Runs after the pager has its adapter, so one tab is created per page, labelled through
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Opens alert_search_full_tv, fills its list once with the query "ALL", and then refreshes it
     * whenever the spinner selection or the typed text changes. Both listeners capture the same
     * dialog and go through applySearchFilter, so every refresh reloads the list from the database
     * into the same recyclerview.
     */
    public void showSearchDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.alert_search_full_tv, false);
        final MaterialDialog dialog = builder.show();

        final Spinner subjectSpinner = (Spinner) dialog.findViewById(R.id.sp_subjs);
        final EditText searchEdit = (EditText) dialog.findViewById(R.id.et_srch);
        // Fills the list before any listener is attached, so it has content before the first
        // selection or keystroke.
        showSubjectList(dialog,"ALL");
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the edit box at the moment of selection, so changing the spinner runs the
                // current text query again.
                applySearchFilter(MainActivityTV.this, dialog, subjectSpinner, searchEdit.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            // afterTextChanged and beforeTextChanged are left empty because only onTextChanged
            // triggers a refresh.
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // s is the full current text after the edit, not just the changed part. Clearing
                // the box passes an empty string, not "ALL".
                applySearchFilter(MainActivityTV.this, dialog, subjectSpinner, s.toString());
            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.n1:
                showCategoryDialog("فیلم و سریال","movie");
                return true;
            case R.id.n2:
                showCategoryDialog("موزیک","music");
                return true;
            case R.id.n3:
                showCategoryDialog("کارتون","toon");
                return true;
            case R.id.n4:
                showCategoryDialog("ورزشی","sport");
                return true;
            case R.id.n5:
                showCategoryDialog("خبری","news");
                return true;
            case R.id.n6:
                showCategoryDialog("مستند و آموزشی","life");
                return true;
            case R.id.n7:
                showCategoryDialog("مذهبی","pray");
                return true;
            case R.id.n8:
                showCategoryDialog("سرگرمی","fun");
                return true;
            case R.id.n9:
                showCategoryDialog("مد و فشن","fashion");
                return true;
            default:
                return false;
        }

    }

    /**
     * Returns true only when ConnectivityManager reports an active network that is connected.
     * getActiveNetworkInfo returns null when there is no default network, which is why the null
     * check comes first. In airplane mode, for example, this returns false and onCreate shows the
     * retry dialog.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Holds pages and tab titles in two parallel lists that addFragment grows together, so index i
     * of fragments pairs with index i of titles. Both lists are public and final: the references
     * cannot change, but their contents can, and editing one without the other breaks the pairing.
     * getItem and getPageTitle throw IndexOutOfBoundsException for a position outside 0 to
     * getCount minus 1.
     */
    public static class Adapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Pages should be added before the adapter is attached to the pager. ViewPager requires
         * notifyDataSetChanged after its count changes, and this method does not call it.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // adsLoaded becomes true only after initAds has created interstitialAd. This guard keeps
        // onResume from touching the field while it is still null.
        if(adsLoaded) {
            // isLoaded stays false until the request started in initAds finishes. An ad is
            // therefore shown only on a resume that comes after loading completes, such as
            // returning from another screen.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    public final void initAds() {
        // Initialises the Mobile Ads SDK with the app id, creates a new interstitial, sets its ad
        // unit and starts loading. The ad unit has to be set before loadAd, so these steps cannot
        // be reordered. Called from onCreate when online and from the retry button, and each call
        // starts a fresh request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Set as soon as the request is sent, not when loading completes. onResume relies on
        // isLoaded to cover that gap.
        adsLoaded = true;
    }
}
