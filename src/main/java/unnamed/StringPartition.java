/*
 * Splits an array of names into matched and unmatched lists using a parallel int array in which 0
 * means matched; the constructor fills the lists once, and after that they are only read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串集合分区
 */
public class StringPartition {
    public final boolean negated;
    public final List<String> matched = new ArrayList<>();// 相当于选中的结果
    public final List<String> unmatched = new ArrayList<>();// 相当于未选中的结果

    public StringPartition(String[] finalBundles, int[] results, boolean negated) {
        this.negated = negated;
        // finalBundles must be non-null and results at least as long; null or empty results become
        // all -1, which puts every name in unmatched. For {"a","b"} with {0,-1}, matched is [a]
        // and unmatched is [b].
        int[] finalResults = normalizeIndexes(finalBundles, results);
        for (int i = 0; i < finalBundles.length; i++) {
            if (finalResults[i] == 0) {//锚点为0，表示选中
                this.matched.add(finalBundles[i]);
            } else {
                this.unmatched.add(finalBundles[i]);
            }
        }
    }

    public static int[] normalizeIndexes(String[] list, int[] indexes) {
        if (list == null || list.length == 0) {
            return new int[0];
        }
        if (indexes == null || indexes.length == 0) {
            int[] newArray = new int[list.length];
            Arrays.fill(newArray, -1);
            return newArray;
        }
        return indexes;
    }

    public boolean containsMatched(String bundleName) {
        return this.matched.contains(bundleName);
    }

    public boolean isEmpty() {
        return this.matched.isEmpty() && this.unmatched.isEmpty();
    }

    /** As a permission result: every permission asked was granted. */
    public boolean isGranted() {
        // An empty partition is never granted, even with nothing unmatched.
        return !matched.isEmpty() && unmatched.isEmpty();
    }

    public boolean isUnmatchedEmpty() {
        return this.unmatched.isEmpty();
    }

    public List<String> getUnmatched() {
        return unmatched;
    }

    public boolean isNegated() {
        return negated;
    }
}
