package unnamed

/**
 * 接受上报的数据
 */
class RecordCollector : ReportItem() {
    /**
     * 收集的埋点数据
     */
    val records: MutableList<Map<String, Any>> = ArrayList()

    /**
     * 收集单条埋点数据
     * @param map 被收集的数据
     */
    fun addRecord(map: Map<String, Any>) {
        // Keeps insertion order and duplicates; the list has no synchronization.
        records.add(map)
    }
}
