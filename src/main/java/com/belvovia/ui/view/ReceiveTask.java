/*
 * Downloads an incoming message's audio from its URL into recordDir on a worker thread, then hands
 * the file to PlayDownloadedTask on the UI thread. The network read must stay off the UI thread,
 * and MediaPlayer must be driven back on it.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.model.Message2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class ReceiveTask
    implements Runnable
{

    ReceiveTask(VoiceMessageView voicemessageview, Message2 message)
    {
        super();
        owner = voicemessageview;
        this.message = message;
    }

    final VoiceMessageView owner;
    final Message2 message;

    @Override
    public final void run()
    {
        // The target path is recordDir + "/RECEIVE" + current millis + ".amr".
        String s = (new StringBuilder(String.valueOf(VoiceMessageView.recordDir))).append("/RECEIVE").append(System.currentTimeMillis()).append(".amr").toString();
        File file1 = new File(s);
        if(file1.exists())
        {
            file1.delete();
        }
        try
        {
            URL url = new URL(message.getUrl());
            InputStream inputstream = url.openConnection().getInputStream();
            byte[] buffer = new byte[1024];
            OutputStream outputstream = new FileOutputStream(s);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            do
            {
                int i = inputstream.read(buffer);
                if(i == -1)
                    break;
                outputstream.write(buffer, 0, i);
            } while(true);
            outputstream.close();
            inputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // This is posted even when the download threw, so PlayDownloadedTask's exists check
        // decides whether anything plays.
        DMBaseActivity.current.runOnUiThread(new PlayDownloadedTask(this, file1));
    }
}
