// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch, old SDK, not
// served). Asks .../v3/place/around?keywords=&types=&city=&location=lng,lat&radius=&offset=&page=
// (or .../v3/place/text without a bound) through SearchClient (the one server setting) and
// expects {"status":"1","count":"n","pois":[{"id":"..","name":"..","address":"..",
// "location":"lng,lat"}]}; answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class PoiSearch {
    static final String AROUND_URL = "http://restapi.amap.com/v3/place/around";
    static final String TEXT_URL = "http://restapi.amap.com/v3/place/text";

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub never calls this method, because it has no searchPOIDetailAsyn. The old AMap
         * SDK answers that detail search through this method.
         */
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        Map<String, String> params = SearchClient.params();
        params.put("keywords", q.getQueryString());
        params.put("types", q.getCategory());
        params.put("city", q.getCity());
        if (b != null) {
            params.put("location", b.getCenter().toLngLat());
            params.put("radius", String.valueOf(b.getRange()));
        }
        params.put("offset", String.valueOf(q.getPageSize()));
        params.put("page", String.valueOf(q.getPageNum() + 1));
        SearchClient.get(b != null ? AROUND_URL : TEXT_URL, params, new SearchClient.Callback() {
            @Override
            public void onResult(JSONObject json, int code) {
                PoiResult result = null;
                if (json != null) {
                    ArrayList<PoiItem> items = new ArrayList<PoiItem>();
                    JSONArray pois = json.optJSONArray("pois");
                    for (int i = 0; pois != null && i < pois.length(); i++) {
                        JSONObject poi = pois.optJSONObject(i);
                        if (poi != null) {
                            items.add(new PoiItem(poi.optString("id"),
                                    LatLonPoint.fromLngLat(poi.optString("location")),
                                    poi.optString("name"), poi.optString("address")));
                        }
                    }
                    int count = json.optInt("count", items.size());
                    int pageSize = Math.max(1, q.getPageSize());
                    result = new PoiResult(q, b, items, (count + pageSize - 1) / pageSize);
                }
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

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

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
