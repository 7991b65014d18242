/*
 * A collector config with one added flag, which stays false unless it is set.
 */
package unnamed;

/** Settings of the passive collectors (types 12 and 13): whether they listen passively. */
public class PassiveColInfo extends CollectorConfig {
    public boolean passive;
}
