/*
 * Checks the format of generated ids and the one-hour window of the token freshness rule.
 */
package app.identity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.token.TokenInfo;
import app.util.DbUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdentityTest {

    @Test
    public void randomIdIs22UrlSafeCharsStartingWithCToF() {
        String id = IdGenerator.randomId();
        // One character from c to f, then 21 from the URL-safe base64 alphabet.
        assertTrue(id, id.matches("[c-f][A-Za-z0-9_-]{21}"));
    }

    @Test
    public void freshMeansEmptyOrExpiringWithinAnHour() {
        TokenExpiryChecker checker = new TokenExpiryChecker(new DbUtil());
        TokenInfo info = new TokenInfo();
        // A token with nothing set counts as fresh.
        assertTrue(checker.isFresh(info));
        info.token = "token";
        info.createdAtSeconds = System.currentTimeMillis() / 1000;
        // Created now, a token with 3540 seconds to expiry is inside the hour and fresh; with 3660
        // seconds it is not.
        info.expiresInSeconds = 3600 - 60;
        assertTrue(checker.isFresh(info));
        info.expiresInSeconds = 3600 + 60;
        assertFalse(checker.isFresh(info));
    }
}
