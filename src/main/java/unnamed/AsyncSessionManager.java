/*
 * Runs session checks off the caller's thread. The constructor sizes the shared pool and starts a
 * fixed-rate scheduler that calls the session checker. Each onSessionCheck call hands the base
 * handling to ThreadPoolUtil to run asynchronously.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AsyncSessionManager extends SessionManager {
	public static final String TAG = "a";

	/** Scheduler for the periodic session check. */
	public static ScheduledExecutorService scheduler;

	public AsyncSessionManager(Config configItem) {
		super(configItem);
		// Set default number of the core thread pool size.
		ThreadPoolUtil.setCorePoolSize(threadPoolSize);
		startSessionChecking();
	}

	@Override
	public void onSessionCheck(final Session session, final boolean isSessionListChanged) {
		ThreadPoolUtil.execute2(new Runnable() {
			@Override
			public void run() {
				AsyncSessionManager.super.onSessionCheck(session, isSessionListChanged);
			}
		});

	}

	/**
	 * Start session check at constant interval.
	 */
	public void startSessionChecking() {
		// The scheduler is static, so only the first instance with checking enabled starts it, and
		// later instances do not start a second one.
		if (null == scheduler && sessionCheckEnabled) {
			Logger3.info(TAG, "Session checking has been"
					+ " resumed.");
			// The checker is captured once, so the scheduled task keeps calling the checker it had
			// at this point.
			final SessionChecker checker = sessionChecker;

			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					checker.check();
				}
			}, checkInterval, checkInterval, checkIntervalUnit);
		}
	}
}
