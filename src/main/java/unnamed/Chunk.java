package unnamed;

/**
 * A chunk that an AbstractReader reads.
 */
public abstract class Chunk {
}
