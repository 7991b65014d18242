package unnamed;

/**
 * A packet that an AbstractReader reads.
 */
public abstract class Packet {
}
