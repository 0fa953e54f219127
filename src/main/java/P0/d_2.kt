package P0

import S0.x_2
import android.os.Build
import androidx.work.NetworkType

class d_2(tracker: Q0.h_2) :
    c_2<O0.b_2>(tracker) {

    /**
     * Applies only when the required network type is CONNECTED.
     */
    override fun b(workSpec: x_2): Boolean =
        workSpec.j.a == NetworkType.CONNECTED

    override fun c(value: O0.b_2): Boolean {
        // On API 26 and up, either flag being false is enough. Below that, only a is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.a || !value.b
        } else !value.a
    }
}
