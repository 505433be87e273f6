/*
 * Handler created on the view's thread that turns AmplitudeSampler's timer-thread signals into UI
 * updates. Because the cases fall through, 1 schedules the stop, updates the clock and refreshes
 * the volume; 2 updates the clock and the volume; 3 only refreshes the volume icon.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.bbting.R;

final class RecordHandler extends Handler
{

    RecordHandler(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

    @Override
    public final void handleMessage(Message message)
    {
        int i = 0;
        // 各分支没有 break，依次执行后面的分支
        switch(message.what)
        {
        case 1: // '\001'
            // Message 1 arrives at 60 s. The visibility check limits the auto-stop to a recording
            // that is still in progress.
            if(owner.recordPanel.getVisibility() == View.VISIBLE)
                owner.handler.postDelayed(new StopRecordTask(owner), 400L);

        case 2: // '\002'
        	owner.timerText.setText((owner.seconds) + "s/60s");
        	
        case 3: // '\003'
        	if(owner.recorder != null)
                i = owner.recorder.getMaxAmplitude();
            // Amplitude bands select icons 1 to 5; for example, 12000 lies in 10000–18000 and
            // shows volume_3. Any reading above 1000 sets loudEnough, which StopRecordTask needs
            // before it sends. The flag is reset only when a new recording starts.
            if(i > 1000 && i < 4000)
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_1);
                owner.loudEnough = true;
            } else
            if(i >= 4000 && i < 10000)
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_2);
                owner.loudEnough = true;
            } else
            if(i >= 10000 && i < 18000)
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_3);
                owner.loudEnough = true;
            } else
            if(i >= 18000 && i < 25000)
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_4);
                owner.loudEnough = true;
            } else
            if(i >= 25000)
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_5);
                owner.loudEnough = true;
            } else
            {
                owner.volumeIcon.setImageResource(R.drawable.chat_recorder_volume_0);
            }
        	break;
        }
    }
}
