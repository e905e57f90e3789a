/*
 * Shows the channels of one subject, or the saved favorites, as a scrolling list, and turns a tap
 * into a channel choice for DualActivity. onCreateView inflates the list, and setupRecyclerView
 * reads the FRG argument to pick which DBAdapter query fills it. The adapter gets the very list
 * object the fragment keeps, so onResume can refill favorites in place and only needs to notify
 * it.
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

public class ListFragment2 extends Fragment {

    RecyclerView rv;
    /**
     * Holds whatever list the chosen query returned; after setup the adapter reads this same
     * object.
     */
    List<Sh_Flower> items;
    SimpleStringRecyclerViewAdapter listAdapter;
    /**
     * Made once per view in onCreateView and opened only around each query.
     */
    DBAdapter db;

    public ListFragment2() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs fragment_flowers_list to have a RecyclerView as its root; that root is
        // also the view returned.
        rv = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // Starts empty, so an FRG value that no case matches leaves the list with no rows.
        items = new ArrayList<>();
        db = new DBAdapter(getActivity());
        setupRecyclerView(rv);
        return rv;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // open pairs with the close after the switch, and every lookup runs between them.
        db.open();

        // Needs an arguments bundle with an FRG string; a null bundle or a null value makes this
        // line throw NullPointerException. For example, FRG "s3" loads findBySubject("s3") and
        // "FAV" loads getFavorites().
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
        // The list is complete before the adapter exists, so the first layout already has every
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        listAdapter = new SimpleStringRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onResume()
    {  // After a pause OR at startup
        super.onResume();
        // Only a FAV fragment reloads here; subject lists keep what setupRecyclerView loaded.
        if(getArguments().getString("FRG").equals("FAV")) {
            db.open();
            // Clearing and refilling rather than reassigning keeps items the same object as the
            // adapter's list, so notifyDataSetChanged shows the new favorites.
            items.clear();
            for (Sh_Flower temp : db.getFavorites()) {
                items.add(temp);
            }
            listAdapter.notifyDataSetChanged();
            db.close();
        }
    }

    /**
     * Binds Sh_Flower rows to list_item views and makes each row a click target for one of
     * DualActivity's two channel slots.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * Drawable id of the theme's selectableItemBackground, set as the background of every row
         * view created.
         */
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        /**
         * The list object passed in, not a copy; binds and getItemCount read it live.
         */
        private List<Sh_Flower> mValues;

        Context context = null;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            // resolveRefs true follows attribute references, so resourceId ends as the final
            // drawable id.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mValues = items;
            this.context = context;
        }

        /**
         * Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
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
            // channelName and channelUrl are fixed now and captured by the listeners, so a later
            // tap uses the row as it was at this bind.
            final String channelName = mValues.get(position).getName();
            // The stored link is Base64 three times over; decoded here as the players decode it.
            final String channelUrl = new String(Base64.decode(Base64.decode(Base64.decode(mValues.get(position).getLink(), Base64.DEFAULT), Base64.DEFAULT), Base64.DEFAULT));

            // Which pair of DualActivity fields gets the tap depends on DualActivity.searchFirstPlayer at bind
            // time, not at click time. A row bound before searchFirstPlayer changes keeps writing
            // to the old pair until it is bound again.
            if (DualActivity.searchFirstPlayer) {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DualActivity.channel1Name = channelName;
                        DualActivity.channel1Url = channelUrl;
                        // The shared fields are set first and pickChannel runs last, so the code
                        // reached through pickChannel sees the new values.
                        pickChannel();
                    }
                });
            } else {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DualActivity.channel2Name = channelName;
                        DualActivity.channel2Url = channelUrl;
                        pickChannel();
                    }
                });
            }

            // Looks up a drawable named by the row's image string; getIdentifier returns 0 when no
            // such drawable exists.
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
         * Reloads the picked player of DualActivity.instance, the screen showing the picker.
         */
        public void pickChannel(){
            DualActivity.instance.reloadChannel();
        }

        /**
         * Finds the three child views by id once, so each bind reuses them instead of searching
         * the row again.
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
                // Appends the first text line's content to the default holder description.
                return super.toString() + " '" + mTextView1.getText();
            }
        }
    }

}
