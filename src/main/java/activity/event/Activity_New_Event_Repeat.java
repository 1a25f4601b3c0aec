/*
 * Lets the user choose whether a new event repeats and how often. The incoming repeat_yn and
 * repeat extras set up a checkbox that toggles between "Y" and "N" and shows or hides
 * layout_middle. Four option buttons share one listener, which checks one image and sets repeat to
 * the matching lib_util constant. Back or the left button returns both values with RESULT_OK in
 * the incoming intent.
 */
package activity.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvetix.savethedate.lite.R;

import lib.util.lib_util;

public class Activity_New_Event_Repeat extends Activity
{
	/**
	 * Check images for the four repeat options; exactly one shows checkbox_check after f_set or a
	 * tap.
	 */
	private ImageView imageview_repeat_every_1_year = null;
	private ImageView imageview_repeat_every_1_month = null;
	private ImageView imageview_repeat_every_1_week = null;
	private ImageView imageview_repeat_every_100_days = null;

	private LinearLayout layout_middle = null;

	/**
	 * Loaded from the caller's extras and returned as they stand when the screen closes.
	 */
	String repeat_yn = "";
	String repeat = "";

	//===============================================
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Title 없애기
			setContentView(R.layout.activity_event_new_repeat);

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
		// Both values go back whether or not the user changed them, since Back always reports
		// RESULT_OK.
		mIntent.putExtra("repeat_yn", repeat_yn);
		mIntent.putExtra("repeat", repeat);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	//===============================================
	void init()
	{
		// f_get_parm must come first since the rest reads repeat_yn and repeat; init_middle and
		// init_view must precede btn_Repeat_Check and f_set, which use layout_middle and the four
		// image views.
		f_get_parm();
		init_middle();
		init_button_left();
		init_view();
		f_set();
		btn_Repeat_Check();
	}

	void f_get_parm()
	{
		Intent intent = getIntent();
		repeat_yn = intent.getStringExtra("repeat_yn");
		repeat = intent.getStringExtra("repeat");
	}

	void init_middle()
	{
		layout_middle = (LinearLayout) findViewById(R.id.layout_middle);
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

	void btn_Repeat_Check()
	{
		// Final so the click listener can swap its check image.
		final ImageView imageview = (ImageView) findViewById(R.id.imageview_repeat_check);

		Button btn = (Button) findViewById(R.id.btn_Repeat_Check);

		// 클릭 이벤트 설정
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Only "Y" and "N" toggle; with any other value a click does nothing.
				if (repeat_yn.equals("N"))
				{
					repeat_yn = "Y";
					imageview.setImageResource(R.drawable.checkbox_check);
					layout_middle.setVisibility(View.VISIBLE);
				}
				else if (repeat_yn.equals("Y"))
				{
					repeat_yn = "N";
					imageview.setImageResource(R.drawable.checkbox_bg);
					layout_middle.setVisibility(View.GONE);
				}
			}
		});

		// The initial state mirrors the toggle: "N" hides the options, "Y" shows them, and any
		// other value leaves the layout's own defaults.
		if (repeat_yn.equals("N"))
		{
			imageview.setImageResource(R.drawable.checkbox_bg);
			layout_middle.setVisibility(View.GONE);
		}
		else if (repeat_yn.equals("Y"))
		{
			imageview.setImageResource(R.drawable.checkbox_check);
			layout_middle.setVisibility(View.VISIBLE);
		}

	}

	void init_view()
	{
		imageview_repeat_every_1_year = (ImageView) findViewById(R.id.imageview_repeat_every_1_year);
		imageview_repeat_every_1_month = (ImageView) findViewById(R.id.imageview_repeat_every_1_month);
		imageview_repeat_every_1_week = (ImageView) findViewById(R.id.imageview_repeat_every_1_week);
		imageview_repeat_every_100_days = (ImageView) findViewById(R.id.imageview_repeat_every_100_days);

		Button btn_repeat_every_1_year = (Button) findViewById(R.id.btn_repeat_every_1_year);
		btn_repeat_every_1_year.setOnClickListener(mClickListener_Tab);

		Button btn_repeat_every_1_month = (Button) findViewById(R.id.btn_repeat_every_1_month);
		btn_repeat_every_1_month.setOnClickListener(mClickListener_Tab);

		Button btn_repeat_every_1_week = (Button) findViewById(R.id.btn_repeat_every_1_week);
		btn_repeat_every_1_week.setOnClickListener(mClickListener_Tab);

		Button btn_repeat_every_100_days = (Button) findViewById(R.id.btn_repeat_every_100_days);
		btn_repeat_every_100_days.setOnClickListener(mClickListener_Tab);
	}

	void f_set()
	{
		// 셋팅
		imageview_repeat_every_1_year.setImageResource(R.drawable.checkbox_bg);
		imageview_repeat_every_1_month.setImageResource(R.drawable.checkbox_bg);
		imageview_repeat_every_1_week.setImageResource(R.drawable.checkbox_bg);
		imageview_repeat_every_100_days.setImageResource(R.drawable.checkbox_bg);

		// An unrecognised repeat checks the one-year box but does not change repeat, so that value
		// is returned unchanged until an option is tapped.
		if (repeat.equals(lib_util.REPEAT_every_1_year))
		{
			imageview_repeat_every_1_year.setImageResource(R.drawable.checkbox_check);
		}
		else if (repeat.equals(lib_util.REPEAT_every_1_month))
		{
			imageview_repeat_every_1_month.setImageResource(R.drawable.checkbox_check);
		}
		else if (repeat.equals(lib_util.REPEAT_every_1_week))
		{
			imageview_repeat_every_1_week.setImageResource(R.drawable.checkbox_check);
		}
		else if (repeat.equals(lib_util.REPEAT_every_100_days))
		{
			imageview_repeat_every_100_days.setImageResource(R.drawable.checkbox_check);
		}
		else
		{
			imageview_repeat_every_1_year.setImageResource(R.drawable.checkbox_check);
		}

	}

	// 클릭 이벤트 설정
	View.OnClickListener mClickListener_Tab = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// All four boxes are cleared first so exactly one is checked after a tap; only the
			// four buttons in init_view use this listener, so one case always matches.
			imageview_repeat_every_1_year.setImageResource(R.drawable.checkbox_bg);
			imageview_repeat_every_1_month.setImageResource(R.drawable.checkbox_bg);
			imageview_repeat_every_1_week.setImageResource(R.drawable.checkbox_bg);
			imageview_repeat_every_100_days.setImageResource(R.drawable.checkbox_bg);

			switch (v.getId())
			{
			case R.id.btn_repeat_every_1_year:
				imageview_repeat_every_1_year.setImageResource(R.drawable.checkbox_check);
				repeat = lib_util.REPEAT_every_1_year;
				break;

			case R.id.btn_repeat_every_1_month:
				imageview_repeat_every_1_month.setImageResource(R.drawable.checkbox_check);
				repeat = lib_util.REPEAT_every_1_month;
				break;

			case R.id.btn_repeat_every_1_week:
				imageview_repeat_every_1_week.setImageResource(R.drawable.checkbox_check);
				repeat = lib_util.REPEAT_every_1_week;
				break;

			case R.id.btn_repeat_every_100_days:
				imageview_repeat_every_100_days.setImageResource(R.drawable.checkbox_check);
				repeat = lib_util.REPEAT_every_100_days;
				break;

			}
		}
	};

}
