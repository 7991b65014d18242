/*
 * Declares a single method through which an object supplies a label string.
 */
package unnamed;

public interface LabelProvider {
    String getLabel();
}
