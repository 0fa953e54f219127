// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) star rate bar's item state,
// under the shrunk name com.zipoapps.premiumhelper.ui.rate.b_2 app/clicks uses: with a star
// selected, every star up to it is lit.
package com.zipoapps.premiumhelper.ui.rate;

public final class b_2 implements RateBarDialog.b_2 {
    @Override
    public boolean a(int index, int selected) {
        return index <= selected;
    }
}
