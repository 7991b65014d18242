/*
 * Base report with trace id, page URL and page name; runtime is always "native".
 */
package unnamed

abstract class ReportItem {
    var traceId: String? = null
    var pageUrl: String? = null
    var pageName: String? = null
    val runtime : String = "native"
}
