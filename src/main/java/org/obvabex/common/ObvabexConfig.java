/*
 * Builds request headers that say whether personalized content is on and carry a random id kept in
 * preferences. The id is renewed whenever the current setting differs from the stored flag, or
 * when no id is stored. injectRecommendRequest merges these headers into a caller's parameter map.
 */
package org.obvabex.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import org.obvabex.common.utils.ConvertUtil;
import org.obvabex.common.utils.FantasyUtils;
import org.obvabex.common.utils.ObvabexPref;

public class ObvabexConfig {

	public final static boolean DEBUG = false;

	/**
	 * "psrs" carries the live setting as "1" or "0", and "psri" carries the saved id. The flag
	 * under "pscce" remembers which setting the id belongs to.
	 */
	public static HashMap<String, String> getPersonalRecommendRequestHeader(Context context) {
		HashMap<String, String> header = new HashMap<String, String>();
		boolean newStatus = FantasyUtils.isPersonalizedContentEnable(context);
		header.put("psrs", newStatus ? "1" : "0");

		boolean oldStatus = ObvabexPref.getBoolean(context, "pscce", false);
		String uuidMd5 = ObvabexPref.getString(context, "pscci", null);
		boolean needSave = false;
		// When the setting flips, a new id replaces the old one, so requests made before and after
		// the change carry different "psri" values.
		if(oldStatus != newStatus){
			// status changed
			uuidMd5 = generateUuidMd5();
			oldStatus = newStatus;
			ObvabexPref.setBoolean(context, "pscce", oldStatus);
			needSave = true;
		}
		// Covers the first call, when nothing is stored yet under "pscci".
		if(TextUtils.isEmpty(uuidMd5)){
			uuidMd5 = generateUuidMd5();
			needSave = true;
		}
		// The id is written back only when it changed, which avoids a preference write on every
		// call.
		if(needSave){
			ObvabexPref.setString(context, "pscci", uuidMd5);
		}
		header.put("psri", uuidMd5);

		return header;
	}

	private static String generateUuidMd5(){
		return ConvertUtil.getMD5(UUID.randomUUID().toString());
	}

	/**
	 * A non-null dataMap is changed in place and returned; header keys overwrite entries with the
	 * same name.
	 */
	public static HashMap<String, String> injectRecommendRequest(Context context, HashMap<String, String> dataMap){
		HashMap<String, String> headerMap = getPersonalRecommendRequestHeader(context);
		HashMap<String, String> params = dataMap != null ? dataMap : new HashMap<String, String>();
		if(headerMap != null){
			params.putAll(headerMap);
		}
		return params;
	}

}
