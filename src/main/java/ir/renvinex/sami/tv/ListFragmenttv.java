/*
 * Shows a three-column grid of entries read through DBAdapter and opens a screen chosen by each
 * entry's type when its card is tapped. onCreateView builds the RecyclerView, and loadFlowers uses
 * the "FRG" argument to pick a favorites, subject or code query. It then wraps the resulting list
 * in SimpleStringRecyclerViewAdapter. The fragment and the adapter share that one list object, so
 * onResume can refill it in place for the "FAV" key and notify the adapter. The adapter binds
 * name, description and a drawable looked up by name, and a tap sends the entry id as the
 * "flower_name" extra.
 */
package ir.renvinex.sami.tv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.DBAdapter;
import ir.renvinex.sami.DetailActivity;
import ir.renvinex.sami.DetailActivityWeb;
import ir.renvinex.sami.Sh_Flower;
import ir.renvinex.sami.lib.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class ListFragmenttv extends Fragment {

    /**
     * Root view of the fragment, inflated straight from the layout, so the layout's top element
     * must be a RecyclerView.
     */
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView before loadFlowers runs, and opened and closed around each query.
     */
    public DBAdapter dbAdapter;
    /**
     * After loadFlowers this is the same list object the adapter holds, which is why onResume
     * mutates it rather than reassigning it.
     */
    public List<Sh_Flower> flowers;
    /**
     * Set only at the end of loadFlowers, and onResume relies on it being non-null.
     */
    public SimpleStringRecyclerViewAdapter adapter;

    /**
     * Inflates the grid, creates the database adapter and loads data synchronously on the calling
     * thread before the view is returned.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Set the adapter
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // Starts as an empty list, so a "FRG" value that matches no case in loadFlowers leaves the
        // grid empty instead of null.
        flowers = new ArrayList<>();
        dbAdapter = new DBAdapter(getActivity());
        // Must come after dbAdapter is assigned, because loadFlowers opens it straight away.
        loadFlowers(recyclerView);
        return recyclerView;
    }




    /**
     * For the "FAV" key, reloads favorites each time the fragment resumes, so entries changed on
     * another screen show up on return; other keys keep what onCreateView loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        //favorite fragment load based on favorite state
        if (getArguments().getString("FRG").equals("FAV")) {
            // Opened again here because loadFlowers closed the adapter after its first query.
            dbAdapter.open();
            // Clearing and refilling the existing list keeps the adapter pointing at the same
            // object; assigning a new list to the field would leave the adapter showing stale
            // data.
            flowers.clear();
            // Copies each favorite into the shared list one at a time, so the order is whatever
            // getFavorites returns.
            for (Sh_Flower flower : dbAdapter.getFavorites()) {
                flowers.add(flower);
            }
            // A full refresh is needed because the whole list content may have changed, not just
            // single items.
            adapter.notifyDataSetChanged();
            // Closes through the adapter's helper rather than dbAdapter.close() as loadFlowers
            // does.
            dbAdapter.dbHelper.close();
        }
    }


    /**
     * Replaces the flowers field with the rows for the "FRG" argument, then installs a fresh grid
     * layout and adapter on the given view. The database stays open only for the one query.
     */
    public final void loadFlowers(RecyclerView recyclerView) {
        dbAdapter.open();
        // The key selects both the query method and its parameter; the switch falls to default
        // without a query when the key is unknown.
        switch (getArguments().getString("FRG")) {
            // Only this key reads favorites; onResume repeats this query for the same key.
            case "FAV":
                flowers = dbAdapter.getFavorites();
                break;
            // Subject keys are passed through unchanged, so "radio" queries
            // findBySubject("radio").
            case "radio":
                flowers = dbAdapter.findBySubject("radio");
                break;
            case "movie":
                flowers = dbAdapter.findBySubject("movie");
                break;
            case "music":
                flowers = dbAdapter.findBySubject("music");
                break;
            case "fun":
                flowers = dbAdapter.findBySubject("fun");
                break;
            case "news":
                flowers = dbAdapter.findBySubject("news");
                break;
            case "toon":
                flowers = dbAdapter.findBySubject("toon");
                break;
            case "sport":
                flowers = dbAdapter.findBySubject("sport");
                break;
            case "pray":
                flowers = dbAdapter.findBySubject("pray");
                break;
            case "life":
                flowers = dbAdapter.findBySubject("life");
                break;
            case "fashion":
                flowers = dbAdapter.findBySubject("fashion");
                break;
            // These three keys go to findByCode exactly as written, with no prefix removed.
            case "ir1":
                flowers = dbAdapter.findByCode("ir1");
                break;
            case "ir2":
                flowers = dbAdapter.findByCode("ir2");
                break;
            case "ir3":
                flowers = dbAdapter.findByCode("ir3");
                break;
            // From here on each key is "z" followed by a two-letter code, and the code without the
            // "z" is passed. For example "ztr" calls findByCode("tr") and "zde" calls
            // findByCode("de"). A new entry needs both its case label and its matching argument.
            case "ztr":
                flowers = dbAdapter.findByCode("tr");
                break;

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


                case "zye":
                flowers = dbAdapter.findByCode("ye");
                break;


            // Unmatched keys keep the list already in the field, which on first load is the empty
            // list from onCreateView.
            default:
                break;
        }
        // Closed before the adapter is built, so binding works only on the list already in memory.
        dbAdapter.close();
        // Sets a grid with a span count of three, so each row holds up to three cards.
        recyclerView.setLayoutManager(new RtlGridLayoutManager(recyclerView.getContext(), 3));
        // The adapter keeps this exact list reference, and onResume depends on that when it
        // refills the list.
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), flowers);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds Sh_Flower entries to cards and routes each tap by the entry's type to an activity, the
     * YouTube app or nothing.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * Reused buffer for resolving a theme attribute once in the constructor.
         */
        public final TypedValue typedValue = new TypedValue();
        /**
         * Resource id of the theme's selectable background, applied to every inflated item view.
         */
        public int backgroundResId;
        public List<Sh_Flower> flowers;
        /**
         * Used for the drawable lookup by name in onBindViewHolder; it needs the app's package
         * name and resources.
         */
        public Context context;


        /**
         * Caches the child views of one list_item_tv card so binding does not search the view tree
         * again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public final ImageView avatar;
            public final TextView title;
            public final TextView subtitle;
            public final CardView card;
            /**
             * Holds the bound entry's getId() value, not a name, and is sent as the "flower_name"
             * extra.
             */
            public int flowerName;

            public ViewHolder(View view) {
                super(view);
                rootView = view;
                avatar = (ImageView) view.findViewById(R.id.avatar);
                title = (TextView) view.findViewById(R.id.text1);
                // This id comes from the androidx.media R class rather than the app's own, so the
                // layout must use that id for the subtitle text.
                subtitle = (TextView) view.findViewById(androidx.media.R.id.text2);
                card = (CardView) view.findViewById(R.id.card1);
            }

            /**
             * Adds the current title text to the default description, which helps when logging
             * holders.
             */
            @Override
            public String toString() {
                return super.toString() + " '" + title.getText();
            }
        }


        /**
         * Requires a themed context, because it reads a theme attribute at construction time.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {

            // Resolves the attribute with reference resolution on, so resourceId holds the
            // drawable behind it.
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, typedValue, true);
            backgroundResId = typedValue.resourceId;
            // Stored by reference with no copy, so changes the fragment makes to the list show
            // here after a notify call.
            flowers = items;
            this.context = context;
        }

        /**
         * There is one view type only, so viewType is ignored.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent);
        }

        public ViewHolder createItemView(ViewGroup parent) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_tv, parent, false);
            // Gives each item the theme's pressed and focused background found in the constructor.
            view.setBackgroundResource(backgroundResId);

            return new ViewHolder(view);
        }

        /**
         * Fills the holder from the entry at position and attaches a click handler that reads the
         * same position again at tap time.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Stored on the holder so the click handler sends the id of the entry bound last.
            holder.flowerName = flowers.get(position).getId();
            holder.title.setText(flowers.get(position).getName());
            holder.subtitle.setText(flowers.get(position).getDescription());
            // The listener is on the card, not the root view, so taps outside the card do nothing.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type 0 opens DetailActivitytv, type 1 RadioActivityTv, type 2 nothing, type
                    // 3 DetailActivityWeb and type 4 YouTube. Any other value opens
                    // DetailActivity.
                    if (flowers.get(position).getType()==0) {
                        Context context = v.getContext();
                        // Every activity branch passes only the entry id, so the target screen
                        // must load the entry itself.
                        Intent intent = new Intent(context, DetailActivitytv.class);
                        intent.putExtra("flower_name", holder.flowerName);
                        context.startActivity(intent);
                    } else if (flowers.get(position).getType()==1) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, RadioActivityTv.class);
                        intent.putExtra("flower_name", holder.flowerName);
                        context.startActivity(intent);
                    }
                    else if (flowers.get(position).getType()==2) {
                        // nothing is opened for this type
                    }
                    else if (flowers.get(position).getType()==3) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, DetailActivityWeb.class);
                        intent.putExtra("flower_name", holder.flowerName);
                        context.startActivity(intent);
                    }
                    else if (flowers.get(position).getType()==4) {
                        Context context = v.getContext();
                        // Builds a view intent with the vnd.youtube scheme followed by the entry's
                        // link value, which this branch treats as a video id.
                        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+flowers.get(position).getLink()));
                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+flowers.get(position).getLink()));
                        // If no installed app handles the scheme, startActivity throws
                        // ActivityNotFoundException and the catch shows a message.
                        try {
                            context.startActivity(app);
                        } catch (ActivityNotFoundException ex) {
                            // Shows a short toast with a fixed message instead of opening
                            // anything.
                            Toast toast=Toast.makeText(context,"\u0644\u0637\u0641\u0627 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 Youtube \u0631\u0648 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f",Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                    else {
                        // The fallback for types other than 0 to 4, for example 5 or -1.
                        Context context = v.getContext();
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("flower_name", holder.flowerName);
                        context.startActivity(intent);
                    }
                    // Runs after every branch, including type 2 and a failed YouTube start, so the
                    // root view is disabled after each tap.
                    holder.rootView.setEnabled(false);
                    // A Handler made with no arguments posts to the current thread's looper, here
                    // the main thread, so the view is enabled again about 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.rootView.setEnabled(true);
                        }
                    }, 1000);
                }
            });


            // Finds the drawable whose resource name equals getImage() in this app's package. An
            // unknown name gives 0, and Glide is then handed that id.
            int flowerLogoId = context.getResources().getIdentifier(flowers.get(position).getImage(),
                    "drawable", context.getPackageName());

            // Glide loads the resource into the avatar in the background and ties the request to
            // the avatar's context.
            Glide.with(holder.avatar.getContext())
                    .load(flowerLogoId)

                    .into(holder.avatar);


        }


        /**
         * Counts the shared list, so the in-place refill in onResume changes this count before
         * notifyDataSetChanged redraws.
         */
        @Override
        public int getItemCount() {
            return flowers.size();
        }

    }
}
