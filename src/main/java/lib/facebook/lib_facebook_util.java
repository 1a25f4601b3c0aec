package lib.facebook;

/**
 * APP_ID builds every Facebook object in these classes and is sent as app_id.
 */
public class lib_facebook_util 
{
	// 페북을 위한 Global static 값
	// APP_ID & APP_SecretKey
	public static String APP_ID 			= "YOUR_FACEBOOK_APP_ID";	// 페북어플리케이션 ID
	public static String App_SecretKey 		= "YOUR_FACEBOOK_APP_SECRET";

	// 로그인시 요청하는 권한
	public static String[] 	PERMISSIONS = 
	     { "publish_stream", 
			"read_stream", 
			"offline_access" };
}
