/*
 * isFresh returns true when the token text is empty, or when its expiry (createdAtSeconds plus
 * expiresInSeconds) is less than one hour ahead of the current time. Tokens that have already
 * expired also return true.
 */
package app.identity;

import android.text.TextUtils;

import app.token.TokenInfo;
import app.util.DbUtil;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenExpiryChecker {

    public static final long HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static TokenExpiryChecker instance;
    public final DbUtil timeSource;

    public TokenExpiryChecker(DbUtil timeSource) {
        this.timeSource = timeSource;
    }

    public final boolean isFresh(TokenInfo tokenInfo) {
        if (TextUtils.isEmpty(tokenInfo.token)) {
            return true;
        }

        long expirationTimeSec = (tokenInfo.createdAtSeconds + tokenInfo.expiresInSeconds);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long nowSec = unit.toSeconds(System.currentTimeMillis());
        // Example: a token created at 1000 and lasting 3600 expires at 4600. At now 1200, 4600 <
        // 4800, so the result is true.
        return expirationTimeSec < nowSec + HOUR_IN_SECONDS;
    }
}
