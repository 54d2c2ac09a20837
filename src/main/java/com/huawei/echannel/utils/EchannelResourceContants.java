/*
 * Holds one mutable static counter that clear resets to zero.
 */
package com.huawei.echannel.utils;

public class EchannelResourceContants 
{
    public static int SUCESS_LOGIN_ORDER=0;
    /**
     * clear Resource data
     */
    public static void clear()
    {
    	SUCESS_LOGIN_ORDER =0;
    	
       
    }
}
