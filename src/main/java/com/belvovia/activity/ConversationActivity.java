/*
 * Trampoline activity that immediately opens MainActivity with the boolean extra "feedback" set to
 * true and then finishes, so it never shows content of its own.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbelor.MainActivity;
import com.belvovia.log.Logger;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("--->", "ConversationActivity");

		Intent intent = new Intent(ConversationActivity.this, MainActivity.class);
		intent.putExtra("feedback", true);
		startActivity(intent);
		finish();
	}
}
