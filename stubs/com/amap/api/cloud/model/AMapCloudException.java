// Stand-in for the AMap cloud-search SDK's AMapCloudException (com.amap.api.cloud.model, not
// served): a cloud query that cannot be made.
package com.amap.api.cloud.model;

public class AMapCloudException extends Exception {
    public AMapCloudException(String message) {
        super(message);
    }
}
