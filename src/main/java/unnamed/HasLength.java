/*
 * Declares a single method that reports a length for implementers to supply.
 */
package unnamed;

public interface HasLength {
    int length();
}
