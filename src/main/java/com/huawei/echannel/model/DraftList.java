/*
 * Wraps the draft list query result as a single result list of DraftInfo. The list is stored and
 * returned as the same reference, and it is null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 报价草稿列表查询结果(findDraftList)
 */
public class DraftList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DraftInfo> result;

    public List<DraftInfo> getResult() {
        return result;
    }

    public void setResult(List<DraftInfo> result) {
        this.result = result;
    }
}
