// Stand-in for the AMap cloud-search SDK's CloudItemDetail (com.amap.api.cloud.model, not
// served): one cloud record in full, passed between screens as a Parcelable.
package com.amap.api.cloud.model;

import android.os.Parcel;

public class CloudItemDetail extends CloudItem {
    public CloudItemDetail(String id, LatLonPoint point, String title, String snippet) {
        super(id, point, title, snippet);
    }

    protected CloudItemDetail(Parcel in) {
        super(in);
    }

    public static final Creator<CloudItemDetail> CREATOR = new Creator<CloudItemDetail>() {
        @Override
        public CloudItemDetail createFromParcel(Parcel in) {
            return new CloudItemDetail(in);
        }

        @Override
        public CloudItemDetail[] newArray(int size) {
            return new CloudItemDetail[size];
        }
    };
}
