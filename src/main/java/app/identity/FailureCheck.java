/*
 * Contract for judging whether token info is valid and whether a failure may be retried.
 */
package app.identity;

import app.token.TokenInfo;

public interface FailureCheck {

    boolean isValid(TokenInfo tokenInfo);

    boolean isRetryable(Exception exception);
}
