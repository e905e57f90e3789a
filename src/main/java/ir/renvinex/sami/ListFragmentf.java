/*
 * Lists every row of DBAdapterf as cards and sends each tap to Link_Activity_Play with the row's
 * link as the intent data. onCreateView queries all rows once, closes the helper and gives that
 * list to its own SimpleStringRecyclerViewAdapter. onResume clears the same list object, refills
 * it from a new query and notifies the adapter, so the adapter keeps working on the list it was
 * built with.
 */
package ir.renvinex.sami;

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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.renvinex.itvnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Like ListFragment, but it always lists every row from DBAdapterf, and each tap plays
 * the row's link in Link_Activity_Play.
 */
public class ListFragmentf extends Fragment {

    public RecyclerView recyclerView;
    public SimpleStringRecyclerViewAdapter adapter;
    public DBAdapterf dbAdapter;
    public List<Sh_Flower> flowers;

    public ListFragmentf() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        // Overwritten by getAllFlowers a few steps later, so this empty list is never shown.
        flowers = new ArrayList<>();
        dbAdapter = new DBAdapterf(this.getActivity());

        Context context = recyclerView.getContext();
        dbAdapter.open();
        flowers = dbAdapter.getAllFlowers();
        // Closed before the adapter exists; the adapter reads only from the in-memory list.
        dbAdapter.dbHelper.close();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), flowers);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * Unlike ListFragment, reloads on every resume whatever the arguments; since onResume follows
     * onCreateView, the first display runs getAllFlowers twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        dbAdapter.open();
        // In-place refill keeps the adapter's reference valid; assigning a new list here would
        // leave the adapter on the old rows.
        flowers.clear();
        for (Sh_Flower element : dbAdapter.getAllFlowers()) {
            flowers.add(element);
        }
        adapter.notifyDataSetChanged();
        dbAdapter.dbHelper.close();
    }

    /**
     * Same theme-based row background and shared, uncopied list as in ListFragment, but taps
     * ignore the row type.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
        public final TypedValue typedValue = new TypedValue();
        public int backgroundRes;

        public List<Sh_Flower> flowers;
        public Context context;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            backgroundRes = typedValue.resourceId;
            flowers = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(backgroundRes);

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return flowers.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.flowerName = flowers.get(position).getId();
            holder.titleView.setText(flowers.get(position).getName());
            holder.subtitleView.setText(flowers.get(position).getDescription());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row opens Link_Activity_Play with the row's link and id, regardless of the row's
                    // type.
                    Context context = v.getContext();
                    Intent intent = new Intent(context, Link_Activity_Play.class);
                    // The link is parsed as stored, with no decoding, and travels as the intent's
                    // data URI alongside the row id extra.
                    intent.setData(Uri.parse(flowers.get(position).getLink()));
                    intent.putExtra("flower_name", holder.flowerName);

                    context.startActivity(intent);

                    // Disables the row's root view and re-enables it 1000 ms later on the main
                    // looper; the click listener sits on cardView.
                    holder.view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.view.setEnabled(true);
                        }
                    }, 1000);
                }
            });
            // getIdentifier returns 0 when no drawable in this package has the name in getImage().
            int p = context.getResources().getIdentifier(flowers.get(position).getImage(), "drawable", context.getPackageName());


            Glide.with(holder.avatarView.getContext()).load(p).into(holder.avatarView);

        }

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
                avatarView = (ImageView) view.findViewById(R.id.avatar);
                titleView = (TextView) view.findViewById(R.id.text1);
                subtitleView = (TextView) view.findViewById(R.id.text2);
                cardView = (CardView) view.findViewById(R.id.card1);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + titleView.getText();
            }

        }


    }
}
