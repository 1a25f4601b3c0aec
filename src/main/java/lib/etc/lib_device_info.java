/*
 * Reads identity values for the device and the app: the phone line number and device ID come from
 * the telephony system service, and the version name from the app's own package info. The device
 * ID and version lookups catch every failure and return an empty string in that case.
 */
package lib.etc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class lib_device_info
{
	// 전화번호
	public static String f_phone_number(Activity activity)
	{
		TelephonyManager 	mTelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	    // Nothing is caught here, so any exception reaches the caller.
	    return mTelephonyMgr.getLine1Number();
	}

	// 전화기 devise ID
	public static String f_device_id(Activity activity)
	{
		TelephonyManager 	mTelephonyMgr;
		String 				deviceId="";
		
		try
		{
		mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mTelephonyMgr.getDeviceId();

		}catch (Exception e){} catch (Throwable e) {}

		return deviceId;
 
	}	
	
	// AndroidManifest의 Version 값을 가져온다
	public static String f_versionName(Activity activity)
	{
		String 		versionName = "";
		PackageInfo pi;
		try
		{
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pi.versionName;            
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {}
        
        return versionName;
	}
}
