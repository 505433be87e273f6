/*
 * Background job started after the user confirms clearing. It empties the localmsg table and the
 * recording directory, which holds both recorded and downloaded .amr files, off the UI thread.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.db.LocalDatabase;

import java.io.File;

final class ClearLocalMessagesTask
    implements Runnable
{

    ClearLocalMessagesTask(DialogResultCallback dialogresultcallback)
    {
        super();
        owner = dialogresultcallback;
    }

    /**
     * owner.owner.owner walks from DialogResultCallback to MenuActionCallback to VoiceMessageView
     * to reach a Context.
     */
    final DialogResultCallback owner;

    @Override
    public final void run()
    {
        (new LocalDatabase(owner.owner.owner.getContext())).clearTable("localmsg");
        AppHelper.clearDirectory(new File(AppConfig.recordDir));
    }
}
