/*
 * Static helpers shared across the app: emptiness checks that treat the text "null" like a missing
 * value, lenient number parsing, regex checks for email, digits and letters, one reused toast, a
 * loading dialog with a custom layout, background threads that report an operation through
 * NetController, and a part-by-part version comparison. The only state the helpers share is the
 * static toast.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IChannelUtils {
    /**
     * Shared by every toastShow call; it is created with the first caller's context and reused
     * after that.
     */
    static Toast toast = null;

    /**
     * Null, a String that is blank after trimming or exactly "null", and an empty List count as
     * empty; any other object, such as an Integer, counts as non-empty. An argument whose static
     * type is List picks the isEmpty(List) overload instead.
     */
    public static boolean isEmpty(Object obj) {
        boolean empty = true;
        if (obj != null) {
            if (obj instanceof String) {
                if ("".equals(((String) obj).trim()) || "null".equals((String) obj)) {
                    empty = true;
                } else {
                    empty = false;
                }
            } else {
                empty = obj instanceof List<?> && ((List<?>) obj).isEmpty();
            }
        }
        return empty;
    }

    public static String getStringNotNull(Object obj) {
        // Only null, "null" and a single space map to ""; any other text, including two spaces,
        // comes back through toString unchanged.
        if (obj == null || "null".equals(obj) || " ".equals(obj)) {
            return "";
        }
        return obj.toString();
    }

    /**
     *
     * <p>
     * 将指定类型转换成int型
     * </p>
     */
    public static int parseInt(Object value, int defalut) {
        // Nothing is trimmed, so "12" gives 12, while " 12", "abc" and "null" (first turned into
        // "") throw NumberFormatException and yield the default.
        try {
            if (value != null)
                return Integer.parseInt(getStringNotNull(value));
        } catch (NumberFormatException e) {
        }
        return defalut;
    }

    /**
     *
     * <p>
     * 将指定类型转换成long型
     * </p>
     */
    public static long parseLong(Object value, long defalut) {
        try {
            if (value != null)
                return Long.parseLong(getStringNotNull(value));
        } catch (NumberFormatException e) {
        }

        return defalut;
    }

    public static boolean isN(CharSequence s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim());
    }

    public static boolean isEmail(String strEmail) {
        if(isEmpty(strEmail)){
            return false;
        }
        String strPattern = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }



    public static void toastShow(Context activity, String msg, int duration){
        // Reusing one Toast means a new message updates the existing instance instead of creating
        // another.
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(activity, msg, duration);
        }
        toast.show();
    }


    public static int containChineseCount(String content) {
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        while (m.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly 1. The
            // result is the number of characters in the pattern's range; a null content throws
            // NullPointerException from matcher.
            for (int i = 0; i <= m.groupCount(); i++) {
               count = count + 1;
            }
        }
        return count;
    }

    public static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate,
            boolean cancelable) {
        ProgressDialog dialog = null;
        // If anything here throws, the method returns null, so callers must check the result.
        try {
            dialog = ProgressDialog.show(context, title, null, indeterminate, cancelable);
            dialog.setCanceledOnTouchOutside(false);/*禁止用户点击外边的区域取消弹出框*/
            dialog.setContentView(R.layout.ichannel_base_default_loading_dialog);/*设置对话框的显示界面*/
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

    public static boolean number(String content) {
        if(isEmpty(content)){
            return false;
        }
        // matches() requires the whole string to be digits: "123" is true, while "12a" and "-1"
        // are false.
        String strPattern = "[0-9]+";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(content);
        return m.matches();
    }
    public static boolean alph(String content) {
        if(isEmpty(content)){
            return false;
        }
        String strPattern = "^[A-Za-z]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(content);
        return m.matches();
    }
    public static boolean alphAndNum(String content) {
        if(isEmpty(content)){
            return false;
        }
        String strPattern = "[a-zA-Z0-9]+";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(content);
        return m.matches();
    }

    public static final boolean isEmpty(List<?> list) {
        return (null == list || list.size() <= 0) ? true : false;
    }



    public static void saveOpration(Context context,final String oprid){

        // Runs the network call off the caller's thread. Failures are swallowed, so the caller
        // never learns whether the record was saved.
        new Thread(){
            @Override
            public void run(){
                try {
                    NetController client = new NetController(context);
                    client.saveOpration(oprid);
                } catch (Exception e) {
                }

            }
        }.start();
    }

    public static void saveOpration(Context context,final String oprid,final String activityName,final String courseName){

        new Thread(){
            @Override
            public void run(){
                try {
                    NetController client = new NetController(context);
                    client.saveOpration(oprid, IChannelUtils.getStringNotNull(activityName), IChannelUtils.getStringNotNull(courseName));
                } catch (Exception e) {
                }

            }
        }.start();
    }

    /**
     * Compares two versions part by part as numbers, so "4.10" is newer than "4.9"; a missing part
     * counts as 0, and a part that is not a number is compared as text.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // For example, "4.10" against "4.9" compares 10 with 9 and returns a positive value. "1.0"
        // against "1" pads the second with "0" and returns 0. "1.a" against "1.1" fails numeric
        // parsing and compares "a" with "1" as text.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int r;
            try {
                r = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                r = sa.compareTo(sb);
            }
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

}
