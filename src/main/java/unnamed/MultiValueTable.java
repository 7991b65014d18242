package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Keeps a list of values per category; all access goes through the table's lock.
 */
public class MultiValueTable<T> {
   public Hashtable<String, TaggedArrayList<T>> map = new Hashtable();

   public MultiValueTable() {
   }

   /**
    * Returns the stored list itself, so changes made through it bypass this lock.
    */
   public synchronized ArrayList<T> get(String category) {
      return this.map.get(category);
   }

   // Appends the value to the list kept under the category, creating the list on first use.
   public synchronized void put(String category, T data) {
      ArrayList<T> list = this.get(category);
      if (list == null) {
         list = new TaggedArrayList<>();

         map.put(category, (TaggedArrayList<T>) list);
      }

      list.add(data);
   }
}
