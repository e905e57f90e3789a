/*
 * Fills a scrolling list from DBAdapter, by subject or from favorites according to the FRG
 * argument, and lets each row set the channel of one QuadActivity tile. setupRecyclerView runs the
 * query and builds the adapter around the resulting list. Because that list object is shared,
 * onResume reloads favorites by clearing and refilling it and then notifying the adapter. A tap
 * stores the row's title and decoded link in static QuadActivity fields and then calls
 * releaseSelectedPlayer on QuadActivity.instance.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same as ListFragment2, but a tap goes to one of four QuadActivity field pairs, picked by
 * QuadActivity.selectedTile.
 */
public class ListFragment4 extends Fragment {

    RecyclerView rv;
    /**
     * Reassigned to the query result in setup; the adapter then holds this same object.
     */
    List<Sh_Flower> items;
    SimpleStringRecyclerViewAdapter listAdapter;
    /**
     * One instance per view, opened only while a query runs.
     */
    DBAdapter db;

    public ListFragment4() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a RecyclerView as the root of fragment_flowers_list for this cast; the same view
        // is returned.
        rv = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // Empty by default; an FRG value outside the cases below keeps it empty, so no rows
        // appear.
        items = new ArrayList<>();
        db = new DBAdapter(getActivity());
        setupRecyclerView(rv);
        return rv;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Paired with the close after the switch; all lookups fall between them.
        db.open();

        // A missing arguments bundle or FRG value throws NullPointerException here. FRG "s0"
        // selects findBySubject("s0"); "FAV" selects getFavorites().
        switch (getArguments().getString("FRG")) {
            case "s0":
                items = db.findBySubject("s0");
                break;
            case "s1":
                items = db.findBySubject("s1");
                break;
            case "s2":
                items = db.findBySubject("s2");
                break;
            case "s3":
                items = db.findBySubject("s3");
                break;
            case "s4":
                items = db.findBySubject("s4");
                break;
            case "s5":
                items = db.findBySubject("s5");
                break;
            case "s6":
                items = db.findBySubject("s6");
                break;
            case "s7":
                items = db.findBySubject("s7");
                break;
            case "s8":
                items = db.findBySubject("s8");
                break;
            case "FAV":
                items = db.getFavorites();
                break;
        }

        db.close();
        // The adapter is built only after loading ends, so it starts with the full list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        listAdapter = new SimpleStringRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onResume()
    {  // After a pause OR at startup
        super.onResume();
        // Subject lists are not refreshed; only the favorites list is reloaded on resume.
        if(getArguments().getString("FRG").equals("FAV")) {
            db.open();
            // Clearing and refilling the shared list, instead of assigning a new one, lets
            // notifyDataSetChanged show the reloaded favorites.
            items.clear();
            for (Sh_Flower temp : db.getFavorites()) {
                items.add(temp);
            }
            listAdapter.notifyDataSetChanged();
            db.close();
        }
    }

    /**
     * Binds Sh_Flower rows to list_item views and sets, per bind, which QuadActivity tile a tap on
     * the row fills.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * Drawable id of the theme's selectableItemBackground, used as each row's background.
         */
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        /**
         * The caller's list itself, read live by every bind and by getItemCount.
         */
        private List<Sh_Flower> mValues;

        Context context = null;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            // With resolveRefs true, resourceId holds the final drawable id rather than an
            // attribute reference.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mValues = items;
            this.context = context;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
         */
        public String getValueAt(int position) {
            return mValues.get(position).getName();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, leaving attachment to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mBoundID = mValues.get(position).getId();
            holder.mTextView1.setText(mValues.get(position).getName());
            holder.mTextView2.setText(mValues.get(position).getDescription());
            // The title and link are final locals captured by the listener, so a tap uses this
            // bind's row even if the list changes later.
            final String channelName = mValues.get(position).getName();
            // The stored link is Base64 three times over; decoded here as the players decode it.
            final String channelUrl = new String(Base64.decode(Base64.decode(Base64.decode(mValues.get(position).getLink(), Base64.DEFAULT), Base64.DEFAULT), Base64.DEFAULT));

            // selectedTile is read at bind time. With a value outside 1 to 4, no listener is set in this
            // bind. A recycled view then keeps the listener from its earlier bind, or gets none if
            // it is new.
            if (QuadActivity.selectedTile == 1) {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuadActivity.tv1Title = channelName;
                        QuadActivity.tv1Url = channelUrl;
                        // pickChannel runs after the fields are written, so releaseSelectedPlayer
                        // sees the new pair.
                        pickChannel();
                    }
                });

            } else if (QuadActivity.selectedTile == 2) {
                // With selectedTile 2, a tap writes tv2Title and tv2Url and then calls
                // releaseSelectedPlayer.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuadActivity.tv2Title = channelName;
                        QuadActivity.tv2Url = channelUrl;
                        pickChannel();
                    }
                });

            } else if (QuadActivity.selectedTile == 3) {
                // Same pattern for tile 3, writing tv3Title and tv3Url.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuadActivity.tv3Title = channelName;
                        QuadActivity.tv3Url = channelUrl;
                        pickChannel();
                    }
                });

            } else if (QuadActivity.selectedTile == 4) {
                // Same pattern for tile 4, writing tv4Title and tv4Url.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuadActivity.tv4Title = channelName;
                        QuadActivity.tv4Url = channelUrl;
                        pickChannel();
                    }
                });

            }

            // Finds a drawable named by the row's image string; getIdentifier returns 0 when there
            // is none.
            final int resourceId = context.getResources().getIdentifier(mValues.get(position).getImage(), "drawable", context.getPackageName());
            // Glide ties the load to the image view's context and puts the drawable into that
            // view.
            Glide.with(holder.mImageView.getContext())
                    .load(resourceId)
                    .into(holder.mImageView);

        }

        @Override
        public int getItemCount() {
            // Taken from the live list, so an in-place refill counts after notifyDataSetChanged.
            return mValues.size();
        }

        /**
         * Needs QuadActivity.instance to be the screen showing the picker.
         */
        public void pickChannel() {
            QuadActivity.instance.releaseSelectedPlayer();
        }

        /**
         * Keeps the row view and its three children, each found by id once when the holder is
         * created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mImageView;
            public final TextView mTextView1;
            public final TextView mTextView2;
            /**
             * Set to the row's id on each bind.
             */
            public int mBoundID;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = (ImageView) view.findViewById(R.id.avatar);
                mTextView1 = (TextView) view.findViewById(R.id.text1);
                mTextView2 = (TextView) view.findViewById(R.id.text2);
            }

            @Override
            public String toString() {
                // Appends the first text line to the default holder description.
                return super.toString() + " '" + mTextView1.getText();
            }
        }
    }

}
