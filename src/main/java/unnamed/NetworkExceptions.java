/*
 * Classifies throwables as network-related and rethrows other failures wrapped in an unchecked
 * RuntimeException.
 */
package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkExceptions {

  public static void rethrowError(Error error) {
    throw new RuntimeException(error);
  }

  public static boolean isNetworkError(Throwable error) {
    // Interruption counts as a network error, so throwIfNotNetworkError does not rethrow it.
    if (error instanceof InterruptedException) {
      return true;
    }

    if (error instanceof SocketException) {
      return true;
    }

    if (error instanceof ConnectException) {
      return true;
    }

    // Every IOException subtype, including file errors, returns true at this check.
    if (error instanceof IOException) {
      return true;
    }

    if (error instanceof SocketTimeoutException) {
      return true;
    }

    if (error instanceof UnknownHostException) {
      return true;
    }

    return false;
  }

  public static void throwIfNotNetworkError(Throwable error) {
    if (!isNetworkError(error)) {
      throw new RuntimeException(error);
    }
  }
}
