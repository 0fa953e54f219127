// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) rate-bar dialog
// (RateBarDialog), with the members app/clicks uses: the rate button j, the other button m, the
// configured style g and the default style n, the answered flag d, b(rating, source), the item
// state factory b_2 and the rating adapter d_2 (items k, selected position l, listener j whose
// this$0 is the dialog). A plain dialog fragment: five ratings in a row; rating 5 shows j.
package com.zipoapps.premiumhelper.ui.rate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import N5.j_2;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import config.Configuration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public class RateBarDialog extends DialogFragment {

    /** Whether item index is lit when the item at selected is chosen. */
    public interface b_2 {
        boolean a(int index, int selected);
    }

    /** One rating: a its value (1-5), d whether it is lit. */
    public static final class Item {
        public final int a;
        public boolean d;

        public Item(int a) {
            this.a = a;
        }
    }

    /** The adapter's link back to its dialog. */
    public static final class SelectionListener {
        public final RateBarDialog this$0;

        public SelectionListener(RateBarDialog dialog) {
            this.this$0 = dialog;
        }
    }

    /** The ratings in a row: k the items, l the selected position (-1 for none). */
    public static final class d_2 extends RecyclerView.Adapter<d_2.Holder> {
        public final List<Item> k = new ArrayList<>();
        public int l = -1;
        public final SelectionListener j;

        public d_2(SelectionListener listener) {
            this.j = listener;
            for (int rating = 1; rating <= 5; rating++) {
                k.add(new Item(rating));
            }
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            Holder(TextView view) {
                super(view);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(32f);
            view.setPadding(16, 16, 16, 16);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Item item = k.get(position);
            view.setText(item.d ? "\u2605" : "\u2606");
            view.setContentDescription(String.valueOf(item.a));
            view.setOnClickListener(v -> j.this$0.select(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return k.size();
        }
    }

    /** Rate button, shown for a rating of 5. */
    public Button j;
    /** The other button, shown for any other rating. */
    public Button m;
    /** Style from the configuration, or null. */
    public j_2 g;
    /** Default style (framework colours). */
    public final Lazy<j_2> n = LazyKt.lazy(() -> new j_2(android.R.color.holo_blue_dark,
            android.R.color.darker_gray, android.R.color.holo_blue_light, android.R.color.white));
    /** True once the user gave the positive answer. */
    public boolean d;

    private d_2 adapter;
    private int rating;
    private String ratingSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            PremiumHelperConfiguration configuration = com.zipoapps.premiumhelper.e_2.C.a().i.b;
            g = configuration.getRateBarStyle();
        } catch (IllegalStateException notInitialised) {
            g = null;
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView ratings = new RecyclerView(requireContext());
        ratings.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new d_2(new SelectionListener(this));
        ratings.setAdapter(adapter);
        layout.addView(ratings);
        j = new Button(requireContext());
        j.setText("Rate");
        j.setVisibility(View.GONE);
        j.setEnabled(false);
        j.setOnClickListener(v -> {
            d = true;
            b(5, "rate");
            dismissAllowingStateLoss();
        });
        layout.addView(j);
        m = new Button(requireContext());
        m.setText("Not now");
        m.setOnClickListener(v -> dismissAllowingStateLoss());
        layout.addView(m);
        return layout;
    }

    /** Records the rating given and where it came from. */
    public void b(int rating, String source) {
        this.rating = rating;
        this.ratingSource = source;
        Log.d("PremiumHelper", "rating " + rating + " from " + source);
    }

    /** Selects the rating at position: lights the items and shows j for a 5, m otherwise. */
    void select(int position) {
        if (adapter == null || position < 0 || position >= adapter.k.size()) {
            return;
        }
        b_2 factory = rateDialogType() == Configuration.RateDialogType.SMILES ? new a_2() : new com.zipoapps.premiumhelper.ui.rate.b_2();
        for (int index = 0; index < adapter.k.size(); index++) {
            adapter.k.get(index).d = factory.a(index, position);
        }
        adapter.l = position;
        adapter.notifyDataSetChanged();
        boolean fiveStars = adapter.k.get(position).a == 5;
        j.setVisibility(fiveStars ? View.VISIBLE : View.GONE);
        j.setEnabled(fiveStars);
        m.setVisibility(fiveStars ? View.GONE : View.VISIBLE);
    }

    private static Configuration.RateDialogType rateDialogType() {
        try {
            return com.zipoapps.premiumhelper.e_2.C.a().i.h(Configuration.RATE_DIALOG_TYPE);
        } catch (IllegalStateException notInitialised) {
            return Configuration.RateDialogType.STARS;
        }
    }
}
