package unnamed;

/**
 * The CCRC manager's tracker registration, run once on the executor after the manager is attached
 * (RequestHelper.registerTracker). Nothing in the tree shows what the registration sends, nor
 * where: it sends nothing.
 */
public class TrackerTask implements Runnable {
    @Override
    public void run() {
    }
}
