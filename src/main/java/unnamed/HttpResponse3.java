package unnamed;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** Interface for an HTTP response. */
public interface HttpResponse3 {
  /**
   * @return null if header is not present in response, otherwise the header value string.
   */
  @Nullable
  String getHeader(String key);

  /**
   * Each header name maps to a list because a name can appear more than once.
   */
  Map<String, List<String>> getHeaders();

  long getContentLength();

  /**
   * @return Status Code of the response
   */
  int getStatusCode();

  InputStream getStream();
}
