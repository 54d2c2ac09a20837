package com.huawei.ebgpartner.mobile.main.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 借助BigDecimal处理float的加、减、乘、除运算
 */
public class XPFloatUtil {

    /**
     * 加法运算
     *
     * @param v1
     *            第一个数字
     * @param v
     *            依次加上的数字
     * @return 返回所有加后的结果
     */
    public static float add(float v1, float... v) {
        // new BigDecimal(float) takes the exact binary value: 0.1f becomes about
        // 0.100000001490116. Only the final result is rounded back to float. With no extra
        // arguments, v1 is returned.
        BigDecimal v2Temp = new BigDecimal(v1);
        for (float temp : v) {
            BigDecimal v3Temp = new BigDecimal(temp);
            v2Temp = v2Temp.add(v3Temp);
        }
        return v2Temp.floatValue();
    }

    /**
     * 减法运算
     *
     * @param v1
     *            被减数
     * @param v
     *            依次减去的数字
     * @return 返回所有被减后的结果的值
     */
    public static float subtract(float v1, float... v) {
        float averagePrice = v1;
        BigDecimal v2Temp = new BigDecimal(averagePrice);
        for (float temp : v) {
            BigDecimal v3Temp = new BigDecimal(temp);
            v2Temp = v2Temp.subtract(v3Temp);
        }
        return v2Temp.floatValue();
    }

    /**
     * 乘法运算
     *
     * @param v1
     *            第一个数字
     * @param v
     *            依次乘上的数字
     * @return 返回所有乘后的结果
     */
    public static float multiply(float v1, float... v) {
        BigDecimal v2Temp = new BigDecimal(v1);
        for (float temp : v) {
            BigDecimal v3Temp = new BigDecimal(temp);
            v2Temp = v2Temp.multiply(v3Temp);
        }
        return v2Temp.floatValue();
    }

    /**
     * 除法运算
     *
     * @param v1
     *            被除数
     * @param v
     *            依次除以的数字
     * @return 返回所有除后的结果
     */
    public static float divide(float v1, float... v) {
        BigDecimal v2Temp = new BigDecimal(v1);
        for (float temp : v) {
            BigDecimal v3Temp = new BigDecimal(temp);
            // DECIMAL128 (34 digits) lets non-terminating quotients such as 1/3 finish instead of
            // throwing. A zero divisor still throws ArithmeticException.
            v2Temp = v2Temp.divide(v3Temp, MathContext.DECIMAL128);
        }
        return v2Temp.floatValue();
    }

}
