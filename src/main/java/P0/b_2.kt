package P0

import S0.x_2

class b_2(
    tracker: Q0.h_2
) : c_2<Boolean>(tracker) {

    /**
     * Applies only when the spec's j.d is true.
     */
    override fun b(workSpec: x_2): Boolean = workSpec.j.d

    /**
     * Returns true when the tracked value is false.
     */
    override fun c(value: Boolean): Boolean = !value
}
