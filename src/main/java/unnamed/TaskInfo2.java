/*
 * A plain mutable record of public fields with no behavior; callers read and write the fields
 * directly.
 */
package unnamed;

import java.util.List;

public class TaskInfo2 {
	public String path;
	public int code;
	public int offset;
	public int maxRetries;
	public List<AdItem> headers;
	public int length;
	public int size;
	public long lastModified;
	public int flags;
	public String message;
	public String contentType;
}
