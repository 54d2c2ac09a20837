/*
 * Static helpers around the AMap SDK for the map screen: a GPS prompt, straight-line distances,
 * reverse geocoding, nearby point-of-interest search, camera moves, marker creation and a single
 * network location fix. The reverse-geocode, POI and location calls are asynchronous. They report
 * through the small listener interfaces declared here, from inside the SDK callbacks, rather than
 * through return values. The methods share no state; each builds its own search or location object
 * from the Activity passed in.
 */
package com.huawei.ebgpartner.mobile.main.map.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的工具类
 */
public class MapUtils {

    /**
     * 判断是否打开GPS，没打开GPS则弹出对话框
     */
    public static void openGPS(final Activity maActivity) {
        LocationManager statusCheck = (LocationManager) maActivity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and nothing is shown when it is enabled. The negative
        // button has no listener, so it only dismisses the dialog.
        if (!statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(maActivity);
            builder.setTitle("是否开启GPS定位?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    maActivity.startActivity(intent);
                }
            }).setNegativeButton("取消", null);
            builder.show();
        }
    }

    /**
     * 计算两地之间的距离
     * 
     * @param startLL
     *            点位A的坐标
     * @param endLL
     *            点位B的坐标
     * @return 距离（米）
     */
    public static float getLocationSpace(LatLng startLL, LatLng endLL) {
        // Straight-line distance in metres between two coordinates as computed by AMapUtils; it
        // does not follow roads.
        return AMapUtils.calculateLineDistance(startLL, endLL);
    }

    /**
     * 计算两地之间的距离
     * 
     * @param start
     *            点位A的坐标
     * @param end
     *            点位B的坐标
     * @return 距离（米）
     */
    public static float getLocationSpace(LatLonPoint start, LatLonPoint end) {
        // Converts the search API's point type into the map LatLng type, then uses the same
        // calculation as the other overload.
        LatLng startLL = new LatLng(start.getLatitude(), start.getLongitude());
        LatLng endLL = new LatLng(end.getLatitude(), end.getLongitude());
        return AMapUtils.calculateLineDistance(startLL, endLL);
    }

    /**
     * 接口回调 渐变获取地点位置名称
     * 
     */
    public interface GetLocationNameImpl {
        /**
         * 获取位置名称
         */
        public void getLocationName(String locationName);
    }

    /**
     * 根据点位确认位置地址
     * 
     * @param ll
     *            点位的经纬度
     * @param cityCode
     *            搜索范围（米）
     * @param listener
     *            名称返回监听
     * @return 始终为null，地址名通过监听返回
     */
    public static String getLocationName(LatLng ll, float cityCode, final GetLocationNameImpl listener, final Activity mActivity) {
        // The search object and its listener exist only for this request. The address arrives
        // later through the callback, not as the return value.
        GeocodeSearch geocoderSearch = new GeocodeSearch(mActivity);

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 0 counts as success. On any other code, or when the result lacks a
                // formatted address, the listener is never called, so a caller must not wait on
                // it.
                if (rCode == 0) {
                    if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // The suffix 附近 is appended to the formatted address before it reaches the
                        // listener.
                        String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                        listener.getLocationName(addressName);
                    } else {
                        return;
                    }

                } else {
                    return;
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        // The float passed in as cityCode is used here as the search radius in metres.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(ll.latitude, ll.longitude), cityCode, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);

        return null;
    }

    /**
     * 取得地图的中心点
     * 
     * @param mapView
     *            地图控件
     * @param aMap
     *            地图
     * @return 中心点坐标
     */
    public static LatLng getCenterLatLng(MapView mapView, AMap aMap) {
        LatLng ll = null;
        android.graphics.Point point = new android.graphics.Point();
        // Half the view's width and height give its centre in view-local pixels. Integer division
        // drops the half pixel; for example, a width of 1081 gives x = 540.
        point.x = (mapView.getRight() - mapView.getLeft()) / 2;
        point.y = (mapView.getBottom() - mapView.getTop()) / 2;
        // The projection maps that screen point to a coordinate, so the result depends on the
        // map's current camera and on the view having been laid out.
        ll = aMap.getProjection().fromScreenLocation(point);
        return ll;
    }

    /**
     * 兴趣点监听
     * 
     */
    public interface GetInterestList {
        /**
         * 获取兴趣点列表
         */
        public void getInterestList(PoiResult result);
    }

    /**
     * 取兴趣点
     * 
     * @param centerPoint
     *            地图中心点
     * @param listListener
     *            监听
     */
    public static void getInteres(final LatLng centerPoint, String adCode, final GetInterestList listListener, final Activity mActivity) {

        // Only the first page is requested, so at most 20 points are delivered per call.
        int currentPage = 0;
        // Empty keyword and category strings search every kind of point within the area given by
        // adCode.
        PoiSearch.Query query = new PoiSearch.Query("", "", adCode);// 第一个参数表示周边的关键字，第二个参数表示搜索的条件（哪类目标），第三个参数表示城市区号或者城市名
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        final LatLonPoint centerLatLng = new LatLonPoint(centerPoint.latitude, centerPoint.longitude);
        PoiSearch poiSearch = new PoiSearch(mActivity, query);
        // Limits the search to a 3000 m circle around the given centre.
        poiSearch.setBound(new PoiSearch.SearchBound(centerLatLng, 3000));// bound表示（中心点坐标，范围，单位米）

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // The listener is always called. It receives the result when it holds at least one
                // point, and null when the result or its list is missing or empty; rCode is not
                // checked.
                if (result != null && result.getPois() != null && result.getPois().size() != 0) {
                    listListener.getInterestList(result);
                } else {
                    listListener.getInterestList(null);
                }
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

            }

        });
        // Returns immediately; the outcome arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();// 异步

    }

    /**
     * 添加地图标记
     * 
     * @param aMap
     *            地图
     * @param ll
     *            标记坐标
     * @param bitmap
     *            标记图标
     * @return 标记选项
     */
    public static MarkerOptions createMarker(AMap aMap, LatLng ll, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);// 设置是否可拖动
        // Anchor (0.5, 1) places the bottom centre of the icon on the coordinate, so the tip of a
        // pin marks the spot.
        markerOptions.anchor(0.5f, 1f);
        markerOptions.position(ll);
        // With a null bitmap no icon is set, and the SDK's default marker is used.
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        // The marker is added to the map at once. The caller receives the options, not the added
        // Marker.
        aMap.addMarker(markerOptions);
        return markerOptions;
    }

    /**
     * Builds a closed ring for the cloud API. The four corners are converted to cloud-model
     * points, then the first corner is added again, so the list always has five entries with the
     * first and last equal.
     */
    public static List<com.amap.api.cloud.model.LatLonPoint> getPoints(LatLng northeast, LatLng southeast, LatLng southwest, LatLng northwest) {
        List<com.amap.api.cloud.model.LatLonPoint> pointList = new ArrayList<com.amap.api.cloud.model.LatLonPoint>();

        com.amap.api.cloud.model.LatLonPoint northeastPoint = new com.amap.api.cloud.model.LatLonPoint(northeast.latitude, northeast.longitude);
        com.amap.api.cloud.model.LatLonPoint southeastPoint = new com.amap.api.cloud.model.LatLonPoint(southeast.latitude, southeast.longitude);
        com.amap.api.cloud.model.LatLonPoint southwestPoint = new com.amap.api.cloud.model.LatLonPoint(southwest.latitude, southwest.longitude);
        com.amap.api.cloud.model.LatLonPoint northwestPoint = new com.amap.api.cloud.model.LatLonPoint(northwest.latitude, northwest.longitude);

        pointList.add(northeastPoint);
        pointList.add(southeastPoint);
        pointList.add(northwestPoint);
        pointList.add(southwestPoint);

        pointList.add(northeastPoint);

        return pointList;
    }

    /**
     * 地图方向旋转
     * 
     * @param aMap
     *            地图
     * @param rotate
     *            旋转角度
     */
    public static void setRotate(AMap aMap, int rotate) {
        // moveCamera applies the change at once, without animation; only the bearing changes,
        // while centre and zoom stay.
        aMap.moveCamera(CameraUpdateFactory.changeBearing(rotate));
    }

    /**
     * 移动地图到制定中心经纬度
     * 
     * @param aMap
     *            地图
     * @param ll
     *            移动中心坐标
     */
    public static void moveMapView(AMap aMap, LatLng ll) {
        // Re-centres the camera on ll without changing zoom, tilt or bearing.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
    }

    /**
     * 改变地图缩放比例
     * 
     * @param aMap
     *            地图
     * @param zoom
     *            比例
     */
    public static void changMapViewZoom(AMap aMap, int zoom) {
        // zoomTo sets an absolute zoom level; the int is widened to the SDK's float level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * 定位接口(非系统定位,高德定位SDK定位,缺点:不够准确,会有偏差)
     * 
     */
    public interface GetLocationListener {

        /**
         * requestCode is echoed back so a caller with several pending requests can tell which one
         * answered. errorCode comes from the location's AMapException.
         */
        public void getLocation(long requestCode, LatLng latlongsint, int errorCode);
    }

    /**
     * 取定位
     * 
     */
    public static void getLanlog(final long requestCode, final GetLocationListener listener, final Activity mActivity) {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(mActivity);
        // 关闭GPS，使用网络定位；间隔-1表示只定位一次，距离间隔单位是米
        mLocationManagerProxy.setGpsEnable(false);
        // The plain-Location and provider callbacks below are empty; only the AMapLocation
        // callback reports to the caller.
        mLocationManagerProxy.requestLocationData("lbs", -1, 500, new AMapLocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                LatLng latlongsint = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                String cityCode = amapLocation.getCityCode();

                // The coordinate is passed along with the error code even when the fix failed, so
                // the receiver must check errorCode before using latlongsint.
                listener.getLocation(requestCode, latlongsint, amapLocation.getAMapException().getErrorCode());
            }

        });

    }
}
