/*
 * Holds named integer constants plus four mutable static values, refresh, isDelete, isCheckApp and
 * result, each read and written only through its static getter and setter.
 */
package com.huawei.ebgpartner.mobile.main.utils;

public class NumberConstant {
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
    public static final int ELEVEN = 11;
    public static final int TWELVE = 12;
    public static final int THIRTEEN = 13;
    
    /**
     * These two sit outside the one-to-thirteen run above.
     */
    public static final int THOUSAND = 1000;
    public static final int HUNDER = 100;
    
    /**
     * These start at 0 and change only through the setters, which store any value as given; being
     * static, one copy is shared by all callers in the process.
     */
    private static int refresh = 0;
    private static int isDelete = 0 ;
    private static int isCheckApp = 0;
    

	    /**
	     * False until setResult is called.
	     */
	    private static boolean result;

    public static int getIsDelete() {
        return isDelete;
    }

    public static void setIsDelete(int isDelete) {
        NumberConstant.isDelete = isDelete;
    }

    public static int getIsCheckApp() {
        return isCheckApp;
    }

    public static void setIsCheckApp(int isCheckApp) {
        NumberConstant.isCheckApp = isCheckApp;
    }

    public static boolean isResult() {
        return result;
    }

    public static void setResult(boolean result) {
        NumberConstant.result = result;
    }

    public static int getRefresh() {
        return refresh;
    }

    public static void setRefresh(int refresh) {
        NumberConstant.refresh = refresh;
    }

   
}
