// Stands in for the Amap search SDK's RegeocodeAddress (not served): a reverse-geocoded address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String adCode;
    private String city;
    private String cityCode;
    private String formatAddress;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }
}
