package unnamed;

/**
 * Position kept between a lower and an upper bound.
 *
 */
public class BoundedCursor {

    /** Lower position. */
    public final int lower;

    /** Upper position. */
    public final int upper;

    /** Current position. */
    public int position;

    /**
     * Constructor.
     * @param lower Lower position.
     * @param upper Upper position.
     */
    public BoundedCursor(int lower, int upper)
    {
        // Bounds must be non-negative with lower <= upper; equal bounds give a cursor already at
        // its end.
        if (lower < 0)
        {
            throw new IndexOutOfBoundsException("Lower bound cannot be negative");
        }
        if (lower > upper)
        {
            throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
        }

        this.lower = lower;
        this.upper = upper;

        this.position = lower;
    }

    /**
     * Set position.
     * @param position New position.
     */
    public void setPosition(int position)
    {
        // Both bounds are inclusive, and position == upper is allowed and counts as at end.
        if (position < lower)
        {
            throw new IndexOutOfBoundsException();
        }
        if (position > upper)
        {
            throw new IndexOutOfBoundsException();
        }
        this.position = position;
    }

    /**
     * Get position.
     * @return Current position.
     */
    public int getPosition()
    {
        return position;
    }

    /**
     * Check whether we are at end already.
     * @return Whether we are at end already.
     */
    public boolean isAtEnd()
    {
        // Uses >= so a value written past upper through the public field still counts as at end.
        return position >= upper;
    }

    /**
     * Get bounds upper.
     * @return Upper position.
     */
    public int getUpper()
    {
        return upper;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Lower 0, position 3 and upper 10 print as "[0>3>10]".
        StringBuilder cb = new StringBuilder(16);

        cb.append('[');
        cb.append(Integer.toString(lower));
        cb.append('>');
        cb.append(Integer.toString(position));
        cb.append('>');
        cb.append(Integer.toString(upper));
        cb.append(']');

        return cb.toString();
    }
}
