package P0

import S0.x_2
import android.os.Build
import androidx.work.NetworkType

class g_2(tracker: Q0.h_2) : c_2<O0.b_2>(tracker) {

    /**
     * TEMPORARILY_UNMETERED counts only on API 30 and up.
     */
    override fun b(workSpec: x_2): Boolean {
        val networkType = workSpec.j.a
        return networkType == NetworkType.UNMETERED ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                networkType == NetworkType.TEMPORARILY_UNMETERED)
    }

    /**
     * Returns true when value.a is false or value.c is true.
     */
    override fun c(value: O0.b_2): Boolean = !value.a || value.c
}
