/*
 * Confirms a placed order by showing the current date and time, the points earned, and links that
 * hand control back to the activity through its CloseActivityListener. The Calendar is read when
 * the dialog object is created, so the date and time shown come from construction, not from when
 * the dialog is displayed. setPoints stores the value and refreshes the points label. That label
 * is only bound in onCreate, so setPoints has to be called after the dialog has been shown.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderResumeActivity;

import java.util.Calendar;

public class SuccessOrderedDialog extends Dialog {

    Context mContext;
    Button mCloseButton;
    /**
     * Captured once at construction, and getDay, getMonth and getHour all read this same instant.
     */
    Calendar mCalendar = Calendar.getInstance();
    OrderResumeActivity.CloseActivityListener mListener;
    /**
     * The label shows this value truncated to a whole number, so 12.9 appears as 12.
     */
    Double points = 0.0;
    TextView mEarnedPoints;

    public SuccessOrderedDialog(Context context, OrderResumeActivity.CloseActivityListener mCloseActivityListener) {
        super(context);
        this.mListener = mCloseActivityListener;
        this.mContext = context;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
        updateEarnedPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_success);
        TextView mDate = (TextView) findViewById(R.id.success_date);
        TextView mHour = (TextView) findViewById(R.id.success_hour);
        TextView mSeePoints = (TextView) findViewById(R.id.success_label_see_points);
        TextView mSeeCupom = (TextView) findViewById(R.id.success_see_cupm);
        TextView usedMoney = (TextView) findViewById(R.id.success_client_text);
        mEarnedPoints = (TextView) findViewById(R.id.earned_points);
        mSeeCupom.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSeeCupom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openWineWebSite();
            }
        });

        // Builds day/month/year with the day and month zero padded: day 5 with month index 2 gives
        // "05/03/" followed by the year.
        mDate.setText(getDay() + "/" + getMonth() + "/" + mCalendar.get(Calendar.YEAR));
        mHour.setText(getHour());
        mSeePoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openFilityPoints();
            }
        });
        mCloseButton = (Button) findViewById(R.id.close_button_success);
        mCloseButton.setText("OK ");
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.close();
            }
        });
    }

    public void updateEarnedPoints() {
        // points.intValue() drops the fraction before the value is formatted into the
        // success_quantity_earned_points string.
        mEarnedPoints.setText(String.format(mContext.getString(R.string.success_quantity_earned_points), String.valueOf(points.intValue())));
    }


    public String getMonth() {
        // Calendar.MONTH is zero-based, hence the +1, and values below 10 get a leading zero, so
        // index 8 yields "09".
        return (mCalendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (mCalendar.get(Calendar.MONTH) + 1) : String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
    }

    public String getDay() {
        return mCalendar.get(Calendar.DATE) < 10 ? "0" + mCalendar.get(Calendar.DATE) : String.valueOf(mCalendar.get(Calendar.DATE));
    }

    public String getHour() {
        // Only the minute is padded: hour 9 with minute 5 gives "9:05", while 14 and 30 give
        // "14:30".
        return mCalendar.get(Calendar.MINUTE) < 10 ? mCalendar.get(Calendar.HOUR_OF_DAY) + ":0" + mCalendar.get(Calendar.MINUTE) : mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE);

    }


}
