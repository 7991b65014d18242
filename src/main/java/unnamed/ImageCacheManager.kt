/*
 * Turns camera frames into bitmaps saved for liveness events and for an error snapshot, grouped by
 * task type. onActionDone records how many frames an event still needs in waitCaptureEvents.
 * submitImage hands each frame to a worker thread, where processImage stores either an error
 * bitmap (when prepareErrorCapture has set captureErrorNeeded) or a bitmap for the oldest waiting
 * event, lowering its count. finishFailedCache waits up to 3 seconds on lock for the error frame
 * and then files it under the given type. waitCaptureEvents is guarded by synchronizing on itself;
 * capturesByType is a concurrent map whose lists are plain ArrayLists.
 */
package unnamed

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import java.util.concurrent.ConcurrentHashMap

/**
 * 图像
 */
class ImageCacheManager : TaskListener{

    /**
     * Lists are created on first use in cacheBitmapForEvent and finishFailedCache. They are
     * dropped per type by onProgress and all together by release.
     */
    val capturesByType: ConcurrentHashMap<Int, ArrayList<CaptureInfo>> = ConcurrentHashMap()

    /** 请求失败错误截帧 */
    @Volatile
    private var captureErrorNeeded = false

    /** 请求失败错误Bitmap记录 */
    private var lastErrorCapture: CaptureInfo? = null

    /** 最新缓存的Bitmap记录 */
    private var latestCapture: CaptureInfo? = null

    /** 等待保存当前事件的图片数量 */
    val waitCaptureEvents = LinkedHashMap<Int, Int>()

    /** 图片计数器 */
    private val counterLazy = lazy { CacheCounter() }
    /**
     * The counter is built on first access and then shared by submitImage and processImage.
     */
    val counter: CacheCounter get() = counterLazy.value

    /** 图片保存的回调 */
    private var captureListener : ((CaptureInfo) -> Unit)? = null

    /**
     * Monitor used only so that cacheErrorBitmap can wake finishFailedCache once an error frame is
     * stored.
     */
    private val lock = Object()

    /**
     * @param taskType 当前任务类型
     * @param eventId 事件ID
     * @param captureState 需要保存的图片数量，<= 0 时取消等待
     */
    override fun onActionDone(
        taskType: Int, eventId: Int, captureState: Int) {
        // Waits are registered only for event 1 or in debug mode; any other call does nothing.
        if(eventId == 1 || isDebugEnabled()) synchronized(waitCaptureEvents) {
            // A count of zero or less cancels any pending wait for this event.
            if (captureState <= 0){
                waitCaptureEvents.remove(eventId)
                return
            }

            // An existing positive count is replaced, not added to: counts 2 then 3 leave 3. The
            // log line is the only trace of the old value.
            if((waitCaptureEvents[eventId]?:0) > 0){
                CaptureState.logger.log("ignore event:$eventId old count:${waitCaptureEvents[eventId]} --> new count $captureState")
            }

            // Assigning to a key that is already present keeps its place in the LinkedHashMap's
            // insertion order, so the event keeps its priority over later events.
            waitCaptureEvents[eventId] = captureState
            CaptureState.logger.log("setNeedCacheImg t:$taskType, e:$eventId, c:$captureState")
        }
    }

    /**
     * @param tryState 任务类型
     * @param eventId 事件ID
     * @param nextState 期望的图片数量
     *
     * @return true 事件仍在等待保存，或已缓存的图片数量等于 nextState
     */
    override fun tryAction(
        tryState: Int,
        eventId: Int,
        nextState: Int
    ): Boolean {
        // Returns true while frames are still pending for the event; otherwise it compares the
        // cached count with nextState. For example, with nothing pending and two cached frames,
        // nextState 2 gives true.
        return synchronized(waitCaptureEvents) { (waitCaptureEvents[eventId]?:0) > 0 } || resolveAction(tryState, eventId) == nextState
    }

    /**
     * @param state 任务类型
     * @return 该任务类型下该事件已缓存的图片数量
     */
    override fun resolveAction(state: Int,
        eventId: Int
    ): Int {
        // Counts only the captures in that type's list whose event matches; a type with no list
        // gives 0.
        return capturesByType[state]?.count { it.event == eventId } ?: 0
    }

    /**
     * 清除对应的等待事件和已缓存图片
     */
    override fun onProgress(taskType: Int) {
        synchronized(waitCaptureEvents) { waitCaptureEvents.remove(taskType) }
        // Drops every capture cached for this task type.
        capturesByType.remove(taskType)
    }

    /**
     * 提交一张图片后的处理
     */
    fun submitImage(type:Int, imageProxy: ImageProxy){
        //执行计数器的设置
        val entry = counter.refs
        // An image that is already counted adds to its current value, so a second submit turns 2
        // into 4.
        val curCount = entry[imageProxy]?:0
        entry[imageProxy] = curCount + 1 + 1
        //图片+1 用于剩余处理，+1 用于执行处理
        TaskExecutors.workerExecutor?.execute(Runnable {
            // Processing runs off the calling thread, so the imageProxy must stay usable until
            // processImage calls counter.release.
            processImage(imageProxy, type)
        })
    }

    /**
     * 保存错误现场图片
     */
    fun cacheErrorBitmap(imageProxy: ImageProxy){
        val bitmap = imageProxy.toBitmap()
        if (bitmap == null) return
        // The flag can be cleared by pauseCapture or release between submit and here; the
        // converted bitmap is then dropped.
        if(!captureErrorNeeded){
            CaptureState.logger.log("cached bitmap ignore, cause error cancel ...")
            return
        }

        // The previous error bitmap is recycled before it is replaced. finishFailedCache checks
        // isRecycled because of this.
        lastErrorCapture?.bitmap?.recycle()
        // Task 0 with event 99 marks an error capture. The file name therefore ends in the
        // end-of-detection label without a sequence number.
        lastErrorCapture =
            createCaptureInfo(
                0,
                99,
                bitmap,
                CaptureState.frameCounter.get()
            )

        CaptureState.logger.log("cached error bitmap success: $lastErrorCapture")
        // Wakes finishFailedCache if it is blocked in its 3000 ms wait.
        synchronized(lock){
            lock.notifyAll()
        }
        // Cleared after notifying, so each arming by prepareErrorCapture yields at most one error
        // frame.
        captureErrorNeeded = false
    }

    /**
     * 保存事件发生时的现场图片
     */
    fun cacheBitmapForEvent(taskType:Int, imageProxy: ImageProxy, entry: MutableMap.MutableEntry<Int, Int>) {
        // A count that has already run out just removes the wait, and no bitmap is made.
        if (entry.value <= 0) {
            synchronized(waitCaptureEvents) { waitCaptureEvents.remove(entry.key) }
            return
        }

        if(isDebugEnabled()){
            CaptureState.logger.log("handleCaptureEventImg t:$taskType, img@${imageProxy.hashCode()}, e:${eventToString(entry.key)}")
        }

        val bitmap = imageProxy.toBitmap()
        if(bitmap == null) return
        // The head is read again because the map can change between processImage and here.
        // Map.Entry equality compares key and value, so the frame is dropped if another event is
        // now first or the map is empty.
        val topEntry = synchronized(waitCaptureEvents) { waitCaptureEvents.entries.firstOrNull() }
        if(entry != topEntry){
            //只缓存最顶层的事件
            if(isDebugEnabled()){
                CaptureState.logger.log("cached bitmap ignore, cause event cancel ..." + entry + " --> " + topEntry)
            }
            return
        }

        //根据事件推定当前实际task状态
        val nTaskType = when(entry.key){
            // The task type is derived from the event rather than trusted from the caller: event
            // 11 gives 2, 22 gives 5, 81 gives 100, and any unknown event gives 0.
            1 -> 1
            11 -> 2
            22 -> 5
            81 -> 100
            31 -> 31
            32 -> 32
            else -> 0
        }

        // A mismatch is only logged; the capture is still filed under the event-derived type.
        if(taskType != nTaskType ){
            if(isDebugEnabled()){
                val taskTypeName = when (taskType) {
                    1 -> "正视"
                    2 -> "张嘴"
                    5 -> "眨眼"
                    100 -> "静默"
                    31 -> "左摇头"
                    32 -> "右摇头"
                    else -> ""
                }
                CaptureState.logger.log("doImageCache taskType diff use old:$nTaskType@${eventToString(entry.key)} --> new:$taskType@$taskTypeName")
            }
        }

        // createCaptureInfo reads the list size before this capture is added, and that size
        // becomes its sequence number.
        val captureInfo = createCaptureInfo(
            nTaskType,
            entry.key,
            bitmap,
            CaptureState.frameCounter.get()
        )

        // Get-or-create followed by put; the list itself is not synchronized.
        val captures = capturesByType[nTaskType] ?: ArrayList()
        captures.add(captureInfo)
        latestCapture = captureInfo
        capturesByType[nTaskType] = captures

        // The listener is invoked on the worker thread.
        captureListener?.invoke(captureInfo)
        if(isDebugEnabled()){
            CaptureState.logger.log("cached bitmap success: $captureInfo, waitCaptureEvents:${synchronized(waitCaptureEvents) { waitCaptureEvents.toString() }}")
        }

        //每次采集一帧
        synchronized(waitCaptureEvents) {
            // One frame is taken per call. A count of 3 becomes 2; a count of 1 removes the event,
            // so the next waiting event becomes the head.
            val nextValue = entry.value - 1
            if(nextValue <= 0){
                waitCaptureEvents.remove(entry.key)
            }else{
                waitCaptureEvents[entry.key] = nextValue
            }
        }
    }

    /**
     * 结束时保存错误现场图片
     */
    fun finishFailedCache(type: Int) {
        // Runs only in debug mode.
        if(!isDebugEnabled()) return
        CaptureState.logger.log("finishFailedImageCache start last:$lastErrorCapture, need:$captureErrorNeeded")
        try {
            // If there is no error frame yet, capture is armed so that the next processed frame
            // becomes one.
            if(lastErrorCapture == null){
                captureErrorNeeded = true
            }

            // Blocks the calling thread for up to 3 s until cacheErrorBitmap notifies; a timeout
            // or an interrupt simply continues.
            if(captureErrorNeeded){
                try {
                    synchronized(lock){
                        lock.wait(3000)
                    }
                } catch (ignore:Throwable){

                }
            }

            val latest = latestCapture
            var lastCapture = lastErrorCapture
            // The latest event capture is reused when it is newer than the error capture or there
            // is none. For example, latest frame 40 against error frame 35 reuses the frame-40
            // bitmap, relabelled as event 99.
            if(latest != null && (latest.frame > (lastErrorCapture?.frame ?:0) || lastErrorCapture == null)){
                CaptureState.logger.log("capture last error bitmap 复用：$latest ....")
                lastCapture = CaptureInfo(
                    0,
                    99,
                    latest.bitmap, latest.timestamp,
                    eventToString(99), latest.frame)
            }

            if(lastCapture == null){
                CaptureState.logger.log("capture last error bitmap failed ....")
                return
            }

            // The bitmap may already have been recycled by cacheErrorBitmap replacing it.
            if (lastCapture.bitmap.isRecycled) {
                CaptureState.logger.log("lastErrorBitmap isRecycled, ignore...")
                return
            }

            // Filed under the caller's type, not under task 0.
            val captures = capturesByType[type] ?: ArrayList()
            captures.add(lastCapture)
            capturesByType[type] = captures
            captureListener?.invoke(lastCapture)
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * 判断后续帧是否需要截取错误现场图片
     */
    fun prepareErrorCapture(){
        // Once armed, the flag stays set until a frame is stored or capture is paused or released.
        if(captureErrorNeeded) return
        var needCapture = true
        val frameCounter = CaptureState.frameCounter.get()
        // Fewer than 2 counted frames means there is nothing worth capturing yet.
        if(frameCounter < 2){
            //低于最小起始帧
            CaptureState.logger.log("canCaptureErrorBitmap reset 低于最小开始帧")
            needCapture = false
        }else{
            //上一次错误截图与当前帧相邻时复用
            if(lastErrorCapture != null && lastErrorCapture!!.frame + 1 >= frameCounter){
                needCapture = false
                CaptureState.logger.log("canCaptureErrorBitmap reset 复用 lastErrorBitmapCaptureInfo")
            }
        }

        captureErrorNeeded = needCapture
        CaptureState.logger.log("prepareCaptureErrorBitmap need:$captureErrorNeeded")
    }

    /**
     * 处理提交的图片，按需缓存错误现场或事件图片
     */
    private fun processImage(imageProxy: ImageProxy, type: Int) {
        try{
            // The head is read before the flag is checked. An armed error capture takes priority
            // over waiting events.
            val waitReady = synchronized(waitCaptureEvents) { waitCaptureEvents.entries.firstOrNull() }
            if (captureErrorNeeded) {
                cacheErrorBitmap(imageProxy)
            } else if(waitReady != null){
                cacheBitmapForEvent(type, imageProxy, waitReady)
            }

        }catch (ignore:Throwable){

        }finally {
            // Releases the count taken for processing even when caching throws.
            counter.release(imageProxy)
        }
    }

    fun createCaptureInfo(taskType:Int, event:Int, bitmap:Bitmap, frame:Int): CaptureInfo {
        val captureList = capturesByType[taskType]
        // The number of existing captures for the type serves as the sequence number.
        val type = captureList?.size ?: 0
        var fileName = eventToString(event)
        val timestamp = System.currentTimeMillis()
        // Unknown events keep a null file name, with no suffixes added.
        if(fileName != null){
            // For event 11 with one earlier capture in type 2 at frame 12, the name is
            // 张嘴2_f12_e11_t2_<ms>.jpg. The first capture gets no number, and event 99 is never
            // numbered.
            if(type > 0 && event != 99) fileName += type + 1
            fileName += "_f$frame"
            fileName += "_e$event"
            fileName += "_t$taskType"
            fileName += "_$timestamp"
            fileName += ".jpg"
        }
        return CaptureInfo(taskType, event, bitmap, timestamp, fileName, frame)
    }

    /**
     * Labels used in file names and logs; any other event gives null.
     */
    fun eventToString(event:Int):String?{
        return when(event){
            1 -> "正视屏幕"
            11 -> "张嘴"
            22 -> "眨眼"
            31, 32 -> "摇头"
            81 -> "静默"
            99 -> "检测结束"
            else -> null
        }
    }

    /**
     * Full reset of waits, captures and the error and latest records. Bitmaps are not recycled
     * here.
     */
    fun release(){
        CaptureState.logger.log("--> release")
        captureErrorNeeded = false
        synchronized(waitCaptureEvents) { waitCaptureEvents.clear() }
        capturesByType.clear()
        lastErrorCapture = null
        latestCapture = null
    }

    /** Takes no more frames: pending event captures and the error capture are dropped. */
    fun pauseCapture() {
        // Unlike release, this keeps the cached captures and the last error and latest records.
        captureErrorNeeded = false
        synchronized(waitCaptureEvents) { waitCaptureEvents.clear() }
    }

    /**
     * Passing null removes the callback.
     */
    fun setCaptureListener(captureEventListener: ((CaptureInfo) -> Unit)?) {
        this.captureListener = captureEventListener
    }
}
