package com.briverex.lnzwfw.tzxm.client;

/**
 * Builds log tags with the common "Androidpn" prefix, so that statements
 * from our application can be easily filtered from all the other system
 * log statements.
 *
 */
public class LogUtil {

	public static String makeLogTag(Class<?> cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}
