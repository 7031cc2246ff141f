/*
 * Holds a process-wide ProviderInterface that starts as a NullProvider built with null;
 * getProvider returns whichever one is current.
 */
package app.remote;

public abstract class ProviderHolder {

    private static final ProviderInterface DEFAULT_PROVIDER = new NullProvider(null);
    /**
     * Volatile, so a read on any thread sees the latest reference written.
     */
    private static volatile ProviderInterface provider = DEFAULT_PROVIDER;

    public static ProviderInterface getProvider() {
        return provider;
    }
}
