/*
 * Process-wide static values for statistics fields. Setters are provided for several of them, and
 * getters for via, push id and uin. buildAction reads the uin as a fallback caller uin and copies
 * the push id into every action.
 */
package com.tencent.tms.picture.st;

public class StGlobals {
	// extraData
	private static String extraData = "";
	// cfr
	private static String cfr = "";
	private static String via = "";
	private static String expatiation = "";
	private static long pushId = 0;
	private static String searchPreId = "";
	private static int hostVersionCode = -100;
    /**
     * Held as the string "0", so buildAction's fallback parses it to a caller uin of 0 when
     * nothing else is set.
     */
    private static String uin = String.valueOf(0);
	
	public final static void setCfr(String cfr) {
		StGlobals.cfr = cfr;
	}
	
	public final static String getVia() {
		return via;
	}

	public final static void setVia(String via) {
		StGlobals.via = via;
	}

	public final static void setExpatiation(String expatiation) {
		StGlobals.expatiation = expatiation;
	}

	public final static long getPushId() {
		return pushId;
	}

	public final static void setSearchPreId(String preSearchId) {
	    StGlobals.searchPreId = preSearchId;
	}

    public final static String getUin() {
        return uin;
    }

    public final static void setUin(String uin) {
        StGlobals.uin = uin;
    }
	
    public final static void setHostVersionCode(int hostVersionCode){
        StGlobals.hostVersionCode = hostVersionCode;
        
    }
	
}
