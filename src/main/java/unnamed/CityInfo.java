/*
 * Lets the host supply readiness, city and current order as four read-only queries.
 */
package unnamed;

/**
 * The host's city and order state for the security manager: whether it may start (driver logged
 * in, location allowed), the city code, and the current order with its state.
 */
public interface CityInfo {
    boolean isReadyForInit();

    String getCityCode();

    String getOrderId();

    int getOrderState();
}
