/*
 * A report item carrying an error type, an optional stack and a mutable info map.
 */
package unnamed

class ErrorReport(val errorType: String) : ReportItem() {
    var stack: String? = null
    val info: MutableMap<String, Any?> = mutableMapOf()
}
