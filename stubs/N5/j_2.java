// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) rate-bar style, under the
// shrunk name N5.j_2 that App.kt uses: colour resource ids of the rate button (buttonColor) and,
// optional, of its disabled, pressed and text states.
package N5;

public final class j_2 {
    public final int buttonColor;
    public final Integer disabledColor;
    public final Integer pressedColor;
    public final Integer textColor;

    public j_2(int buttonColor, Integer disabledColor, Integer pressedColor, Integer textColor) {
        this.buttonColor = buttonColor;
        this.disabledColor = disabledColor;
        this.pressedColor = pressedColor;
        this.textColor = textColor;
    }
}
