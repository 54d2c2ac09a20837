// Stand-in for the AMap cloud-search SDK's CloudImage (com.amap.api.cloud.model, not served): a
// picture attached to a cloud item.
package com.amap.api.cloud.model;

public class CloudImage {
    private final String id;
    private final String preurl;
    private final String url;

    public CloudImage(String id, String preurl, String url) {
        this.id = id;
        this.preurl = preurl;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getPreurl() {
        return preurl;
    }

    public String getUrl() {
        return url;
    }
}
