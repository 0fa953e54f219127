// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) settings-screen
// configuration, under the shrunk name com.zipoapps.premiumhelper.ui.settings.a_2 MainActivity
// uses: built with 30 values (the support e-mail, the VIP support e-mail, 26 optional values, a
// flag, one more optional value), a() gives the extras for PHSettingsActivity.
package com.zipoapps.premiumhelper.ui.settings;

import android.os.Bundle;

public final class a_2 {

    static final String KEY_SUPPORT_EMAIL = "support_email";
    static final String KEY_SUPPORT_EMAIL_VIP = "support_email_vip";

    private final String supportEmail;
    private final String supportEmailVip;
    private final Object[] values;

    /** The 26 values after the e-mails, then the flag, then the last value (all kept as given). */
    public a_2(String supportEmail, String supportEmailVip,
            Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9, Object v10,
            Object v11, Object v12, Object v13, Object v14, Object v15, Object v16, Object v17,
            Object v18, Object v19, Object v20, Object v21, Object v22, Object v23, Object v24,
            Object v25, Object v26, Object v27, Object v28, Boolean v29, Object v30) {
        this.supportEmail = supportEmail;
        this.supportEmailVip = supportEmailVip;
        this.values = new Object[]{v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16,
                v17, v18, v19, v20, v21, v22, v23, v24, v25, v26, v27, v28, v29, v30};
    }

    /** Extras for PHSettingsActivity: the two e-mails and, as text, every other value given. */
    public Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SUPPORT_EMAIL, supportEmail);
        bundle.putString(KEY_SUPPORT_EMAIL_VIP, supportEmailVip);
        for (int index = 0; index < values.length; index++) {
            if (values[index] != null) {
                bundle.putString("value_" + (index + 3), String.valueOf(values[index]));
            }
        }
        return bundle;
    }
}
