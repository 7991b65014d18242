package unnamed;

/**
 * Account service as HardwareLogUpgrader reaches it through ServiceRegistry.
 */
public interface AccountService extends Service {
    /**
     * Writes out the hardware log the service holds.
     */
    void flush();
}
