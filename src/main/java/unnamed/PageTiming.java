/*
 * Collects per-page timing marks in a concurrent map keyed by page id, each page holding its
 * timestamps as decimal strings under fixed names, plus app-wide engine start and end times.
 * recordPage drives reporting: reportAppInit may send one event with offsets from the app start
 * time, then reportPageTiming sends offsets from the page's open time, and each clears that page's
 * data afterwards. Getters turn missing or unparseable values into -1, which is also what the
 * report carries for them. The flags reported, flagDone and paused gate which reports go out.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供页面时间统计
 */
@Deprecated
public class PageTiming {
	public PageTiming(){}

	/**
	 * 各个页面的指标数据
	 */
	public final Map<String, Map<String, String>> pageMetrics = new ConcurrentHashMap<>();

	/**
	 * Engine 指标数据
	 */
	public final Map<String, String> engineMetrics = new ConcurrentHashMap<>();
	/**
	 * 是否上报
	 */
	public boolean reported = false;
	/**
	 * 采样的阀值
	 */
	public long sampleThreshold = 0L;

	/**
	 * 标识完成
	 **/
	public boolean flagDone = false;

	/**
	 * 暂停状态，如果处于暂停状态，则不会上报耗时
	 */
	public boolean paused = false;

	public static PageTiming getInstance(){
		return SingletonHolder.getInstance();
	}

	public boolean isDisabled(){
		return this.paused;
	}

	/**
	 * INSTANCE is built when the holder class is first initialised, which happens on the first
	 * getInstance call.
	 */
	public static class SingletonHolder {
		public static final PageTiming INSTANCE = new PageTiming();

		public static PageTiming getInstance() {
			return INSTANCE;
		}
	}

	public final String getAppTypeValue(){
		// Both comparisons use literal constants, so the first branch always matches and the
		// method returns "1".
		if (TextUtils.equals("0", "0")) {
			return "1";
		} else if (TextUtils.equals("0", "20")) {
			return "2";
		} else {
			return "-1";
		}
	}

	public long getFirstRenderTime(String pageId){
		if(TextUtils.isEmpty(pageId)){
			return -1L;
		}

		return parseTime(this.getPageMetrics(pageId).get("firstRender"));
	}

	/**
	 * 获取engine 开始时间
	 * @return engine 开始时间
	 */
	public long getEngineStartTime(){
		return parseTime(this.engineMetrics.get("ajxEngineStart"));
	}

	/**
	 * Engine times are app-wide rather than per page, and clearPage never removes them, so
	 * reportAppInit reads whatever values were set last.
	 */
	public void setEngineEndTime(long endTime){
		engineMetrics.put("ajxEngineEnd",""+ endTime);
	}

	public final Map<String,String> getPageMetrics(String pageId){
		Map<String,String> metrics = pageMetrics.get(pageId);
		// A missing page gets an empty map stored right away, so every getter call for a new page
		// id leaves an entry behind until clearPage removes it.
		if(metrics == null){
			metrics = new ConcurrentHashMap<>();
			pageMetrics.put(pageId,metrics);
		}
		return metrics;
	}

	public void setServiceOpenTime(String pageId,long serviceOpenTime){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("serviceOpenPage",""+serviceOpenTime);
	}

	public void setRunJsTime(String pageId,long runJsTime) {
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("runJs",""+runJsTime);
	}

	public void setReadyTime(String pageId,long readyTime) {
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("ready",""+readyTime);
	}

	/**
	 * 上报app 初始化时间
	 * @param pageId 页面ID
	 */
	public final void reportAppInit(String pageId){
		long appStartTime = AppEnv.getAppStartTime();
		long currentTime = System.currentTimeMillis();

		// sampleThreshold defaults to 0, so with no threshold set any positive app start time
		// passes; whether or not this block runs, the code after it sets reported, so app init is
		// reported at most once per instance.
		if(appStartTime > this.getSampleThreshold()
				&& !isDisabled()
				&& !this.reported
				&& appStartTime > 0L) {
			try {
				JSONObject hyphenOpenTime = new JSONObject();
				hyphenOpenTime.put("pageUrl", pageId);
				hyphenOpenTime.put("platform", Build.MODEL);
				hyphenOpenTime.put("appType", this.getAppTypeValue());

				JSONObject timeRecord = new JSONObject();
				timeRecord.put("ast", appStartTime);
				// Each offset is relative to app start: with ast 1000 and engine start 1500, es is
				// 500; a missing or zero mark gives -1.
				timeRecord.put("es",getEngineStartTime() > 0L ? getEngineStartTime() - appStartTime : -1L);
				timeRecord.put("ee",getEngineEndTime() > 0L ? getEngineEndTime() - appStartTime : -1L);
				// Past 60000 ms since app start the record is still built, but reported is already
				// true, so the check before logging suppresses it.
				if((currentTime -appStartTime) > 60000){
					this.reported = true;
				}
				timeRecord.put("srn",currentTime <= 0L ? -1L : (currentTime -appStartTime));
				// The service-side open time wins over openPage when it is positive.
				long opTime = getServiceOpenTime(pageId) > 0L ? getServiceOpenTime(pageId) : getOpenPageTime(pageId);
				timeRecord.put("op",opTime > 0L ? (opTime - appStartTime) : -1L);
				timeRecord.put("pc",getPageCreateTime(pageId) > 0L ? (getPageCreateTime(pageId) -appStartTime) : -1L);
				timeRecord.put("ps",  getPageStartTime(pageId) > 0L ? (getPageStartTime(pageId) -appStartTime) : -1L);
				timeRecord.put("rn",getRunJsTime(pageId) > 0L ? (getRunJsTime(pageId) -appStartTime) : -1L);
				timeRecord.put("rdj",getReadyTime(pageId) > 0L ? (getReadyTime(pageId) -appStartTime) : -1L);
				timeRecord.put("fe",getFullEventTime(pageId) > 0L ? (getFullEventTime(pageId) -appStartTime) : -1L);

				// ajxElementShow is stored as a JSON string with key and timestamp; the key
				// chooses one of ddm, rddm or lgn, and rfs is timestamp minus ready time.
				// Malformed JSON throws JSONException, which is caught below, so no event is sent.
				if(!TextUtils.isEmpty(this.getAjxElementShow(pageId))){
					JSONObject ajxElementShowRecord = new JSONObject(this.getAjxElementShow(pageId));
					String key = ajxElementShowRecord.optString("key", "");
					if(!TextUtils.isEmpty(key)) {
						if(TextUtils.equals("didMount",key)){
							timeRecord.put("ddm",ajxElementShowRecord.optLong("timestamp", 0L) > 0L ? (ajxElementShowRecord.optLong("timestamp", 0L) - appStartTime) : -1L);
						}else if(TextUtils.equals("reservedDidMount",key)){
							timeRecord.put("rddm",ajxElementShowRecord.optLong("timestamp", 0L) > 0L ? (ajxElementShowRecord.optLong("timestamp", 0L) - appStartTime) : -1L);
						}else if(TextUtils.equals("login",key)){
							timeRecord.put("lgn",ajxElementShowRecord.optLong("timestamp", 0L) > 0L ? (ajxElementShowRecord.optLong("timestamp", 0L) - appStartTime) : -1L);
						}
						timeRecord.put("rfs",(ajxElementShowRecord.optLong("timestamp", 0L) > 0L && getReadyTime(pageId) > 0L)? (ajxElementShowRecord.optLong("timestamp", 0L) - getReadyTime(pageId)) : -1L);
					}
				}


				// 如果firstRender 的时间小于零，那么说明页面还没有完成，那么之后就不再上报
				if(getFirstRenderTime(pageId) < 0L){
					this.reported = true;
				}

				timeRecord.put("fd", getFirstRenderTime(pageId) > 0L ? (getFirstRenderTime(pageId) -appStartTime) : -1L);
				hyphenOpenTime.put("timeRecord",timeRecord);

				if (!reported) {
					reported = true;
					Analytics.logEvent("native", "analyse_app_init_data", hyphenOpenTime.toString());
				}
			} catch (JSONException e) {
				Logger3.logStackTrace(e);
			}
		}

		this.reported = true;
		// Removing the page's metrics map here is why recordPage puts its earlier reference back
		// before reportPageTiming runs.
		clearPage(pageId);
	}

	public long getRunJsTime(String pageId) {
		if(TextUtils.isEmpty(pageId)){
			return -1L;
		}
		return parseTime(this.getPageMetrics(pageId).get("runJs"));
	}

	/**
	 * Despite the parameter name this parses a stored time string: "1500" gives 1500, while null,
	 * empty or non-numeric text gives -1, the last case also being logged.
	 */
	public final long parseTime(String pageId){
		if(TextUtils.isEmpty(pageId)){
			return -1L;
		}

		try{
			return Long.parseLong(pageId);
		}catch (Throwable ex){
			Logger3.logStackTrace(ex);
		}
		return -1L;
	}

	public long getEngineEndTime() {
		return parseTime(this.engineMetrics.get("ajxEngineEnd"));
	}

	public void setFlagDone(boolean flagDone){
		this.flagDone = flagDone;
	}

	public long getOpenPageTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("openPage"));
	}

	public void setAjxElementShow(String pageId,String ajxElementShow){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("ajxElementShow",ajxElementShow);
	}

	public long getPageStartTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("pageStart"));
	}

	public void clearPage(String pageId){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.pageMetrics.remove(pageId);
	}

	public void setSampleThreshold(long sampleThreshold){
		this.sampleThreshold = sampleThreshold;
	}

	public boolean isFlagDone() {
		return flagDone;
	}

	public void setFullEventTime(String pageId,long fullEventTime){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("fullEvent",""+fullEventTime);
	}

	public void setFirstRenderTime(String pageId,long firstRenderTime){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("firstRender",""+firstRenderTime);
	}

	public final void reportPageTiming(String pageId){
		// 上报页面Pv ，以 serviceOpenPage 或 openPage 为初始值
		long initValue = getServiceOpenTime(pageId) > 0 ? getServiceOpenTime(pageId) : getOpenPageTime(pageId);
		// flagDone or paused skip the report, and both are reset to false afterwards, so each
		// suppresses only the next call of this method.
		if(!this.isFlagDone() && !isDisabled() && initValue > 0L) {
			try {
				JSONObject hyphenOpenTime = new JSONObject();
				hyphenOpenTime.put("pageUrl", pageId);
				hyphenOpenTime.put("platform", Build.MODEL);
				hyphenOpenTime.put("appType", this.getAppTypeValue());

				JSONObject timeRecord = new JSONObject();
				// Unlike the other fields, op holds the absolute start value and the later marks
				// are offsets from it: openPage 2000 and firstRender 2600 give fd 600.
				timeRecord.put("op",initValue);
				timeRecord.put("pc",getPageCreateTime(pageId) > 0L ? (getPageCreateTime(pageId) -initValue) : -1L);
				timeRecord.put("ps",  getPageStartTime(pageId) > 0L ? (getPageStartTime(pageId) -initValue) : -1L);
				timeRecord.put("rn",getRunJsTime(pageId) > 0L ? (getRunJsTime(pageId) -initValue) : -1L);
				timeRecord.put("rdj",getReadyTime(pageId) > 0L ? (getReadyTime(pageId) -initValue) : -1L);
				timeRecord.put("fe",getFullEventTime(pageId) > 0L ? (getFullEventTime(pageId) -initValue) : -1L);
				timeRecord.put("fd", getFirstRenderTime(pageId) > 0L ? (getFirstRenderTime(pageId) -initValue) : -1L);
				hyphenOpenTime.put("timeRecord",timeRecord);

				// The event is logged only once a first render time has been recorded; otherwise
				// the built record is dropped along with the page data.
				if (getFirstRenderTime(pageId) > 0L) {
					Analytics.logEvent("native", "analyse_data", hyphenOpenTime.toString());
				}
			} catch (JSONException e) {
				Logger3.logStackTrace(e);
			}
		}

		setFlagDone(false);
		setPaused(false);
		clearPage(pageId);
	}

	public long getSampleThreshold(){
		return this.sampleThreshold;
	}

	public void setOpenPageTime(String pageId,long timeStamp){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("openPage",""+timeStamp);
	}

	public void setPaused(boolean paused){
		this.paused = paused;
	}

	public long getReadyTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("ready"));
	}

	public String getAjxElementShow(String pageId){
		// Returns "" for an empty id but null when the page has no stored value; reportAppInit
		// treats both as absent.
		return TextUtils.isEmpty(pageId) ? "" : this.getPageMetrics(pageId).get("ajxElementShow");
	}

	public void setPageCreateTime(String pageId,long pageCreateTime){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("pageCreate",""+pageCreateTime);
	}

	/**
	 * 设置引擎开始时间
	 *
	 * @param engineStartTime 开始时间
	 */
	public void setEngineStartTime(long engineStartTime){
		engineMetrics.put("ajxEngineStart",""+engineStartTime);
	}

	public void setPageStartTime(String pageId,long pageStartTime){
		if(TextUtils.isEmpty(pageId)){
			return;
		}
		this.getPageMetrics(pageId).put("pageStart",""+pageStartTime);
	}

	public long getServiceOpenTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("serviceOpenPage"));
	}

	public long getPageCreateTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("pageCreate"));
	}

	public long getFullEventTime(String pageId) {
		return TextUtils.isEmpty(pageId) ? -1L : parseTime(this.getPageMetrics(pageId).get("fullEvent"));
	}

	public void recordPage(String pageId){
		if(TextUtils.isEmpty(pageId)){
			return;
		}

		// The map is captured before reportAppInit can clear the page and is put back afterwards,
		// so reportPageTiming still sees this page's marks.
		Map<String,String> metrics = getPageMetrics(pageId);
		// app 第一次加载时，发送 appInitTime 的统计
		reportAppInit(pageId);
		pageMetrics.put(pageId, metrics);
		// 发送 OpenTime 的统计
		reportPageTiming(pageId);
	}
}
