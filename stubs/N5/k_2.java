// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) pair of support e-mail
// addresses, under the shrunk name N5.k_2 that App.kt uses: a the support address, b the VIP one.
package N5;

public final class k_2 {
    public final String a;
    public final String b;

    public k_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
