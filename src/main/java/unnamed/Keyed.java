package unnamed;

/**
 * An Entity that also exposes a name through getName.
 */
public interface Keyed extends Entity {
    public String getName();


}
