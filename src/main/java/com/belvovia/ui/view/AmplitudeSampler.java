/*
 * Timer task that runs every 100 ms while recording. It counts tenths into whole seconds and, from
 * the timer thread, tells VoiceMessageView's handler to auto-stop (1), update the clock (2) or
 * only refresh the volume icon (3).
 */
package com.belvovia.ui.view;

import java.util.TimerTask;

final class AmplitudeSampler
    extends TimerTask
{

    AmplitudeSampler(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

    @Override
    public final void run()
    {
        owner.ticks++;
        // Ten ticks of 100 ms make one second. Once seconds reach 60, every later second sends 1
        // again until the task is cancelled.
        if(owner.ticks >= 10)
        {
            owner.ticks = 0;
            owner.seconds++;
            if(owner.seconds >= 60)
            {
                owner.handler.sendEmptyMessage(1);
            } else
            {
                owner.handler.sendEmptyMessage(2);
            }
        } else
        {
            owner.handler.sendEmptyMessage(3);
        }
    }
}
