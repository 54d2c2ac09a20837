/*
 * A serializable holder for one tracking event made of three string fields. Each getter and setter
 * reads or writes its field directly, with no checks, so any value, null included, is kept as
 * given.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 物流跟踪节点
 */
public class TrackingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The date is raw text, and nothing here parses it or checks its format.
     */
    private String eventDate;
    private String eventDescRiption;
    private String eventLocationGID;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventDescRiption() {
        return eventDescRiption;
    }

    public void setEventDescRiption(String eventDescRiption) {
        this.eventDescRiption = eventDescRiption;
    }

    public String getEventLocationGID() {
        return eventLocationGID;
    }

    public void setEventLocationGID(String eventLocationGID) {
        this.eventLocationGID = eventLocationGID;
    }
}
