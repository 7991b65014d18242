package unnamed;

/**
 * Declared from top UI to low background priority; reordering changes ordinal values.
 */
public enum Options {
	/**
	 * 高优先级的界面任务
	 */
	UI_TOP,
	/**
	 * 一般的优先级界面任务
	 */
	UI_NORMAL,
	/**
	 * 低优先级的界面任务
	 */
	UI_LOW,
	/**
	 * 默认优先级的任务
	 */
	DEFAULT,
	/**
	 * 后台高优先级任务
	 */
	BG_TOP,
	/**
	 * 后台普通任务
	 */
	BG_NORMAL,
	/**
	 * 后台低优先级任务
	 */
	BG_LOW
}
