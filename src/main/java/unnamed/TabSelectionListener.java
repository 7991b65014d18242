/*
 * Receives tab selection and reselection events with the tab's position and its attached tag.
 */
package unnamed;

public interface TabSelectionListener {
  void onTabSelected(int position, Object tag);

  void onTabReselected(int position, Object tag);
}
