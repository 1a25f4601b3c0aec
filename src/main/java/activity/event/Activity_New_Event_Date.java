/*
 * Lets the user pick a date for a new event. The incoming "date" extra is shown in a text view and
 * split into year, month and day to start a DatePicker, and each change rewrites that text. Back
 * or the left button returns the text as "date" with RESULT_OK.
 */
package activity.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalvetix.savethedate.lite.R;

import java.text.DecimalFormat;

public class Activity_New_Event_Date extends Activity
{
	private DatePicker datepicker = null;
	String date = "";
	TextView textview;

	//===============================================
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Title 없애기
			setContentView(R.layout.activity_event_new_date);

			// 초기화
			init();
		}
		catch (Exception e)
		{
		}
		catch (Throwable e)
		{
		}
	}

	//===============================================
	@Override
	public void onBackPressed()
	{
		// 폰의 백버튼
		Intent mIntent = getIntent();
		// The incoming intent is reused as the result, so the returned date is the original text
		// unless the picker changed it.
		mIntent.putExtra("date", textview.getText().toString());
		setResult(RESULT_OK, mIntent);
		finish();
	}

	//===============================================
	void init()
	{
		// f_get_parm must run first because init_view and init_datepicker read date.
		f_get_parm();
		init_button_left();
		init_view();
		init_datepicker();
	}

	void f_get_parm()
	{
		Intent intent = getIntent();
		date = intent.getStringExtra("date");

	}

	void init_button_left()
	{
		Button btn = (Button) findViewById(R.id.btn_left);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	void init_view()
	{
		textview = (TextView) findViewById(R.id.textview);
		textview.setText(date);

	}

	void init_datepicker()
	{
		// Expects year-month-day with a 1-based month; DatePicker months are 0-based, so a month
		// part of "03" becomes 2.
		String[] arr = date.split("-");
		int year = Integer.parseInt(arr[0]);
		int month = Integer.parseInt(arr[1]) - 1;
		int day = Integer.parseInt(arr[2]);

		datepicker = (DatePicker) findViewById(R.id.datepicker);
		datepicker.init(year, month, day, listener);
	}

	DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener()
	{
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// Pads each part to at least two digits, so monthOfYear 2 becomes "03", giving the
			// same year-month-day shape init_datepicker parses.
			DecimalFormat decimalFormat = new DecimalFormat("00");

			String s_year = decimalFormat.format(year);
			String s_monthOfYear = decimalFormat.format(monthOfYear + 1);
			String s_dayOfMonth = decimalFormat.format(dayOfMonth);

			StringBuffer sb = new StringBuffer();
			sb.append(s_year).append("-").append(s_monthOfYear).append("-").append(s_dayOfMonth);
			textview.setText(sb.toString());
		}
	};
}
