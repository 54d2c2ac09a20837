/*
 * Holds a prize-draw record response: a status code, a message and an optional nested Result with
 * the winner's account, date and prize. Callers test checkResult before reading result, and use
 * the check methods on Result before using its fields. equals and hashCode cover status, msg and
 * result on top of the base class's own comparison.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 抽奖记录
 *
 */
public class AwordRecordBean extends BaseModelEntity {
    private static final long serialVersionUID = 1654541L;
    /**
     * 状态码
     */
    public String status;
    /**
     * 返回消息
     */
    public String msg;
    /**
     * 中奖记录
     */
    public Result result;

    /**
     * <中奖记录>
     */
    public class Result {
        /**
         * 抽奖记录id
         */
        public String id;
        /**
         * 抽奖记录人员工号
         */
        public String w3Account;
        /**
         * 中奖日期
         */
        public String winDate;
        /**
         * 奖品名称
         */
        public String prizeName;
        /**
         * 奖品id
         */
        public String prizeId;

        /**
         * 判断w3Account是否为null
         *
         * @return w3Account不为null时返回true
         */
        public boolean checkw3Account() {
            // Only null counts as missing; an empty string still returns true.
            return w3Account != null;
        }


        /**
         * 判断winDate是否为null
         *
         * @return winDate不为null时返回true
         */
        public boolean checkwinDate() {
            return winDate != null;
        }


        /**
         * 判断prizeName是否为null
         *
         * @return prizeName不为null时返回true
         */
        public boolean checkprizeName() {
            return prizeName != null;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "id='" + id + '\'' +
                    ", w3Account='" + w3Account + '\'' +
                    ", winDate='" + winDate + '\'' +
                    ", prizeName='" + prizeName + '\'' +
                    ", prizeId='" + prizeId + '\'' +
                    '}';
        }
    }

    /**
     * 是否存在中奖记录
     */
    public boolean checkResult() {

        // False when the response carried no record, so callers must check this before
        // dereferencing result.
        return result != null;

    }

    @Override
    public String toString() {
        return "AwordRecordBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state must match before the fields of this class are compared.
        if (!super.equals(o)) return false;

        AwordRecordBean that = (AwordRecordBean) o;

        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (msg != null ? !msg.equals(that.msg) : that.msg != null) return false;
        // Result does not override equals, so this holds only when both beans reference the same
        // Result instance or both have none.
        return result != null ? result.equals(that.result) : that.result == null;
    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        // Uses the same three fields as equals so that equal beans hash alike; a null field
        // contributes 0, e.g. null status and msg leave 961 times the super hash, plus the result
        // term.
        result1 = 31 * result1 + (status != null ? status.hashCode() : 0);
        result1 = 31 * result1 + (msg != null ? msg.hashCode() : 0);
        result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
        return result1;
    }
}
