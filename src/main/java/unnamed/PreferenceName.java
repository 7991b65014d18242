/*
 * Names the stores as enum constants; only save_mult_cp is listed.
 */
package unnamed;

/**
 * Store names the main view reads.
 */
public enum PreferenceName {
    save_mult_cp
}
