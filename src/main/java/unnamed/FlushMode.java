/*
 * Three flush timings: immediately, at a boundary, or at the end.
 */
package unnamed;

public enum FlushMode {
    IMMEDIATE,
    BOUNDARY,
    END
}
