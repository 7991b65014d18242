package unnamed;

/**
 * A index that an AbstractReader reads.
 */
public abstract class Index {
}
