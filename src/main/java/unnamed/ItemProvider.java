/*
 * Indexed source of string items, with an item count and a maximum length.
 */
package unnamed;

public interface ItemProvider
{
    int getMaximumLength();

    int getItemsCount();

    String getItem( int index );
}
