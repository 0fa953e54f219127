// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) settings screen
// (PHSettingsActivity), which MainActivity opens with the extras of a_2.a(). A plain activity
// showing the support addresses it was given.
package com.zipoapps.premiumhelper.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PHSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder("Settings");
        if (extras != null) {
            String email = extras.getString(a_2.KEY_SUPPORT_EMAIL);
            String vipEmail = extras.getString(a_2.KEY_SUPPORT_EMAIL_VIP);
            if (email != null) {
                text.append("\nSupport: ").append(email);
            }
            if (vipEmail != null) {
                text.append("\nVIP support: ").append(vipEmail);
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
