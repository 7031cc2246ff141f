package app.remote;

/**
 * A process-wide provider, as ProviderHolder hands it out.
 */
public interface ProviderInterface {
}
