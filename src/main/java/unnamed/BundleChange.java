/*
 * Holds one immutable pairing, built by BundleResolver, of a bundle name with its withdrawn patch
 * and its replacement patch.
 */
package unnamed;

/**
 * One bundle of a server rollback: the patch to withdraw (null when the bundle does not have it)
 * and its replacement (null when none is offered).
 */
public class BundleChange {
    public final String name;
    public final PatchInfo oldPatch;
    public final PatchInfo newPatch;

    public BundleChange(String name, PatchInfo oldPatch, PatchInfo newPatch) {
        this.name = name;
        this.oldPatch = oldPatch;
        this.newPatch = newPatch;
    }
}
