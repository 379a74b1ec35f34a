/*
 * Shared constants: nine integer event codes and a set of string event names, with no behaviour of
 * their own. As static final primitive and String values they are compile-time constants that Java
 * copies into each class that uses them, so changing one needs those classes recompiled.
 */
package com.tallatix.android.common.statistics;

public class EventConstants
{   
	/**
	 * All nine codes are distinct; EVENT_CODE_3 and EVENT_CODE_4 differ only in their lowest hex
	 * digit.
	 */
	public static final int EVENT_CODE_1 = 0x00003001;
	public static final int EVENT_CODE_2 = 0x00001001;
	public static final int EVENT_CODE_3 = 0x00002001;
	public static final int EVENT_CODE_4 = 0x00002002;
	public static final int EVENT_CODE_5 = 0x00004001;
	public static final int EVENT_CODE_6 = 0x00005001;
	public static final int EVENT_CODE_7 = 0x00006001;
	public static final int EVENT_CODE_8 = 0x00007001;
	public static final int EVENT_CODE_9 = 0x00008001;

	//EventBus 事件名   
	public static final String EVENT_UPDATE_REFRESH_PENSION_CENTER = "event_update_refresh_pensoncenter"; 
	public static final String EVENT_UPDATE_BOOKSTORE = "event_update_bookstore";  
	public static final String EVENT_CLOSE_LOADING_ACTIVITY = "event_close_loading_activity";
	public static final String EVENT_CLOSE_GUIDE_ACTIVITY = "event_close_guide_activity";
	public static final String EVENT_BIND_LOGIN_REFRESH = "event_bind_login_refresh";
	public static final String EVENT_BOOKSTORE_VIEW_INFLATE = "event_bookstore_view_inflate";
	public static final String EVENT_CHECKIN_TEXT_RESET= "event_checkin_text_reset";
	public static final String EVENT_HIDE_CHECKIN_IMAGE= "event_hide_checkin_imgae";
	public static final String EVENT_OLD_USER = "event_old_user";
	public static final String EVENT_HIDE_TASK_NEW_ICON = "event_hide_task_new_icon";
	public static final String EVENT_REFRESH_TASK_DATA = "event_refresh_task_data";
	public static final String EVENT_UPANDDOWN_CANCLEAUTO = "event_upanddown_cancleauto";

}
