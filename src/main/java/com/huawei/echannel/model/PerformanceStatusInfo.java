/*
 * Holds one fulfilment task of a shipment batch: task name and status, plan and finish dates,
 * shipment batch, fulfillment set, and a w3Account value. All are strings and null until set.
 * Comparing planDate with finishDate therefore needs both parsed as dates first, and either one
 * may be null.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 发货批次履行状态(findDispatchPerformanceStatus)
 */
public class PerformanceStatusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskName;
    private String taskStatus;
    private String planDate;
    private String finishDate;
    private String shipmentBatch;
    private String fulfillmentSet;

    /**
     * w3Account is declared apart from the task fields and its accessors come first, but it is
     * serialized and accessed like every other field.
     */
    private String w3Account;

    public String getW3Account() {
        return w3Account;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getShipmentBatch() {
        return shipmentBatch;
    }

    public void setShipmentBatch(String shipmentBatch) {
        this.shipmentBatch = shipmentBatch;
    }

    public String getFulfillmentSet() {
        return fulfillmentSet;
    }

    public void setFulfillmentSet(String fulfillmentSet) {
        this.fulfillmentSet = fulfillmentSet;
    }
}
