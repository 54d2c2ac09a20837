// Stand-in for the AMap cloud-search SDK's CloudResult (com.amap.api.cloud.search, not served):
// one page of records found for a query.
package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

public class CloudResult {
    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> clouds;
    private final int totalCount;

    public CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds, int totalCount) {
        this.query = query;
        this.clouds = clouds;
        this.totalCount = totalCount;
    }

    public CloudSearch.Query getQuery() {
        return query;
    }

    public CloudSearch.SearchBound getBound() {
        return query == null ? null : query.getBound();
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        int pageSize = query == null ? 20 : Math.max(1, query.getPageSize());
        return (totalCount + pageSize - 1) / pageSize;
    }
}
