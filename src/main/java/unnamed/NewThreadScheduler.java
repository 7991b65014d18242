/*
 * An RxJava Scheduler whose workers are ScheduledWorker instances built over one ThreadFactory, by
 * default a shared RxThreadFactory named "RxNewThreadScheduler".
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
	/**
	 * 相关的线程工厂，用于创建线程
	 */
	public final ThreadFactory threadFactory;

	/**
	 * 默认的线程工厂
	 */
	public static final RxThreadFactory scheduler;

	static {

		// 限制在优先级范围内[1,10] 中
		int priority = Math.max(Thread.MIN_PRIORITY,
				Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
		// The priority comes from the system property rx3.newthread-priority, defaulting to 5; a
		// value of 15 is clamped to 10 and 0 to 1.
		scheduler = new RxThreadFactory("RxNewThreadScheduler", priority);
	}

	/**
	 * Constructor
	 */
	public NewThreadScheduler() {
		this(scheduler);
	}

	/**
	 * Constructor
	 *
	 * @param threadFactory 线程工厂
	 */
	public NewThreadScheduler(ThreadFactory threadFactory) {
		this.threadFactory = threadFactory;
	}

	/**
	 * 创建一个 {@link Worker}.
	 *
	 * @return {@link ScheduledWorker}
	 */
	@NonNull
	@Override
	public Worker createWorker() {
		return new ScheduledWorker(threadFactory);
	}
}
