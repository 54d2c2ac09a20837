/*
 * A serializable holder for one order stage: a stage code, its status, a finish date and an error
 * flag, all strings stored exactly as set.
 */
package com.huawei.echannel.model.order;

import java.io.Serializable;

/**
 * iSupply PO 的一个阶段(受理、处理、生产、发货、到货、关闭)
 */
public class OrderStageVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stagecode;

    private String stagestatus;

    private String finisheddate;

    /**
     * The flag is text, not a boolean, so callers compare its string value themselves; no allowed
     * values are enforced here.
     */
    private String iserrored;

    public String getStagecode() {
        return stagecode;
    }

    public void setStagecode(String stagecode) {
        this.stagecode = stagecode;
    }

    public String getStagestatus() {
        return stagestatus;
    }

    public void setStagestatus(String stagestatus) {
        this.stagestatus = stagestatus;
    }

    public String getFinisheddate() {
        return finisheddate;
    }

    public void setFinisheddate(String finisheddate) {
        this.finisheddate = finisheddate;
    }

    public String getIserrored() {
        return iserrored;
    }

    public void setIserrored(String iserrored) {
        this.iserrored = iserrored;
    }
}
