// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder, not served in
// the form the code calls). Address to point asks .../v3/geocode/geo?address=&city= and expects
// {"status":"1","geocodes":[{"formatted_address":"...","location":"lng,lat"}]}; point to address
// asks .../v3/geocode/regeo?location=lng,lat&radius= and expects
// {"status":"1","regeocode":{"formatted_address":"...","addressComponent":{"city":"...","citycode":"..."}}}.
// Both go through SearchClient (the one server setting) and answer on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    static final String GEO_URL = "http://restapi.amap.com/v3/geocode/geo";
    static final String REGEO_URL = "http://restapi.amap.com/v3/geocode/regeo";

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /**
     * The context is ignored in this stub; the AMap SDK's constructor uses it.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Map<String, String> params = SearchClient.params();
        params.put("location", query.getPoint().toLngLat());
        params.put("radius", String.valueOf((int) query.getRadius()));
        params.put("coordsys", query.getLatLonType());
        SearchClient.get(REGEO_URL, params, new SearchClient.Callback() {
            @Override
            public void onResult(JSONObject json, int code) {
                RegeocodeResult result = null;
                if (json != null) {
                    JSONObject regeo = json.optJSONObject("regeocode");
                    if (regeo != null) {
                        JSONObject component = regeo.optJSONObject("addressComponent");
                        result = new RegeocodeResult(query, new RegeocodeAddress(
                                regeo.optString("formatted_address", null),
                                component == null ? "" : component.optString("city"),
                                component == null ? "" : component.optString("citycode")));
                    }
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        Map<String, String> params = SearchClient.params();
        params.put("address", query.getLocationName());
        params.put("city", query.getCity());
        SearchClient.get(GEO_URL, params, new SearchClient.Callback() {
            @Override
            public void onResult(JSONObject json, int code) {
                GeocodeResult result = null;
                if (json != null) {
                    List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
                    JSONArray geocodes = json.optJSONArray("geocodes");
                    for (int i = 0; geocodes != null && i < geocodes.length(); i++) {
                        JSONObject item = geocodes.optJSONObject(i);
                        LatLonPoint point = item == null ? null : LatLonPoint.fromLngLat(item.optString("location"));
                        if (point != null) {
                            list.add(new GeocodeAddress(item.optString("formatted_address"), point));
                        }
                    }
                    result = new GeocodeResult(query, list);
                }
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }
}
