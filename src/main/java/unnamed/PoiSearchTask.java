/*
 * Finds places by passing "city keyword" to the platform Geocoder and cuts one page out of the
 * answer. QueryBuilder holds the query. searchPoi asks the geocoder for every result up to the end
 * of the wanted page, then slices that page off and wraps it in a PoiResult. A missing geocoder
 * and an I/O failure both become AMapException.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A POI search by keyword within a city, one page of results at a time (pages count from 1), over
 * the platform's geocoder. The category and the extent of the answer are not used by it.
 */
public class PoiSearchTask {
    public static class QueryBuilder {
        private final String keyword;
        private final String category;
        private final String city;
        private String extensions;
        /**
         * Pages count from 1; searchPoi reads 0 and negative pages as page 1.
         */
        private int pageNum = 1;
        private int pageSize = 20;

        public QueryBuilder(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final Context context;
    private final QueryBuilder query;

    public PoiSearchTask(Context context, QueryBuilder query) {
        this.context = context;
        this.query = query;
    }

    /**
     * @return the page's places, none when the page lies past the last place found
     * @throws AMapException when the platform has no geocoder or it fails
     */
    public PoiResult searchPoi() throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder", AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE);
        }
        // This is the offset of the page's first place: for page 3 of size 20, from is 40 and the
        // geocoder is asked for 60 results.
        int from = Math.max(query.pageNum - 1, 0) * query.pageSize;
        List<Address> found;
        try {
            found = new Geocoder(context).getFromLocationName(query.city + " " + query.keyword, from + query.pageSize);
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null".
            throw new AMapException(String.valueOf(e.getMessage()), AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE);
        }
        List<Address> page = new ArrayList<>();
        // With 45 results found, page 3 gets places 40 to 44; with 30 found, from 40 lies past the
        // end and the page is empty.
        if (found != null && found.size() > from) {
            page.addAll(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        }
        return new PoiResult(page);
    }
}
