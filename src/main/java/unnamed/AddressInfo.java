/*
 * A mutable holder: set replaces all three fields at once. The getters return the fields as
 * stored, which may be null before the first set.
 */
package unnamed;

/**
 * The address of a fix: its administrative area code, city and full address.
 */
public class AddressInfo {
    public String adcode;
    public String cityName;
    public String address;

    public void set(String adcode, String cityName, String address) {
        this.adcode = adcode;
        this.cityName = cityName;
        this.address = address;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }
}
