// Stand-in for the AMap cloud-search SDK's CloudSearch (com.amap.api.cloud.search, not served):
// searches a cloud table (the dealers) through SearchClient (the one server setting). A bound
// search around a point asks .../datasearch/around?tableid=&keywords=&center=lng,lat&radius=
// &limit=&page=, a polygon one .../datasearch/polygon?...&polygon=lng,lat;lng,lat;..., a city one
// .../datasearch/local?...&city=; each expects {"status":"1","count":"n","datas":[{"_id":"..",
// "_name":"..","_address":"..","_location":"lng,lat","_distance":"..","_image":[{"_id":"..",
// "_preurl":"..","_url":".."}], other fields...}]}. Results arrive on the main thread, with the
// query they answer.
package com.amap.api.cloud.search;

import android.content.Context;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudImage;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.services.core.SearchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class has no searchCloudDetailAsyn, so nothing here ever calls onCloudItemDetailSearched;
 * the SDK's CloudSearch looks up one record by table and id and answers through that method.
 */
public class CloudSearch {
    static final String BASE_URL = "http://yuntuapi.amap.com/datasearch/";

    private OnCloudSearchListener listener;

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItemDetail item, int rCode);
    }

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        Map<String, String> params = SearchClient.params();
        params.put("tableid", query.getTableID());
        params.put("keywords", query.getQueryString());
        SearchBound bound = query.getBound();
        String kind;
        if (SearchBound.POLYGON_SHAPE.equals(bound.getShape())) {
            kind = "polygon";
            StringBuilder polygon = new StringBuilder();
            for (LatLonPoint p : bound.getPolyGonList()) {
                if (polygon.length() > 0) {
                    polygon.append(';');
                }
                polygon.append(p.toLngLat());
            }
            params.put("polygon", polygon.toString());
        } else if (SearchBound.BOUND_SHAPE.equals(bound.getShape())) {
            kind = "around";
            params.put("center", bound.getCenter().toLngLat());
            params.put("radius", String.valueOf(bound.getRange()));
        } else {
            kind = "local";
            params.put("city", bound.getCity());
        }
        params.put("limit", String.valueOf(query.getPageSize()));
        params.put("page", String.valueOf(query.getPageNum() + 1));
        SearchClient.get(BASE_URL + kind, params, new SearchClient.Callback() {
            @Override
            public void onResult(JSONObject json, int code) {
                CloudResult result = null;
                if (json != null) {
                    ArrayList<CloudItem> items = new ArrayList<CloudItem>();
                    JSONArray datas = json.optJSONArray("datas");
                    for (int i = 0; datas != null && i < datas.length(); i++) {
                        JSONObject data = datas.optJSONObject(i);
                        if (data != null) {
                            items.add(toItem(data));
                        }
                    }
                    result = new CloudResult(query, items, json.optInt("count", items.size()));
                }
                if (listener != null) {
                    listener.onCloudSearched(result, code);
                }
            }
        });
    }

    static CloudItem toItem(JSONObject data) {
        CloudItem item = new CloudItemDetail(data.optString("_id"),
                LatLonPoint.fromLngLat(data.optString("_location")),
                data.optString("_name"), data.optString("_address"));
        item.setDistance(data.optInt("_distance", -1));
        HashMap<String, String> fields = new HashMap<String, String>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.startsWith("_")) {
                fields.put(key, data.optString(key));
            }
        }
        item.setCustomfield(fields);
        List<CloudImage> images = new ArrayList<CloudImage>();
        JSONArray imageArray = data.optJSONArray("_image");
        for (int i = 0; imageArray != null && i < imageArray.length(); i++) {
            JSONObject image = imageArray.optJSONObject(i);
            if (image != null) {
                images.add(new CloudImage(image.optString("_id"), image.optString("_preurl"),
                        image.optString("_url")));
            }
        }
        item.setmCloudImage(images);
        return item;
    }

    /**
     * The query here holds only a table, keywords, a bound and paging; the SDK's Query also
     * carries filter and sorting rules, which this one neither keeps nor sends.
     */
    public static class Query {
        private final String tableId;
        private final String queryString;
        private final SearchBound bound;
        private int pageSize = 20;
        private int pageNum;

        public Query(String tableId, String queryString, SearchBound bound) throws AMapCloudException {
            if (tableId == null || tableId.trim().length() == 0 || bound == null) {
                throw new AMapCloudException("invalid query: a table id and a bound are required");
            }
            this.tableId = tableId;
            this.queryString = queryString == null ? "" : queryString;
            this.bound = bound;
        }

        public String getTableID() {
            return tableId;
        }

        public String getQueryString() {
            return queryString;
        }

        public SearchBound getBound() {
            return bound;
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

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return tableId.equals(other.tableId) && queryString.equals(other.queryString)
                    && bound.equals(other.bound) && pageSize == other.pageSize && pageNum == other.pageNum;
        }

        @Override
        public int hashCode() {
            return ((tableId.hashCode() * 31 + queryString.hashCode()) * 31 + bound.hashCode()) * 31
                    + pageSize * 7 + pageNum;
        }
    }

    /**
     * There is no rectangle bound here; the SDK's SearchBound also takes a lower-left and an
     * upper-right corner, while this one knows only a circle, a polygon and a city.
     */
    public static class SearchBound {
        public static final String BOUND_SHAPE = "Bound";
        public static final String POLYGON_SHAPE = "Polygon";
        public static final String LOCAL_SHAPE = "Local";

        private final String shape;
        private final LatLonPoint center;
        private final int range;
        private final List<LatLonPoint> polygon;
        private final String city;

        public SearchBound(LatLonPoint center, int range) {
            this.shape = BOUND_SHAPE;
            this.center = center;
            this.range = range;
            this.polygon = null;
            this.city = null;
        }

        public SearchBound(List<LatLonPoint> polygon) {
            this.shape = POLYGON_SHAPE;
            this.center = null;
            this.range = 0;
            this.polygon = polygon == null ? new ArrayList<LatLonPoint>() : new ArrayList<LatLonPoint>(polygon);
            this.city = null;
        }

        public SearchBound(String city) {
            this.shape = LOCAL_SHAPE;
            this.center = null;
            this.range = 0;
            this.polygon = null;
            this.city = city;
        }

        public String getShape() {
            return shape;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public List<LatLonPoint> getPolyGonList() {
            return polygon;
        }

        public String getCity() {
            return city;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SearchBound)) {
                return false;
            }
            SearchBound other = (SearchBound) o;
            return shape.equals(other.shape) && eq(center, other.center) && range == other.range
                    && eq(polygon, other.polygon) && eq(city, other.city);
        }

        @Override
        public int hashCode() {
            return shape.hashCode() * 31 + (center == null ? 0 : center.hashCode()) + range
                    + (polygon == null ? 0 : polygon.hashCode()) + (city == null ? 0 : city.hashCode());
        }

        private static boolean eq(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
