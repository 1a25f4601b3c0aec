/*
 * Wires the host activity's message button from a comma-separated "label:number" phone string. The
 * first entry labelled exactly "mobile" becomes the SMS target, and a click opens a messaging
 * composer to it with an empty body. An empty phone string or no "mobile" entry disables the
 * button and shows its disabled background.
 */
package activity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.jalvetix.savethedate.lite.R;

import java.util.ArrayList;

import lib.item.item_phone;

public class lib_message {
	private Activity activity = null;
	private ArrayList<item_phone> arItem = new ArrayList<item_phone>();

	/**
	 * Holds the chosen mobile number; the click listener reads it later.
	 */
	String num = "";
	
	public lib_message(Activity activity, String phone){
		this.activity = activity;
		init(phone);
	}
	
	private void init(String phone){

		try{
			Button btn =	(Button)	activity.findViewById(R.id.btn_message);
			if(!phone.equals("")){
				boolean b_flag = false;

				
				String[] arr = phone.split(",");
				for (int i = 0; i < arr.length; i++) {
					String[] sub = arr[i].split(":");
					arItem.add(new item_phone(sub[0], sub[1]));
				}
				
				// The first match wins: "home:1,mobile:2,mobile:3" picks 2; the label match is
				// case-sensitive.
				for (item_phone item : arItem) {
					if(item.name.equals("mobile")){
						b_flag = true;
						num = item.num;
						break;
					}
				}
				
				if(b_flag){
					btn.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View arg0) {
							try{
								String message = "";
								// ACTION_SENDTO with a smsto: URI targets messaging apps; the
								// "sms_body" extra is left empty.
								Uri uri = Uri.parse("smsto:" + num);
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								it.putExtra("sms_body", message);
								activity.startActivity(it);
							}
							catch(Exception e){ }
						}
					});
				}
				else{
					btn.setBackgroundResource(R.drawable.view_btn_message_disabled);
					btn.setEnabled(false);
				}
			}
			else{
				btn.setBackgroundResource(R.drawable.view_btn_message_disabled);
				btn.setEnabled(false);
			}
		}
		catch (Exception e) { e.printStackTrace();
		} catch (Throwable t) { t.printStackTrace();
		}
	}

}
