package app.util;

/** The clock handed to TokenExpiryChecker. */
public final class DbUtil {
}
