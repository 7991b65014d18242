/*
 * Forwards each key and value pair to Logger2's info log.
 */
package unnamed

class DebugLogWriter : KeyValueSink {

  override fun e(k: String, v: String?) {
    Logger2.logInfo(k, v)
  }

}
