// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) smiley rate bar's item
// state, under the shrunk name com.zipoapps.premiumhelper.ui.rate.a_2 app/clicks uses: only the
// selected face is lit.
package com.zipoapps.premiumhelper.ui.rate;

public final class a_2 implements RateBarDialog.b_2 {
    @Override
    public boolean a(int index, int selected) {
        return index == selected;
    }
}
