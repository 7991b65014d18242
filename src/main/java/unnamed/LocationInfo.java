/*
 * The fields stay strings; nothing here parses or checks them.
 */
package unnamed;

/**
 * Position of a traffic-restriction query as JS sends it: adcode and coordinates as strings.
 */
public class LocationInfo {
    public String adcode;
    public String lat;
    public String lon;
}
