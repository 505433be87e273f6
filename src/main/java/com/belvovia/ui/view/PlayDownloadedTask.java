/*
 * Posted to the UI thread once ReceiveTask has finished. It plays the downloaded file through
 * VoiceMessageView.playFile, and does nothing if the file was never created.
 */
package com.belvovia.ui.view;

import java.io.File;

final class PlayDownloadedTask
    implements Runnable
{

    PlayDownloadedTask(ReceiveTask receivetask, File file)
    {
        super();
        owner = receivetask;
        this.file = file;
    }

    final ReceiveTask owner;
    final File file;

    @Override
    public final void run()
    {
        if(file.exists())
            owner.owner.playFile(file);
    }
}
