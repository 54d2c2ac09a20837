// Stand-in for the AMap cloud-search SDK's CloudItem (com.amap.api.cloud.model, not served): one
// record of a cloud table (a dealer here) with its position, title, address, distance, pictures
// and custom fields.
package com.amap.api.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class has no create or update time for a record, which the SDK's CloudItem also carries.
 */
public class CloudItem implements Parcelable {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private int distance = -1;
    private HashMap<String, String> customfield = new HashMap<String, String>();
    private List<CloudImage> images = new ArrayList<CloudImage>();

    public CloudItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    protected CloudItem(Parcel in) {
        id = in.readString();
        boolean hasPoint = in.readInt() == 1;
        double lat = in.readDouble();
        double lng = in.readDouble();
        point = hasPoint ? new LatLonPoint(lat, lng) : null;
        title = in.readString();
        snippet = in.readString();
        distance = in.readInt();
        int fields = in.readInt();
        for (int i = 0; i < fields; i++) {
            customfield.put(in.readString(), in.readString());
        }
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            images.add(new CloudImage(in.readString(), in.readString(), in.readString()));
        }
    }

    public String getID() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    public void setCustomfield(HashMap<String, String> customfield) {
        this.customfield = customfield;
    }

    public List<CloudImage> getCloudImage() {
        return images;
    }

    public void setmCloudImage(List<CloudImage> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(point == null ? 0 : 1);
        dest.writeDouble(point == null ? 0 : point.getLatitude());
        dest.writeDouble(point == null ? 0 : point.getLongitude());
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeInt(distance);
        dest.writeInt(customfield.size());
        for (java.util.Map.Entry<String, String> e : customfield.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeInt(images.size());
        for (CloudImage image : images) {
            dest.writeString(image.getId());
            dest.writeString(image.getPreurl());
            dest.writeString(image.getUrl());
        }
    }

    public static final Creator<CloudItem> CREATOR = new Creator<CloudItem>() {
        @Override
        public CloudItem createFromParcel(Parcel in) {
            return new CloudItem(in);
        }

        @Override
        public CloudItem[] newArray(int size) {
            return new CloudItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CloudItem)) {
            return false;
        }
        CloudItem other = (CloudItem) o;
        return id == null ? other.id == null && this == other : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
