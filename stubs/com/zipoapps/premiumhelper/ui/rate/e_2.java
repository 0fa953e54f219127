// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) "do you like the app"
// dialog, under the shrunk name com.zipoapps.premiumhelper.ui.rate.e_2 app/clicks uses: a plain
// dialog fragment; d is true once the user answered yes. Its arguments may carry
// "arg_rate_source".
package com.zipoapps.premiumhelper.ui.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class e_2 extends DialogFragment {

    /** True once the user answered yes. */
    public boolean d;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(requireContext());
        message.setText("Do you like the app?");
        layout.addView(message);
        Button yes = new Button(requireContext());
        yes.setText("Yes");
        yes.setOnClickListener(v -> {
            d = true;
            dismissAllowingStateLoss();
        });
        layout.addView(yes);
        Button no = new Button(requireContext());
        no.setText("No");
        no.setOnClickListener(v -> dismissAllowingStateLoss());
        layout.addView(no);
        return layout;
    }
}
