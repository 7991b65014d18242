package unnamed;

/**
 * 工作线程
 */
public class WorkerThread2 extends Thread {
}
