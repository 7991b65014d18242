/*
 * Orders values by their own compareTo, and reversing returns the shared ReverseOrderComparator
 * object.
 */
package unnamed

public object NaturalOrderComparator : Comparator<Comparable<Any>> {
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    public override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
