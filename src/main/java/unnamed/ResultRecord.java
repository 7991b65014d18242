/*
 * Plain data holder with a name, an int count and tag strings.
 */
package unnamed;

import java.util.List;

public class ResultRecord {
    public String name;
    public int count;
    public List<String> tags;
}
