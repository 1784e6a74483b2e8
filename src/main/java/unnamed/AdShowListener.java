package unnamed;

/**
 * Told when a splash ad is over.
 */
public interface AdShowListener {
}
