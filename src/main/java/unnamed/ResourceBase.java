package unnamed;

/**
 * The base type of a readable resource (ContentSource). No caller uses a member of it.
 */
public interface ResourceBase {
}
