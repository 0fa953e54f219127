// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) configuration keys as
// app/clicks/RateSelectListener names them: config.Configuration.RATE_DIALOG_TYPE and
// Configuration.RateDialogType. RATE_DIALOG_TYPE reads the same map entry as B5.b_2.o0.
package config;

import B5.b_2;

public final class Configuration {

    public enum RateDialogType {
        STARS, THUMBSUP, SMILES
    }

    public static final b_2.Param<RateDialogType> RATE_DIALOG_TYPE =
            new b_2.Param<>(b_2.o0.a, RateDialogType.class, RateDialogType.STARS);

    private Configuration() {
    }
}
