/*
 * Shows one group of rows from DBAdapter as a scrolling card list and turns a tap on a card into
 * an activity or outside intent. onCreateView inflates the RecyclerView, creates the DBAdapter and
 * calls loadFlowers, which picks the query from the fragment's "FRG" argument, fills the flowers
 * list and hands that same list to a new SimpleStringRecyclerViewAdapter. For the "FAV" key,
 * onResume reloads favourites into that list in place, so the adapter, which keeps the reference
 * it was given, sees the new rows. The adapter's bind step reads each row's type to decide what a
 * tap launches.
 */
package ir.renvinex.sami;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    /**
     * Root view returned by onCreateView; the layout fragment_flowers_list must have a
     * RecyclerView as its root, or the cast there throws ClassCastException.
     */
    public RecyclerView recyclerView;
    /**
     * Built anew on each loadFlowers call; onResume calls notifyDataSetChanged on it, so onResume
     * depends on onCreateView having run first.
     */
    public SimpleStringRecyclerViewAdapter adapter;
    /**
     * Created in onCreateView from the hosting activity; each query here is bracketed by open and
     * a close of the adapter or its dbHelper.
     */
    public DBAdapter dbAdapter;
    /**
     * Row list shared with the adapter: loadFlowers replaces the reference and builds a new
     * adapter over it, while onResume mutates the same object so no new adapter is needed.
     */
    public List<Sh_Flower> flowers;

    /**
     * Empty public constructor: the framework recreates fragments through it, so the only
     * per-screen setting comes from the arguments Bundle under "FRG".
     */
    public ListFragment() {
    }

    /**
     * Runs the query chosen by "FRG" and installs a fresh adapter over its rows. The recyclerView
     * parameter, not the field, receives the layout manager and adapter. A key that matches no
     * case leaves flowers as it was, which on the onCreateView path is the empty list made there,
     * so the screen shows no rows.
     */
    public final void loadFlowers(final RecyclerView recyclerView) {
        dbAdapter.open();
        // The argument must be present, since switching on a null String throws
        // NullPointerException; matching is exact and case-sensitive, so "Fav" or " radio" falls
        // through with no query.
        switch (getArguments().getString("FRG")) {
            // The only key served by getFavorites, and the only key onResume refreshes.
            case "FAV":
                flowers = dbAdapter.getFavorites();
                break;
            // Subject keys from "radio" to "life" go to findBySubject unchanged, e.g. "news"
            // queries findBySubject("news").
            case "radio":
                flowers = dbAdapter.findBySubject("radio");
                break;
            case "sport":
                flowers = dbAdapter.findBySubject("sport");
                break;
            case "fashion":
                flowers = dbAdapter.findBySubject("fashion");
                break;
            case "movie":
                flowers = dbAdapter.findBySubject("movie");
                break;
            case "news":
                flowers = dbAdapter.findBySubject("news");
                break;
            case "music":
                flowers = dbAdapter.findBySubject("music");
                break;
            case "fun":
                flowers = dbAdapter.findBySubject("fun");
                break;
            case "toon":
                flowers = dbAdapter.findBySubject("toon");
                break;
            case "pray":
                flowers = dbAdapter.findBySubject("pray");
                break;
            case "life":
                flowers = dbAdapter.findBySubject("life");
                break;
            // The three "ir" keys go to findByCode unchanged, unlike the "z" keys that follow.
            case "ir1":
                flowers = dbAdapter.findByCode("ir1");
                break;
            case "ir2":
                flowers = dbAdapter.findByCode("ir2");
                break;
            case "ir3":
                flowers = dbAdapter.findByCode("ir3");
                break;
            // From here each key is "z" plus two letters, and findByCode receives the key with the
            // leading "z" removed: "zae" queries "ae", "zus" queries "us". Adding a key means
            // writing both strings, the case label with the "z" and the argument without it.
            case "zae":
                flowers = dbAdapter.findByCode("ae");
                break;
            case "zaf":
                flowers = dbAdapter.findByCode("af");
                break;
            case "zal":
                flowers = dbAdapter.findByCode("al");
                break;
            case "zam":
                flowers = dbAdapter.findByCode("am");
                break;
            case "zar":
                flowers = dbAdapter.findByCode("ar");
                break;
            case "zat":
                flowers = dbAdapter.findByCode("at");
                break;
            case "zau":
                flowers = dbAdapter.findByCode("au");
                break;
            case "zaz":
                flowers = dbAdapter.findByCode("az");
                break;
            case "zba":
                flowers = dbAdapter.findByCode("ba");
                break;
            case "zbe":
                flowers = dbAdapter.findByCode("be");
                break;
            case "zbg":
                flowers = dbAdapter.findByCode("bg");
                break;
            case "zbh":
                flowers = dbAdapter.findByCode("bh");
                break;
            case "zbo":
                flowers = dbAdapter.findByCode("bo");
                break;
            case "zbr":
                flowers = dbAdapter.findByCode("br");
                break;
            case "zby":
                flowers = dbAdapter.findByCode("by");
                break;
            case "zca":
                flowers = dbAdapter.findByCode("ca");
                break;
            case "zcd":
                flowers = dbAdapter.findByCode("cd");
                break;
            case "zch":
                flowers = dbAdapter.findByCode("ch");
                break;
            case "zci":
                flowers = dbAdapter.findByCode("ci");
                break;
            case "zco":
                flowers = dbAdapter.findByCode("co");
                break;
            case "zcr":
                flowers = dbAdapter.findByCode("cr");
                break;
            case "zcu":
                flowers = dbAdapter.findByCode("cu");
                break;
            case "zcy":
                flowers = dbAdapter.findByCode("cy");
                break;
            case "zcz":
                flowers = dbAdapter.findByCode("cz");
                break;
            case "zde":
                flowers = dbAdapter.findByCode("de");
                break;
            case "zdk":
                flowers = dbAdapter.findByCode("dk");
                break;
            // Same rule even where the remaining letters spell a Java keyword: "zdo" queries the
            // plain string "do".
            case "zdo":
                flowers = dbAdapter.findByCode("do");
                break;
            case "zdz":
                flowers = dbAdapter.findByCode("dz");
                break;
            case "zec":
                flowers = dbAdapter.findByCode("ec");
                break;
            case "zee":
                flowers = dbAdapter.findByCode("ee");
                break;
            case "zeg":
                flowers = dbAdapter.findByCode("eg");
                break;
            case "zen":
                flowers = dbAdapter.findByCode("en");
                break;
            case "zes":
                flowers = dbAdapter.findByCode("es");
                break;
            case "zfi":
                flowers = dbAdapter.findByCode("fi");
                break;
            case "zfr":
                flowers = dbAdapter.findByCode("fr");
                break;
            case "zge":
                flowers = dbAdapter.findByCode("ge");
                break;
            case "zgh":
                flowers = dbAdapter.findByCode("gh");
                break;
            case "zgq":
                flowers = dbAdapter.findByCode("gq");
                break;
            case "zgr":
                flowers = dbAdapter.findByCode("gr");
                break;
            case "zgy":
                flowers = dbAdapter.findByCode("gy");
                break;
            case "zhk":
                flowers = dbAdapter.findByCode("hk");
                break;
            case "zhn":
                flowers = dbAdapter.findByCode("hn");
                break;
            case "zhr":
                flowers = dbAdapter.findByCode("hr");
                break;
            case "zht":
                flowers = dbAdapter.findByCode("ht");
                break;
            case "zhu":
                flowers = dbAdapter.findByCode("hu");
                break;
            case "zid":
                flowers = dbAdapter.findByCode("id");
                break;
            case "zie":
                flowers = dbAdapter.findByCode("ie");
                break;
            case "zil":
                flowers = dbAdapter.findByCode("il");
                break;
            case "zin":
                flowers = dbAdapter.findByCode("in");
                break;
            case "ziq":
                flowers = dbAdapter.findByCode("iq");
                break;
            case "zis":
                flowers = dbAdapter.findByCode("is");
                break;
            case "zit":
                flowers = dbAdapter.findByCode("it");
                break;
            case "zjm":
                flowers = dbAdapter.findByCode("jm");
                break;
            case "zjo":
                flowers = dbAdapter.findByCode("jo");
                break;
            case "zjp":
                flowers = dbAdapter.findByCode("jp");
                break;
            case "zke":
                flowers = dbAdapter.findByCode("ke");
                break;
            case "zkg":
                flowers = dbAdapter.findByCode("kg");
                break;
            case "zkh":
                flowers = dbAdapter.findByCode("kh");
                break;
            case "zkn":
                flowers = dbAdapter.findByCode("kn");
                break;
            case "zkr":
                flowers = dbAdapter.findByCode("kr");
                break;
            case "zkw":
                flowers = dbAdapter.findByCode("kw");
                break;
            case "zkz":
                flowers = dbAdapter.findByCode("kz");
                break;
            case "zla":
                flowers = dbAdapter.findByCode("la");
                break;
            case "zlb":
                flowers = dbAdapter.findByCode("lb");
                break;
            case "zlk":
                flowers = dbAdapter.findByCode("lk");
                break;
            case "zlu":
                flowers = dbAdapter.findByCode("lu");
                break;
            case "zlv":
                flowers = dbAdapter.findByCode("lv");
                break;
            case "zly":
                flowers = dbAdapter.findByCode("ly");
                break;
            case "zma":
                flowers = dbAdapter.findByCode("ma");
                break;
            case "zmd":
                flowers = dbAdapter.findByCode("md");
                break;
            case "zmk":
                flowers = dbAdapter.findByCode("mk");
                break;
            case "zmm":
                flowers = dbAdapter.findByCode("mm");
                break;
            case "zmo":
                flowers = dbAdapter.findByCode("mo");
                break;
            case "zmt":
                flowers = dbAdapter.findByCode("mt");
                break;
            case "zmv":
                flowers = dbAdapter.findByCode("mv");
                break;
            case "zmx":
                flowers = dbAdapter.findByCode("mx");
                break;
            case "zmy":
                flowers = dbAdapter.findByCode("my");
                break;
            case "zmz":
                flowers = dbAdapter.findByCode("mz");
                break;
            case "zng":
                flowers = dbAdapter.findByCode("ng");
                break;
            case "zni":
                flowers = dbAdapter.findByCode("ni");
                break;
            case "znl":
                flowers = dbAdapter.findByCode("nl");
                break;
            case "zno":
                flowers = dbAdapter.findByCode("no");
                break;
            case "znz":
                flowers = dbAdapter.findByCode("nz");
                break;
            case "zom":
                flowers = dbAdapter.findByCode("om");
                break;
            case "zpa":
                flowers = dbAdapter.findByCode("pa");
                break;
            case "zpe":
                flowers = dbAdapter.findByCode("pe");
                break;
            case "zph":
                flowers = dbAdapter.findByCode("ph");
                break;
            case "zpk":
                flowers = dbAdapter.findByCode("pk");
                break;
            case "zpl":
                flowers = dbAdapter.findByCode("pl");
                break;
            case "zpr":
                flowers = dbAdapter.findByCode("pr");
                break;
            case "zps":
                flowers = dbAdapter.findByCode("ps");
                break;
            case "zpt":
                flowers = dbAdapter.findByCode("pt");
                break;
            case "zqa":
                flowers = dbAdapter.findByCode("qa");
                break;
            case "zro":
                flowers = dbAdapter.findByCode("ro");
                break;
            case "zrs":
                flowers = dbAdapter.findByCode("rs");
                break;
            case "zru":
                flowers = dbAdapter.findByCode("ru");
                break;
            case "zrw":
                flowers = dbAdapter.findByCode("rw");
                break;
            case "zsa":
                flowers = dbAdapter.findByCode("sa");
                break;
            case "zsd":
                flowers = dbAdapter.findByCode("sd");
                break;
            case "zse":
                flowers = dbAdapter.findByCode("se");
                break;
            case "zsg":
                flowers = dbAdapter.findByCode("sg");
                break;
            case "zsi":
                flowers = dbAdapter.findByCode("si");
                break;
            case "zsk":
                flowers = dbAdapter.findByCode("sk");
                break;
            case "zsm":
                flowers = dbAdapter.findByCode("sm");
                break;
            case "zso":
                flowers = dbAdapter.findByCode("so");
                break;
            case "zsv":
                flowers = dbAdapter.findByCode("sv");
                break;
            case "zsy":
                flowers = dbAdapter.findByCode("sy");
                break;
            case "zth":
                flowers = dbAdapter.findByCode("th");
                break;
            case "ztm":
                flowers = dbAdapter.findByCode("tm");
                break;
            case "ztn":
                flowers = dbAdapter.findByCode("tn");
                break;
            case "ztr":
                flowers = dbAdapter.findByCode("tr");
                break;
            case "ztw":
                flowers = dbAdapter.findByCode("tw");
                break;
            case "zuk":
                flowers = dbAdapter.findByCode("uk");
                break;
            case "zur":
                flowers = dbAdapter.findByCode("ur");
                break;
            case "zus":
                flowers = dbAdapter.findByCode("us");
                break;
            case "zuy":
                flowers = dbAdapter.findByCode("uy");
                break;
            case "zuz":
                flowers = dbAdapter.findByCode("uz");
                break;
            case "zve":
                flowers = dbAdapter.findByCode("ve");
                break;
            case "zvn":
                flowers = dbAdapter.findByCode("vn");
                break;
            case "zxk":
                flowers = dbAdapter.findByCode("xk");
                break;
            // Last case; there is no default branch, so any other key reaches the close below with
            // flowers unchanged.
            case "zye":
                flowers = dbAdapter.findByCode("ye");
                break;
        }

        // Closed before the adapter is built, so the adapter works only from the in-memory list
        // and never touches the database.
        dbAdapter.close();
        // A new LinearLayoutManager, vertical by default, is set on every call and replaces any
        // earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // getActivity() supplies the theme for the row background and the resources for row
        // images; the adapter constructor calls getTheme() on it, so a null activity throws
        // NullPointerException there.
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), flowers);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // Keeps flowers non-null before the query; loadFlowers replaces it for every listed key
        // and keeps it only when the key matches no case.
        flowers = new ArrayList<>();
        dbAdapter = new DBAdapter(this.getActivity());
        // Rows are loaded synchronously on the main thread before the view is returned, so the
        // list has data when first laid out.
        loadFlowers(recyclerView);
        return recyclerView;
    }

    /**
     * Only the "FAV" key reloads here; other keys keep the rows from onCreateView until the view
     * is recreated. Because onResume follows onCreateView, the first display of favourites runs
     * getFavorites twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Calls equals on the argument, so a missing "FRG" throws NullPointerException here as
        // well.
        if (getArguments().getString("FRG").equals("FAV")) {
            dbAdapter.open();
            // Clear and refill rather than reassign: the adapter holds this same list object, so
            // assigning a new list here would leave the adapter showing the old rows.
            flowers.clear();
            for (Sh_Flower element : dbAdapter.getFavorites()) {
                flowers.add(element);
            }
            // Full rebind; every visible row's click listener is rebuilt with its current
            // position.
            adapter.notifyDataSetChanged();
            dbAdapter.dbHelper.close();
        }
    }

    /**
     * Binds Sh_Flower rows to list_item cards and routes taps by each row's type. It keeps the
     * list it is given rather than copying it, so callers change rows by mutating that list and
     * then calling a notify method.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
        /**
         * Scratch holder for the single theme lookup in the constructor; backgroundRes keeps the
         * resolved id so every row reuses it.
         */
        public final TypedValue typedValue = new TypedValue();
        public int backgroundRes;

        public List<Sh_Flower> flowers;
        /**
         * Used in onBindViewHolder to turn image names into drawable ids from this context's
         * package.
         */
        public Context context;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            // With resolveRefs true the lookup follows references to the final resource; if the
            // theme lacks the attribute, resourceId stays 0 and setBackgroundResource(0) in
            // onCreateViewHolder clears the row background.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            backgroundRes = typedValue.resourceId;
            flowers = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(backgroundRes);

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list; after the list is mutated, RecyclerView only asks
            // again once a notify method is called.
            return flowers.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Caches the row's getId() value on the holder; each launch below sends it as the
            // "flower_name" extra.
            holder.flowerName = flowers.get(position).getId();
            holder.titleView.setText(flowers.get(position).getName());
            holder.subtitleView.setText(flowers.get(position).getDescription());
            // The listener is rebuilt on each bind and looks the row up again by the position
            // captured here, so a tap uses whatever row sits at that index at tap time.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch on getType(): 0 and any value other than 1 to 4 open
                    // DetailActivity, 1 opens RadioActivity, 3 shows a two-button dialog, 4 hands
                    // the link to a YouTube app or page.
                    if (flowers.get(position).getType() == 0) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("flower_name", holder.flowerName);

                        context.startActivity(intent);
                    } else if (flowers.get(position).getType() == 1) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, RadioActivity.class);
                        intent.putExtra("flower_name", holder.flowerName);

                        context.startActivity(intent);
                    } else if (flowers.get(position).getType() == 2) {
                        // type 2 opens nothing
                    } else if (flowers.get(position).getType() == 3) {
                        // The positive button opens DetailActivityWeb with the row id; the
                        // negative button decodes the stored link and sends it as an ACTION_VIEW
                        // intent. Backing out of the dialog launches nothing.
                        final Context context = v.getContext();
                        new AlertDialog.Builder(context)
                                .setMessage("پخش شبکه از طریق وب سایت")
                                .setPositiveButton("مرورگر داخلی", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Context context = v.getContext();
                                        Intent intent = new Intent(context, DetailActivityWeb.class);
                                        intent.putExtra("flower_name", holder.flowerName);

                                        context.startActivity(intent);

                                    }
                                })
                                .setNegativeButton("مرورگر گوشی", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The stored link is layered: one Android Base64 decode,
                                        // then two Base64.decode passes. Only after all three
                                        // is it read as a URI string. Base64.decode throws
                                        // IllegalArgumentException on malformed input, and nothing
                                        // here catches it.
                                        byte[] data = Base64.decode(flowers.get(position).getLink(), Base64.DEFAULT);
                                        byte[] data1 = Base64.decode(data, Base64.DEFAULT);
                                        byte[] data2 = Base64.decode(data1, Base64.DEFAULT);
                                        String link = new String(data2);
                                        // Implicit intent: the system picks an app that handles
                                        // the decoded URI; startActivity is not wrapped, so
                                        // ActivityNotFoundException propagates if none does.
                                        Intent browserIntent = new Intent();
                                        browserIntent.setAction(Intent.ACTION_VIEW);
                                        Uri uri = Uri.parse(link);
                                        browserIntent.setData(uri);
                                        context.startActivity(browserIntent);

                                    }
                                }).show();

                    } else if (flowers.get(position).getType() == 4) {
                        Context context = v.getContext();
                        StringBuilder appLink = new StringBuilder("vnd.youtube:");
                        appLink.append(flowers.get(position).getLink());

                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink.toString()));
                        StringBuilder webLink = new StringBuilder("http://www.youtube.com/watch?v=");
                        webLink.append(flowers.get(position).getLink());


                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink.toString()));
                        // The app scheme is tried first; only when no activity handles it does
                        // ActivityNotFoundException switch to the web page, and a failure there is
                        // not caught.
                        try {
                            context.startActivity(appIntent);
                        } catch (ActivityNotFoundException ex) {
                            context.startActivity(webIntent);
                        }
                    } else {
                        // Same launch as type 0.
                        Context context = v.getContext();
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("flower_name", holder.flowerName);

                        context.startActivity(intent);

                    }


                    // Runs after every branch, including type 2 and the dialog case, where it runs
                    // as soon as the dialog is shown. The row's root view is disabled and
                    // re-enabled 1000 ms later; the click listener itself is on cardView.
                    holder.view.setEnabled(false);
                    // new Handler() binds to the current thread's looper, the main thread here, so
                    // the re-enable runs on the UI thread. The Runnable holds the holder, so a
                    // recycled holder is re-enabled whichever row it shows by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.view.setEnabled(true);
                        }
                    }, 1000);
                }
            });
            // Looks up a drawable whose resource name equals getImage(); getIdentifier returns 0
            // when there is none, and that 0 is what Glide is given.
            int p = context.getResources().getIdentifier(flowers.get(position).getImage(), "drawable", context.getPackageName());
            Glide.with(holder.avatarView.getContext()).load(p).into(holder.avatarView);

        }

        /**
         * Caches the four child views of list_item by id so binding does not search the tree each
         * time; flowerName is the only mutable field and is rewritten on every bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView subtitleView;
            public final ImageView avatarView;
            public final CardView cardView;
            public final View view;
            public int flowerName;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                avatarView = view.findViewById(R.id.avatar);
                titleView = view.findViewById(R.id.text1);
                subtitleView = view.findViewById(R.id.text2);
                cardView = view.findViewById(R.id.card1);
            }

            @Override
            public String toString() {
                // Appends a quote and the title text to the default holder description.
                return super.toString() + " '" + titleView.getText();
            }

        }



    }
}
