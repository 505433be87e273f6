/*
 * Handler contract that DeepLinkRouter calls with the intent carrying the link extras.
 */
package com.belvovia.deeplink;

import android.content.Context;
import android.content.Intent;

public interface LinkProcessor {
	abstract void process(Context context, Intent intent);
}
