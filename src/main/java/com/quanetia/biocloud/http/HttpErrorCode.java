/*
 * Defines the error code strings a server response can carry and turns them into user-facing
 * messages. Each code is a string constant whose value repeats its name, apart from E00000000,
 * whose value has no E prefix. getMap builds a new HashMap on every call. It pairs codes with text
 * fetched from the application's string resources at that moment, so the messages follow the
 * language the app's resources currently resolve to. Callers look a code up in the returned map; a
 * code without an entry yields null, so a fallback message is needed.
 */
package com.quanetia.biocloud.http;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;

import java.util.HashMap;
import java.util.Map;

public class HttpErrorCode {
    /**
     * Values are compared as exact text, so the leading zeros and letter case matter. None of the
     * codes in this first group is put into the map by getMap, so looking them up returns null.
     */
    public static final String E00000000 = "00000000";
    public static final String E0000001  = "E0000001";
    public static final String E0000002  = "E0000002";
    public static final String E0000003  = "E0000003";
    public static final String E0000008  = "E0000008";

    /**
     * The numbering in this group has gaps, and declaring a code here does not by itself put it
     * into getMap.
     */
    public static final String E1300001 = "E1300001";
    public static final String E1300002 = "E1300002";
    public static final String E1300003 = "E1300003";
    public static final String E1300004 = "E1300004";
    public static final String E1300005 = "E1300005";
    public static final String E1300006 = "E1300006";
    public static final String E1300007 = "E1300007";
    public static final String E1300008 = "E1300008";
    public static final String E1300010 = "E1300010";
    public static final String E1300011 = "E1300011";
    public static final String E1300013 = "E1300013";
    public static final String E1300020 = "E1300020";
    public static final String E1300023 = "E1300023";
    public static final String E1300024 = "E1300024";
    public static final String E1300026 = "E1300026";
    public static final String E1300027 = "E1300027";
    public static final String E1300028 = "E1300028";
    public static final String E1300029 = "E1300029";
    public static final String E1300030 = "E1300030";
    public static final String E1300037 = "E1300037";
    public static final String E1300043 = "E1300043";


    /**
     * The E52, E53 and E54 groups follow the same pattern: the value repeats the name, and getMap
     * pairs each with a resource of the same name.
     */
    public static final String E5200010 = "E5200010";
    public static final String E5200012 = "E5200012";

    public static final String E5400001 = "E5400001";
    public static final String E5400002 = "E5400002";
    public static final String E5400003 = "E5400003";
    public static final String E5400004 = "E5400004";
    public static final String E5400005 = "E5400005";
    public static final String E5400006 = "E5400006";
    public static final String E5400007 = "E5400007";
    public static final String E5400008 = "E5400008";
    public static final String E5400009 = "E5400009";
    public static final String E5400010 = "E5400010";
    public static final String E5400011 = "E5400011";
    public static final String E5400013 = "E5400013";

    public static final String E5300002 = "E5300002";

    /**
     * Maps each code to its message. Every call allocates a new map and performs one resource lookup per entry.
     * Holding the result avoids repeating this work, at the cost of missing a later language
     * change. BioCloudApplication.getInstance() must already return the running application, since
     * its result is dereferenced on every line.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // getString reads the text for the active configuration, so the same code can map to
        // different wording after the app's language changes.
        map.put(E1300001, BioCloudApplication.getInstance().getString(R.string
                .E1300001));
        map.put(E1300002, BioCloudApplication.getInstance().getString(R.string
                .E1300002));
        map.put(E1300003, BioCloudApplication.getInstance().getString(R.string
                .E1300003));
        map.put(E1300004, BioCloudApplication.getInstance().getString(R.string
                .E1300004));
        map.put(E1300005, BioCloudApplication.getInstance().getString(R.string
                .E1300005));
        map.put(E1300006, BioCloudApplication.getInstance().getString(R.string
                .E1300006));
        map.put(E1300007, BioCloudApplication.getInstance().getString(R.string
                .E1300007));
        map.put(E1300008, BioCloudApplication.getInstance().getString(R.string
                .E1300008));
        map.put(E1300010, BioCloudApplication.getInstance().getString(R.string
                .E1300010));
        map.put(E1300011, BioCloudApplication.getInstance().getString(R.string
                .E1300011));
        map.put(E1300013, BioCloudApplication.getInstance().getString(R.string
                .E1300013));
        map.put(E1300023, BioCloudApplication.getInstance().getString(R.string
                .E1300023));
        map.put(E1300024, BioCloudApplication.getInstance().getString(R.string
                .E1300024));
        map.put(E1300026, BioCloudApplication.getInstance().getString(R.string
                .E1300026));
        map.put(E1300027, BioCloudApplication.getInstance().getString(R.string
                .E1300027));
        map.put(E1300028, BioCloudApplication.getInstance().getString(R.string
                .E1300028));
        map.put(E1300029, BioCloudApplication.getInstance().getString(R.string
                .E1300029));
        map.put(E1300030, BioCloudApplication.getInstance().getString(R.string
                .E1300030));
        map.put(E1300037, BioCloudApplication.getInstance().getString(R.string
                .E1300037));
        map.put(E5200010, BioCloudApplication.getInstance().getString(R.string
                .E5200010));
        map.put(E5200012, BioCloudApplication.getInstance().getString(R.string
                .E5200012));

        // Insertion order has no effect because HashMap keeps no order; a second put with the same
        // key would replace the earlier message.
        map.put(E5300002, BioCloudApplication.getInstance().getString(R.string
                .E5300002));

        map.put(E5400001, BioCloudApplication.getInstance().getString(R.string
                .E5400001));
        map.put(E5400002, BioCloudApplication.getInstance().getString(R.string
                .E5400002));
        map.put(E5400003, BioCloudApplication.getInstance().getString(R.string
                .E5400003));
        map.put(E5400004, BioCloudApplication.getInstance().getString(R.string
                .E5400004));
        map.put(E5400005, BioCloudApplication.getInstance().getString(R.string
                .E5400005));
        map.put(E5400006, BioCloudApplication.getInstance().getString(R.string
                .E5400006));
        map.put(E5400007, BioCloudApplication.getInstance().getString(R.string
                .E5400007));
        map.put(E5400008, BioCloudApplication.getInstance().getString(R.string
                .E5400008));
        map.put(E5400009, BioCloudApplication.getInstance().getString(R.string
                .E5400009));
        map.put(E5400010, BioCloudApplication.getInstance().getString(R.string
                .E5400010));
        map.put(E5400011, BioCloudApplication.getInstance().getString(R.string
                .E5400011));
        map.put(E5400013, BioCloudApplication.getInstance().getString(R.string
                .E5400013));
        map.put(E1300043, BioCloudApplication.getInstance().getString(R.string
                .E1300043));
        // The map is freshly created and not shared, so a caller may change it without affecting
        // other callers.
        return map;
    }
}
