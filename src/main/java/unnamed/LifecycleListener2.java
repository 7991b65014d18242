/*
 * Callback interface for lifecycle, progress, page-start and step events, with one method per
 * event and no default behaviour.
 */
package unnamed;

/**
 * 生命周期消息回调
 */
public interface LifecycleListener2 {
	public void onFinish();

	public void onReset();

	/**
	 * 回调进度
	 */
	public void onProgress(long progress);

	public void onPageStart(String page);

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void onStop();

    public void onStep(int step);
}
