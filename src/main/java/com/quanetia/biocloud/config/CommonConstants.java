package com.quanetia.biocloud.config;

import android.os.Environment;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.Locale;

/**
* basic settings for application
*
*/
public class CommonConstants {

    //message for module
    public static final int MESSAGE_FOR_WORK = 1;
    public static final int MESSAGE_FOR_FACE = 2;

    /**
     * message for type
     */
    public static final int TYPE_LOGIN_ALREADY = 1;
    public static final int TYPE_LOGIN_NOT_YET = 2;

    /**
     * Number of items requested per page in paged lists.
     */
    public static final int PAGESIZE = 15;
    /**
     * Built once at class load from the external storage root, with a trailing separator so file
     * names can be appended directly.
     */
    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory() + File.separator + "timeclock" + File.separator + "image" + File.separator;
    public static final String DEFAULT_SAVE_VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator + "timeclock" + File.separator + "video" + File.separator;
    /**
     * String constants for the work check-in and check-out actions.
     */
    public final static String WORKCHECKIN = "work-in";
    public final static String WORKCHECKOUT = "work-out";
    //access
    public static final RequestMethod POST = RequestMethod.POST;//post request
    public static final RequestMethod GET = RequestMethod.GET;//get request
    public static final RequestMethod PATCH = RequestMethod.PATCH;//patch request
    public static final RequestMethod DELETE = RequestMethod.DELETE;
    public static final RequestMethod PUT = RequestMethod.PUT;//put request
    /**
     * app config
     */
    public static final String APP_CONFIG = "app_config";

    /**
     * the time format in the app
     */
    public static final Locale TIMELOCALLANGUAGE = Locale.ENGLISH;

    //select the date the week and the month
    public static int SELECTYEAR = 0;
    public static int SELECTMONTH = 0;
    public static int SELECTDATA = 0;

    //Firebase_type
    public static final String FIREBASE_TYPE = "firebase_message";
    //firebase message type
    public static final int FIREBASE_MESSAGE_CENTER = 0;

    /**
     * qr code add device type
     */
    //bluetooth
    public static final String ADD_DEVICE_BL = "1";
    public static final String ADD_DEVICE_MANUAL = "2";
    public static final String ADD_DEVICE_QR = "3";

    //scan qr
    public static final int QR_SCAN_ADD_DEVICE = 0;//device
    public static final int QR_SCAN_WORK = 1;//work

    /**
     * QR purposes are string codes, kept apart from the integer scan modes above.
     */
    public static final String QR_WEB_LOGIN = "10";//web login
    public static final String QR_VISITOR_CHECK_IN = "11"; // visitor check in

    //contact level
    public static final String CONTACT_MAIN = "0";
    public static final int CONTACT_DEPARTMENT = 1;
    public static final int CONTACT_EMPLOYEE = 2;

    //person message switch
    public static final int PERSONAL_ME = 0;

    // employee and manager role
    public static final int ROLE_EMPLOYEE = 1;
    public static final int ROLE_MANAGER = 2;

}
