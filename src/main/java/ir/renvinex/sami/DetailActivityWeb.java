/*
 * Shows one stored entry in an embedded web view. onCreate loads the entry from the database by
 * the int extra "flower_name", decodes its stored link into url, and loads that page with AgentWeb
 * inside the layout's container. The app-bar buttons reuse the same entry and url to toggle its
 * favorite flag, go back, open url in an outside app, or share a text naming the entry. The pause,
 * resume and destroy callbacks forward to AgentWeb so the page follows the screen's lifecycle.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import ir.renvinex.itvnew.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivityWeb extends AppCompatActivity {
    public DBAdapter dbAdapter;
    public Sh_Flower flower;
    public String url;

    public ImageView meButton, searchButton, shareButton, webButton;
    public LinearLayout webContainer;
    public FloatingActionButton fab;
    public AgentWeb agentWeb;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailweb);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        // The entry id travels under the key "flower_name"; when the extra is missing, the lookup
        // uses id 0.
        int flowerId=intent.getIntExtra("flower_name", 0);
        dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        flower = dbAdapter.getFlowerById(flowerId);
        // The database is closed as soon as the one lookup is done; the favorite button reopens it
        // for each toggle.
        dbAdapter.database.close();

        Toast.makeText(this, "لطفا کمی صبر کنید!!!", Toast.LENGTH_SHORT).show();

        // the stored link is Base64 text that is decoded twice more
        url=new String(Base64.decode(Base64.decode(Base64.decode(flower.getLink(), 0), 0), 0));

        meButton = (ImageView) findViewById(R.id.appbar_me);
        searchButton = (ImageView) findViewById(R.id.appbar_search);
        shareButton = (ImageView) findViewById(R.id.appbar_share);
        webButton = (ImageView)findViewById(R.id.appbar_web);

        webContainer = (LinearLayout)findViewById(R.id.mLinearLayout);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        if (flower.getFavorite() == 1)
            meButton.setImageResource(R.drawable.ic_favz);
        else
            meButton.setImageResource(R.drawable.ic_favzb);

        TextView titleView = (TextView) findViewById(R.id.textViewz);
        titleView.setText(flower.getName());

        // Finishes this screen and starts a new one with the same entry id, which runs onCreate
        // again and so reloads the page from scratch.
        fab.setOnClickListener((final View v) -> {
                finish();
                final Context context = v.getContext();
                Intent intent1 = new Intent(context, DetailActivityWeb.class);
                intent1.putExtra("flower_name", flower.getId());
                context.startActivity(intent1);
        });

        meButton.setOnClickListener((View v) -> {

                // Each tap flips the stored flag between 1 and 0: with flag 1 the icon becomes
                // ic_favzb and 0 is written back, otherwise the reverse happens, and the database
                // is closed again afterwards.
                dbAdapter.open();
                if (flower.getFavorite() == 1) {
                    meButton.setImageResource(R.drawable.ic_favzb);
                    flower.setFavorite(0);
                    dbAdapter.updateFavorite(flower);
                    Toast.makeText(getApplicationContext(),
                            "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                } else {
                    meButton.setImageResource(R.drawable.ic_favz);
                    flower.setFavorite(1);
                    dbAdapter.updateFavorite(flower);
                    Toast.makeText(getApplicationContext(),
                            "به لیست علاقه مندی ها اضافه شد", Toast.LENGTH_SHORT).show();
                }
                dbAdapter.database.close();
        });

        searchButton.setOnClickListener((View v) -> {
            // Acts as back navigation rather than opening a search.
            onBackPressed();
        });
        
        webButton.setOnClickListener((View v) -> {
            // Hands the decoded url to whatever outside app handles ACTION_VIEW for it, instead of
            // the embedded view.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        
        shareButton.setOnClickListener((View v) -> {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text puts the entry's name between fixed phrases and adds a channel
                // handle and a store link; the chooser lets the user pick the receiving app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder()
                        .append("بدو ").append(flower.getName())
                        .append(" رو در اپ زیر تماشا کن\n")
                        .append("\ntelegram: @exampleapp")
                        .append("\n")
                        .append("\ndownload: https://play.google.com/store/apps/details?id=com.example.livetv")
                        .toString());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
                startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
        });

        // Builds the web view inside webContainer with -1 for width and height, meaning match
        // parent. DISALLOW keeps pages from opening other apps, and the chain ends by loading url.
        agentWeb =
                AgentWeb.with(this)
                        .setAgentWebParent(webContainer,new LinearLayout.LayoutParams(-1,-1))
                        .useDefaultIndicator()
                        .setMainFrameErrorView(R.layout.agentweb_error_pages, -1)
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                        .interceptUnkownUrl()
                        .createAgentWeb()
                        .ready()
                        .go(url);
    }

    @Override
    public void onDestroy() {
        // Each lifecycle callback forwards to AgentWeb before calling the super method, so the web
        // view is paused, resumed or destroyed along with the screen; this relies on agentWeb
        // having been built in onCreate.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
