/*
 * Parses a phone string of comma-separated "label:number" pairs into item_phone entries when
 * constructed, then acts on the count. One entry opens the dialer with that number; two or more
 * fill listview_tel in the host activity and toggle the sliding drawer; zero entries do nothing.
 */
package activity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.adapter.adapter_phone;
import lib.item.item_phone;

public class lib_call {
	private Activity activity = null;
	private SlidingDrawer slidingdrawer;
	private ArrayList<item_phone> arItem = new ArrayList<item_phone>();
	
	public lib_call(Activity activity, SlidingDrawer slidingdrawer, String phone){
		this.activity = activity;
		this.slidingdrawer = slidingdrawer;
		
		init(phone);
	}
	void init(String phone){
		try{
			// "mobile:123,home:456" gives two entries; an entry without ":" throws at sub[1], the
			// catch ends parsing and the count check is skipped.
			String[] arr = phone.split(",");
			for (int i = 0; i < arr.length; i++) {
				String[] sub = arr[i].split(":");
				arItem.add(new item_phone(sub[0], sub[1]));
			}
			
			if(	arItem.size() == 1){
				f_tel(arItem.get(0).num);
			}
			else if(arItem.size() > 1){
				init_listview();
				slidingdrawer.animateToggle();
			}
		}
		catch (Exception e) {
		} catch (Throwable t) {
		}
	}

	
	void f_tel(String tel){
		try{
			Uri number				=	Uri.parse("tel:" + tel);
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent_tel		=	new Intent(Intent.ACTION_DIAL, number);
			
			activity.startActivity(intent_tel);
		}
		catch (Exception e) {
		} catch (Throwable t) {
		}
	}
	
	void init_listview(){
		try{
			adapter_phone MyAdapter			=	new adapter_phone(activity, arItem);
			ListView listview =	(ListView)	activity.findViewById(R.id.listview_tel);
			listview.setAdapter(MyAdapter);
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			// 52dp per phone entry
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arItem.size() * 52, activity.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
			listview.setLayoutParams(lparam);
		}
		catch (Exception e) { e.printStackTrace();
		} catch (Throwable t) { t.printStackTrace();
		}
	}
}
