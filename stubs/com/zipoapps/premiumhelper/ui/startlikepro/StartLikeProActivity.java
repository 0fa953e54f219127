// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) start-like-pro offer screen
// (StartLikeProActivity). A plain activity: c is the offer (the configured main SKU, a()), l()
// closes the screen. Nothing is bought: the billing stand-in answers unpaid.
package com.zipoapps.premiumhelper.ui.startlikepro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import B5.b_2;

import com.zipoapps.premiumhelper.e_2;

public class StartLikeProActivity extends AppCompatActivity {

    /** An offer: a() is its SKU name. */
    public static final class Offer {
        private final String sku;

        public Offer(String sku) {
            this.sku = sku;
        }

        public String a() {
            return sku;
        }
    }

    /** The offer shown; set in onCreate. */
    public Offer c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sku = e_2.C.a().i.h(b_2.k);
        c = new Offer(sku == null ? "" : sku);
        TextView view = new TextView(this);
        view.setText(c.a());
        setContentView(view);
    }

    /** Closes the screen. */
    public void l() {
        finish();
    }
}
