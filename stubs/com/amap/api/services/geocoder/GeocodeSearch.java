// Stand-in for the Amap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse
// geocoding over the platform's android.location.Geocoder. The answer is the platform's first
// address for the point: its locality is the city, its address lines joined are the formatted
// address; the platform has no administrative codes, so adcode and citycode come from the
// address's extras ("adcode", "citycode") when the platform's geocoder gives them. No address
// answers null; a geocoder that fails or is absent throws.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    private final Geocoder geocoder;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("no context", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        geocoder = new Geocoder(context);
    }

    /**
     * Only the query's point is used here; the SDK's reverse geocode also sends the radius,
     * coordinate type and extensions to its service.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder", AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE);
        }
        List<Address> found;
        try {
            found = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(String.valueOf(e.getMessage()), AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE);
        }
        if (found == null || found.isEmpty()) {
            return null;
        }
        Address address = found.get(0);
        RegeocodeAddress result = new RegeocodeAddress();
        result.setCity(address.getLocality());
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(address.getAddressLine(i));
        }
        result.setFormatAddress(lines.toString());
        Bundle extras = address.getExtras();
        if (extras != null) {
            result.setAdCode(extras.getString("adcode"));
            result.setCityCode(extras.getString("citycode"));
        }
        return result;
    }
}
