/*
 * Lists the channels of one subject, or the favorites, and lets a tap choose a channel for one of
 * the two slots on Dodardo. The FRG argument decides in setupRecyclerView which DBAdapter query
 * supplies the rows. The fragment and its adapter share one list object, which onResume refills in
 * place for the favorites tab. A tap stores the row's name and decoded link in static Dodardo
 * fields and then calls switchChannel on Dodardo.instance.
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

public class ListFragment3 extends Fragment {

    RecyclerView rv;
    /**
     * Replaced by the query result in setup; from then on it is the same object the adapter shows.
     */
    List<Sh_Flower> items;
    SimpleStringRecyclerViewAdapter listAdapter;
    /**
     * Created in onCreateView; open and close wrap each use.
     */
    DBAdapter db;

    public ListFragment3() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_flowers_list must have a RecyclerView at its root, or this cast throws
        // ClassCastException.
        rv = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // An empty default that stays in place when FRG matches none of the cases below.
        items = new ArrayList<>();
        db = new DBAdapter(getActivity());
        setupRecyclerView(rv);
        return rv;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Every query runs between this open and the close that follows the switch.
        db.open();

        // Throws NullPointerException if the arguments or the FRG value are null. FRG "s7" gives
        // findBySubject("s7"); "FAV" gives getFavorites().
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
        // Layout manager and adapter are attached only after the rows are loaded and the database
        // is closed again.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        listAdapter = new SimpleStringRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onResume()
    {  // After a pause OR at startup
        super.onResume();
        // Subject fragments skip this refresh and keep their first load.
        if(getArguments().getString("FRG").equals("FAV")) {
            db.open();
            // Refilling in place matters: assigning a new list here would leave the adapter still
            // reading the old one.
            items.clear();
            for (Sh_Flower temp : db.getFavorites()) {
                items.add(temp);
            }
            listAdapter.notifyDataSetChanged();
            db.close();
        }
    }

    /**
     * Feeds Sh_Flower rows into list_item views and wires each row to fill one of Dodardo's two
     * channel slots.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * Theme drawable id for touch feedback, set on each new row view.
         */
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        /**
         * Shared with the fragment, so changes made there show after a notify.
         */
        private List<Sh_Flower> mValues;

        Context context = null;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            // Resolves the theme attribute to a drawable id through any references.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mValues = items;
            this.context = context;
        }

        /**
         * Returns the name at position; an out-of-range position throws IndexOutOfBoundsException.
         */
        public String getValueAt(int position) {
            return mValues.get(position).getName();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mBoundID = mValues.get(position).getId();
            holder.mTextView1.setText(mValues.get(position).getName());
            holder.mTextView2.setText(mValues.get(position).getDescription());
            // The name and decoded link are copied into finals here so each listener keeps this
            // bind's row.
            final String channelName = mValues.get(position).getName();
            // The stored link is Base64 three times over; decoded here as the players decode it.
            final String channelUrl = new String(Base64.decode(Base64.decode(Base64.decode(mValues.get(position).getLink(), Base64.DEFAULT), Base64.DEFAULT), Base64.DEFAULT));

            // Dodardo.useFirstPlayer is read at bind time. Rows bound before it changes keep targeting the old
            // field pair until they are rebound.
            if (Dodardo.useFirstPlayer) {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dodardo.channel1Name = channelName;
                        Dodardo.channel1Url = channelUrl;
                        // pickChannel runs after both fields are set, so switchChannel sees the
                        // new values.
                        pickChannel();
                    }
                });
            } else {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dodardo.channel2Name = channelName;
                        Dodardo.channel2Url = channelUrl;
                        pickChannel();
                    }
                });
            }

            // getIdentifier returns 0 when no drawable has the row's image name.
            final int resourceId = context.getResources().getIdentifier(mValues.get(position).getImage(), "drawable", context.getPackageName());
            Glide.with(holder.mImageView.getContext())
                    .load(resourceId)
                    .into(holder.mImageView);

        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Needs Dodardo.instance to be the screen showing the picker.
         */
        public void pickChannel(){
            Dodardo.instance.switchChannel();
        }

        /**
         * Holds the row view and its three children, found by id once per holder.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mImageView;
            public final TextView mTextView1;
            public final TextView mTextView2;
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
                // Default holder text followed by the first line's text.
                return super.toString() + " '" + mTextView1.getText();
            }
        }
    }

}
