package unnamed;

/**
 * Settings a platform initializer may be built with; none are given yet.
 */
public class AdapterConfig {
}
