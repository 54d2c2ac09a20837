/*
 * Places one map marker per cloud search result and can later remove exactly those markers.
 * addToMap adds each new marker to mPoiMarks, and removeFromMap removes every marker in that list
 * and then empties it. Calling addToMap twice adds duplicate markers, and one removeFromMap still
 * clears them all.
 */
package com.huawei.ebgpartner.mobile.main.map;

import android.content.Context;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.huawei.ebgpartner.mobile.main.map.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云图检索结果图层：每个经销商一个标记（标题为名称，说明为地址）
 */
public class PoiOverlay {

    private AMap mAMap;

    private List<CloudItem> mPois;

    private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

    public PoiOverlay(AMap amap, List<CloudItem> pois, Context context) {
        mAMap = amap;
        mPois = pois;
    }

    /**
     * 把所有经销商标记加到地图上
     */
    public void addToMap() {
        for (CloudItem item : mPois) {
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(AMapUtil.convertToLatLng(item.getLatLonPoint()))
                    .title(item.getTitle()).snippet(item.getSnippet())
                    .icon(BitmapDescriptorFactory.defaultMarker()));
            // Attaching the CloudItem lets any code holding the marker get back the result that
            // produced it.
            marker.setObject(item);
            mPoiMarks.add(marker);
        }
    }

    /**
     * 从地图上移除本图层的标记
     */
    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }
}
