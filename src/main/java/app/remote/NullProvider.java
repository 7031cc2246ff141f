package app.remote;

/**
 * The provider ProviderHolder starts with: it provides nothing.
 */
final class NullProvider implements ProviderInterface {
    /**
     * The source is ignored and nothing is kept from it.
     */
    NullProvider(Object source) {
    }
}
