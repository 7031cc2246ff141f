package common;

/**
 * Argument checks for the remote-service client.
 */
public final class RemoteRequirements {
    /**
     * A null argument throws a NullPointerException with no message; anything else is returned as
     * it is.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
