package app.token;

/** A token with the second it was created at and its lifetime in seconds. */
public final class TokenInfo {
    public String token;
    public long createdAtSeconds;
    public long expiresInSeconds;
}
