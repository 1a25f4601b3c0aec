package lib.etc;

public class lib_get_firstword
{
	private static final int 	BASE_CODE 				= 44032;	// 한글 시작 코드 (가~힣) 
    private static final int 	CHOSUNG 				= 588;		// 초성 간격 ~초성코드의 간격(588)
    private static final char[] CHOSUNG_LIST 			= 			// 초성 리스트
    												      {	0x3131, 0x3132, 0x3134, 
    											           0x3137, 0x3138, 0x3139, 
    											           0x3141, 0x3142, 0x3143, 
    											           0x3145, 0x3146, 0x3147, 
    											           0x3148, 0x3149, 0x314a, 
    											           0x314b, 0x314c, 0x314d, 
    											           0x314e };
    
    /********************************************************************************************* 
	 * function		: f_get_f_word
	 * discription 	: 문자 혹은 한글의 첫글자를 가져와 준다.
	 * param		: String - String값
	 * return 		: String - 변환된 문자열
	*********************************************************************************************/   
    public static String f_get_f_word(String str)
    {
    	String  	f_word = "";
    	Character 	c;
    	try
    	{
    		if(f_check_hangul(str)==true)
    			f_word = f_get_hangul_firstword(str);    		
    		else
    		{	
    			c = str.charAt(0);
    			f_word = c.toString();
    		}
    		    		
    	} catch (Exception e) {}
    	
    	return f_word;
    }
    
    /********************************************************************************************* 
	 * function		: f_check_hangul
	 * discription 	: 한글인지 체크를 해준다.
	 * param		: String - String값
	 * return 		: boolean - 한글이면 true 한글이 아니면 false 
	*********************************************************************************************/
    public static boolean f_check_hangul(String str)
    {
    	boolean mFlag = false;
    	try {
			if (Character.getType(str.charAt(0)) == Character.OTHER_LETTER)
				mFlag = true;
			else
				mFlag = false;
    	} catch (Exception e) {}
    	return mFlag;
	}

    /********************************************************************************************* 
	 * function		: f_get_hangul_firstword
	 * discription 	: 해당문자열의 한글을 가져온다.
	 * param		: String - String값
	 * return 		: String - 한글의 첫글자  
	*********************************************************************************************/    
    public static String f_get_hangul_firstword(String str)
    {    	
    	int 		cBase = 0;
    	int 		c1 = 0;
    	char 		c = 0;
    	String 		c1_word = "";
    	
    	try
    	{
    		// Example: 45208 - 44032 = 1176 and 1176 / 588 = 2, so CHOSUNG_LIST[2] is returned. A
    		// character below BASE_CODE, or one past the 19 entries, throws and yields the empty
    		// string. Division truncates toward 0, so below BASE_CODE the index is set to -1.
    		cBase = (str.charAt(0) - BASE_CODE);
            c1 = cBase < 0 ? -1 : cBase / CHOSUNG;
            c = CHOSUNG_LIST[c1];
    		c1_word = ((Character)c).toString();
    	} catch (Exception e) {}
    	
    	return c1_word;
    }    
    
   }
