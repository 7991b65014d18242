/*
 * Keeps one pending record at a time: record overwrites it, report logs it once and clears the
 * flag. The channel field survives the clear, so reportCancel can reuse it.
 */
package unnamed;

/**
 * Share statistics: a share channel (layout id) records its result, and report writes the recorded
 * pair to the log and clears it; a cancel is reported for the last channel.
 */
public final class ShareStatsReporter {
    private static final ShareStatsReporter INSTANCE = new ShareStatsReporter();
    public static final int RESULT_CANCEL = -2;

    /**
     * True only between a record and the next report, so a report with nothing pending logs
     * nothing.
     */
    private boolean recorded;
    private int channel;
    private int result;

    public static ShareStatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void record(int channel, int result) {
        this.channel = channel;
        this.result = result;
        this.recorded = true;
    }

    public synchronized void report() {
        if (!recorded) {
            return;
        }
        Logger2.logInfo("ShareStats", "channel=" + channel + " result=" + result);
        recorded = false;
    }

    public void report(int channel, int result) {
        record(channel, result);
        report();
    }

    public void reportResult(int channel, int result) {
        report(channel, result);
    }

    public synchronized void reportCancel() {
        // Uses the last recorded channel, or 0 if none was ever recorded; e.g. record(7, 0),
        // report, then reportCancel logs channel=7 result=-2.
        report(channel, RESULT_CANCEL);
    }

    public synchronized void reportFinish() {
        report();
    }
}
