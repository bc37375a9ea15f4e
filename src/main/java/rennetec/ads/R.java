package rennetec.ads;

public final class R
{
	public static final class drawable
	{
		public static final int boxicon144=0x7f020001;
		public static final int arrow_down=  0x7f020000;
		public static final int ic_launcher = 0x7f02002a;

	}

	
	public static final class string
	{
		public static final int app_name=0x7f060000;
	}
	
	public static final class style
	{
			/**
			            Base application theme, dependent on API level. This theme is replaced
			            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
				
				        Theme customizations available in newer API levels can go in
				            res/values-vXX/styles.xml, while customizations related to
				            backward-compatibility can go here.
				
				            Base application theme for API 11+. This theme completely replaces
				                AppBaseTheme from res/values/styles.xml on API 11+ devices.
				            */
		public static final int AppBaseTheme=0x7f070000;
	        
		/**
		                Application theme.
		            */
		public static final int AppTheme=0x7f070001;    
	}
}
