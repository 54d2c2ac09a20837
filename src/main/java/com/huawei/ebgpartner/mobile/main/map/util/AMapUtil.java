/*
 * Converts a cloud search coordinate into the map library's LatLng, copying latitude and longitude
 * in the same order.
 */
package com.huawei.ebgpartner.mobile.main.map.util;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.maps.model.LatLng;

/**
 * 地图坐标转换
 */
public class AMapUtil {

    /**
     * 把云图检索结果的坐标转换为地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
