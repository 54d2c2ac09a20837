/*
 * Shows a full-screen date picker popup over an activity and, on confirmation, turns the picked
 * date into a year-month-day string. The constructor inflates the layout and wires up the picker
 * and the two buttons. The picker's change listener records year, month and day into fields and
 * sets hasChange. The OK handler first turns away days before today, except when the host is
 * BusAdviceNoteMainActivity. It then writes the string into the static Rday field of several
 * record activities and passes it to the optional PopListener, so setPopListener must be called
 * before the user taps OK.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromLeadGoToMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromOpenStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.BusAdviceNoteMainActivity;
import com.huawei.ichannel.mobile.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectPopupWindow extends PopupWindow
{
    private View mDateConvertView;
    
    private Activity mActivity;
    
    private int year;
    
    /**
     * Set once the picker reports a change; until then the fields hold no choice and the OK
     * handler reads the picker directly instead.
     */
    private boolean hasChange = false;
    
    /**
     * One-based month, already shifted from the picker's zero-based value.
     */
    private int month;
    
    /**
     * Day of month as text, padded with a leading zero below 10.
     */
    private String day;

    private DateSelectPopupWindow.PopListener listener;

    /**
     * 
     * <默认构造函数>
     * @param activity
     */
    public DateSelectPopupWindow(Activity activity)
    {
        super(activity);
        mActivity = activity;
        // Runs after mActivity is set because the layout is inflated from that activity.
        initWindow();
    }

    /**
     * 
     * <初始化弹出框>
     */
    private void initWindow()
    {
        mDateConvertView = getLayout();
        setContentView(mDateConvertView);
        mDateConvertView.setFocusable(true);
        mDateConvertView.setFocusableInTouchMode(true);
        // A non-null background lets the outside-touch setting take effect, so a tap outside the
        // window dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        renderWindow();
    }

    /**
     * 
     * <绘制窗口>
     */ @SuppressLint({ "NewApi", "ResourceAsColor" }) private void renderWindow()
     {
         Button cancelV = (Button)mDateConvertView.findViewById(R.id.iv_close);
         Button oklV = (Button)mDateConvertView.findViewById(R.id.iv_OK);
         final DatePicker datePicker = (DatePicker)mDateConvertView.findViewById(R.id.date_pk);
         
         // Stops the picker's inner fields from taking focus, so the date can be changed by its
         // spinners but not by typing.
         datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
         
         datePicker.setCalendarViewShown(false);
         
         datePicker.setClickable(false);
         final Calendar cal = Calendar.getInstance();
         cal.setTimeInMillis(System.currentTimeMillis());
         // Starts the picker at today's date and installs the listener that feeds the year, month
         // and day fields.
         datePicker.init(cal.get(Calendar.YEAR), 
                 cal.get(Calendar.MONTH),
                 cal.get(Calendar.DAY_OF_MONTH),
                 new DatePicker.OnDateChangedListener()
                 {
                     
                     @Override
                     public void onDateChanged(DatePicker paramDatePicker,
                             int y,
                             int m,
                             int d)
                     {
                         hasChange = true;
                         year = y;
                         // The picker's month is zero-based: m = 2 gives month 3.
                         month = m + 1 ;
                         // Pads only the day: d = 5 gives "05", d = 12 gives "12".
                         if(d < 10)
                         {
                             day = "0" + d;
                         }
                         else
                         {
                             day = d + "";
                         }
                         
                     }
                 });
         
         cancelV.setOnClickListener(new android.view.View.OnClickListener()
         {
             
             @Override
             public void onClick(View v)
             {
                 dismiss();
             }
         });
         
         oklV.setOnClickListener(new android.view.View.OnClickListener()
         {    
             @Override
             public void onClick(View paramView )
             {
                 try
                 {
                     if(mActivity instanceof BusAdviceNoteMainActivity)
                     {
                         dismiss();
                     } 
                     else
                     {
                         // Built as month/day/year so it matches the MM/dd/yyyy pattern used to
                         // parse it.
                         String sDateTime = month + "/" + day + "/" + year;
                         SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                         Date chosenDate = sdf.parse(sDateTime);
                          // 获取当前年 月 日
                         long currDate = System.currentTimeMillis();
                         // Formats and reparses the current time through the same pattern, which
                         // drops the time of day; the comparison below is therefore by calendar
                         // day only, and today itself passes.
                         String  todayText = sdf.format(currDate);
                         Date today = sdf.parse(todayText); 
                         // A chosen day earlier than today shows a hint, closes the popup and
                         // stores nothing.
                         if (chosenDate.compareTo(today) == -1) {
                             Toast.makeText(mActivity, mActivity.getString(R.string.date_cannot_before_current_date_hint), Toast.LENGTH_SHORT).show();
                             dismiss();
                             return;
                         }
                    }
                 }
                 catch (ParseException e)
                 {
                     // A parse failure is only logged; the code falls through and still stores a
                     // date below.
                     e.printStackTrace();
                 }
                 // With a change, the string comes from the fields, so the day is zero-padded;
                 // without one, it comes from the picker's current value, whose day is not padded.
                 if(hasChange)
                 {
                     //记录下来 当前年 月 日
                  	 AddMatterOfRecordActivity.Rday = year + "-" + month + "-" + day;
                  	 AddMatterOfRecordFromWaitingForRegisterActivity.Rday = year + "-" + month + "-" + day;
                  	 AddMatterOfRecordFromOpenStatusRefrushButtonActivity.Rday = year + "-" + month + "-" + day;
                  	 AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.Rday = year + "-" + month + "-" + day;
                  	 AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.Rday = year + "-" + month + "-" + day;
                  	 AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.Rday = year + "-" + month + "-" + day;
                     if(listener != null)
                     {
                         listener.onClick(year + "-" + month + "-" + day);
                     }
                 } 
                 else
                 {
                     //datePicker.getMonth()需要加1
                     int monthIndex = datePicker.getMonth();
                     int monthNumber = monthIndex +1;
                     AddMatterOfRecordActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     AddMatterOfRecordFromWaitingForRegisterActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     AddMatterOfRecordFromOpenStatusRefrushButtonActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     // In this branch that activity's Rday is written only when it hosts the
                     // popup, whereas the changed branch always writes it.
                     if(mActivity instanceof AddMatterOfRecordFromLeadGoToMatterOfRecordActivity)
                     {
                     AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.Rday = datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth();
                     }
                     if(listener != null)
                     {
                         listener.onClick(datePicker.getYear() +  "-" + monthNumber + "-" + datePicker.getDayOfMonth());
                     }
                 }
                 // Closes the popup after the shared fields are written and the listener has been
                 // called.
                 dismiss();
             }
         });
     }


    /**
     * 
     * <获取弹出框>
     * @return
     */
    private View getLayout() 
    {
        // Inflated without a parent; the popup itself sets width and height.
        return mActivity.getLayoutInflater().inflate(R.layout.layout_dateselect_pupo, null);
    }

    /**
     * 
     * <传递值的监听>
     */
    public interface PopListener
    {
        /**
         * Receives the date as year-month-day with a one-based month.
         */
        public void onClick(String date);
    }

    public void setPopListener(PopListener listener)
    {
        this.listener = listener;
    }

}
