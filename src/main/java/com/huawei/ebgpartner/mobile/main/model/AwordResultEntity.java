/*
 * Carries the draw-count and draw-outcome responses of a prize-draw activity. Besides the server's
 * status and msg, it holds a Result with the activity code and remaining count, and a DrawResult
 * with the code, count and outcome text. Both nested types treat the activity as open only when
 * activityCode is exactly "1". DrawResult decides whether to show the count by parsing it as an
 * integer. The outer equals and hashCode combine the base class comparison with status, msg and
 * result.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * <抽奖次数>
 *
 */
public class AwordResultEntity extends BaseModelEntity {

    /**
     * 状态码
     */
    public String status;
    /**
     * 返回消息
     */
    public String msg;
    /**
     * 抽奖次数
     */
    public Result result;
    public DrawResult luckDrawResult;


    /**
     * 抽奖次数
     */
    public class Result {
        /**
         * 活动code
         */
        public String activityCode;
        /**
         * 抽奖次数
         */
        public String luckDrawCount;


        /**
         * 是否可以开始抽奖
         */
        public boolean canPlayAword() {
            // Calling equals on the constant makes a null code return false instead of throwing.
            return ("1").equals(activityCode);
        }

        @Override
        public String toString() {
            return "Result{" +
                    "activityCode='" + activityCode + '\'' +
                    ", luckDrawCount='" + luckDrawCount + '\'' +
                    '}';
        }
    }

    /**
     * <抽奖结果>
     *
     */
    public class DrawResult {
        /**
         * 活动状态:1-开启
         */
        public String activityCode;
        /**
         * 抽奖次数
         */
        public String luckDrawCount;
        /**
         * 抽奖结果
         */
        public String result;


        /**
         * 判断抽奖活动是否可用
         */
        public boolean actIsEnable() {
            return ("1").equals(activityCode);
        }

        /**
         * 判断抽奖次数是否可以显示
         */
        public boolean countIsVisible() {
            // Null gives false without parsing; "3" gives true, while "0" or "-1" give false. Text
            // that is not an integer makes parseInt throw NumberFormatException.
            return luckDrawCount != null && Integer.parseInt(luckDrawCount) > 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DrawResult that = (DrawResult) o;

            // Each field is compared null-safely: two nulls match, but a null and a value do not.
            if (activityCode != null ? !activityCode.equals(that.activityCode) : that.activityCode != null)
                return false;
            if (luckDrawCount != null ? !luckDrawCount.equals(that.luckDrawCount) : that.luckDrawCount != null)
                return false;
            return result != null ? result.equals(that.result) : that.result == null;

        }

        @Override
        public int hashCode() {
            // Mirrors equals over the same three fields, seeding with activityCode's hash and
            // folding in the rest with factor 31.
            int result1 = activityCode != null ? activityCode.hashCode() : 0;
            result1 = 31 * result1 + (luckDrawCount != null ? luckDrawCount.hashCode() : 0);
            result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
            return result1;
        }

        @Override
        public String toString() {
            return "DrawResult{" +
                    "activityCode='" + activityCode + '\'' +
                    ", luckDrawCount='" + luckDrawCount + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    /**
     * 是否存在抽奖次数信息
     */
    public boolean checkResult() {

        return result != null;

    }


    @Override
    public String toString() {
        return "AwordResultEntity{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                ", luckDrawResult=" + luckDrawResult +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AwordResultEntity that = (AwordResultEntity) o;

        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (msg != null ? !msg.equals(that.msg) : that.msg != null) return false;
        // luckDrawResult is not part of the comparison, and Result lacks its own equals, so result
        // matches only by identity or when both are null.
        return result != null ? result.equals(that.result) : that.result == null;

    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        result1 = 31 * result1 + (status != null ? status.hashCode() : 0);
        result1 = 31 * result1 + (msg != null ? msg.hashCode() : 0);
        result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
        return result1;
    }
}
