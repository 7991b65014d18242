/*
 * Holds HTTP headers keyed by lowercase name, each key mapping to a list that also remembers a
 * display spelling as its tag. Setters and the line parser feed the map; buildHeaderString renders
 * it in wire form, with each value on its own CRLF-terminated line under the tag and a blank line
 * at the end.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public class HttpHeaders2 {
  public final HeaderMultimap headers = new HeaderMultimap() {
    @Override
    public List<String> createCollection() {
      return new TaggedArrayList<String>();
    }
  };

  public StringBuilder buildHeaderString() {
    StringBuilder buf = new StringBuilder(256);

    for (String headerName : headers.keySet()) {
      // The cast relies on createCollection above producing a TaggedArrayList for every key.
      TaggedArrayList<String> values = (TaggedArrayList<String>) headers.get(headerName);
      for (String value : values) {
        buf.append(values.getTag()).append(": ").append(value).append("\r\n");
      }
    }

    buf.append("\r\n");
    return buf;
  }

  public String toStringWithPrefix(String prefix) {
    return buildHeaderString()
            .insert(0, prefix + "\r\n").toString();
  }

  public HttpHeaders2 addHeader(String headerName, String value) {
    // A line break inside a value would split the rendered output into extra header lines, so it
    // is rejected.
    if (value != null && (value.contains("\n") || value.contains("\r"))) {
      throw new IllegalArgumentException("value must not contain a new line or line feed");
    }
    final String name = headerName.toLowerCase(Locale.US);
    headers.addValue(name, value);
    ((TaggedArrayList<String>) headers.get(name)).setTagIfAbsent(headerName);
    return this;
  }

  public HttpHeaders2 addHeaderLine(String headerLine) {
    if (headerLine != null) {
      // Splitting at the first colon only keeps later colons in the value: "Host: a:8080" gives
      // name "Host" and value "a:8080", while a line with no colon becomes a header with an empty
      // value.
      String[] arr = headerLine.trim().split(":", 2);
      if (arr.length == 2) {
        setHeader(arr[0].trim(), arr[1].trim());
      } else {
        setHeader(arr[0].trim(), "");
      }
    }
    return this;
  }

  public HttpHeaders2 addAll(HttpHeaders2 headers) {
    this.headers.putAll(headers.headers);
    return this;
  }

  public String getHeader(String headerName) {
    return headers.getValue(headerName.toLowerCase(Locale.US));
  }

  public HttpHeaders2 setHeader(String headerName, String value) {
    if (value != null && (value.contains("\n") || value.contains("\r"))) {
      throw new IllegalArgumentException("value must not contain a new line or line feed");
    }
    String name = headerName.toLowerCase(Locale.US);
    headers.putValue(name, value);
    ((TaggedArrayList<String>) headers.get(name)).setTagIfAbsent(headerName);
    return this;
  }

  @Override
  public String toString() {
    return buildHeaderString().toString();
  }
}
