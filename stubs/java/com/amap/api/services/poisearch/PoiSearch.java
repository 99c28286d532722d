// Stand-in for AMap's PoiSearch (not served here: Gaode's servers can't be reached). searchPOIAsyn() answers from a
// small local set of places in Beijing: those whose name or address contains the keyword (all for an empty keyword),
// within the search bound's radius of its centre (nearest first), one page of the query's size (pages counted
// from 1), with rCode 1000, on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    /** title, address, latitude, longitude, district. */
    private static final Object[][] PLACES = {
            {"天安门广场", "北京市东城区东长安街", 39.903182, 116.397755, "东城区"},
            {"故宫博物院", "北京市东城区景山前街4号", 39.916345, 116.397155, "东城区"},
            {"王府井步行街", "北京市东城区王府井大街", 39.914020, 116.410886, "东城区"},
            {"前门大街", "北京市东城区前门大街", 39.896000, 116.398000, "东城区"},
            {"北京站", "北京市东城区毛家湾胡同甲13号", 39.902842, 116.427341, "东城区"},
            {"天坛公园", "北京市东城区天坛东里甲1号", 39.882200, 116.406600, "东城区"},
            {"国家大剧院", "北京市西城区西长安街2号", 39.903700, 116.389600, "西城区"},
            {"景山公园", "北京市西城区景山西街44号", 39.925300, 116.396900, "西城区"},
            {"北海公园", "北京市西城区文津街1号", 39.925500, 116.389300, "西城区"},
            {"三里屯太古里", "北京市朝阳区三里屯路19号", 39.935500, 116.454800, "朝阳区"},
            {"颐和园", "北京市海淀区新建宫门路19号", 39.999800, 116.275500, "海淀区"},
            {"北京首都国际机场", "北京市顺义区首都机场路", 40.079900, 116.603100, "顺义区"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private PoiResult search() {
        // Only the keyword, page size and page number of the query are read; its category and city
        // filter nothing here, unlike AMap, which limits results to that POI type and city.
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        List<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] place = PLACES[i];
            String title = (String) place[0];
            String address = (String) place[1];
            if (!keyword.isEmpty() && !title.contains(keyword) && !address.contains(keyword)) {
                continue;
            }
            PoiItem item = new PoiItem(String.format("B0FFSTAND%03d", i + 1),
                    new LatLonPoint((Double) place[2], (Double) place[3]), title, address);
            item.setProvinceName("北京市");
            item.setCityName("北京市");
            item.setAdName((String) place[4]);
            if (bound != null && bound.getCenter() != null) {
                int distance = distance(bound.getCenter(), item.getLatLonPoint());
                if (distance > bound.getRange()) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = query.getPageSize() > 0 ? query.getPageSize() : 20;
        int page = Math.max(1, query.getPageNum());
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        int pageCount = (found.size() + size - 1) / size;
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pageCount);
    }

    private static int distance(LatLonPoint a, LatLonPoint b) {
        float[] metres = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), metres);
        return Math.round(metres[0]);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** keyword, category (type) and city of a search, and which page of what size to return. */
    public static class Query {

        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle: centre and radius in metres. */
    public static class SearchBound {

        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
