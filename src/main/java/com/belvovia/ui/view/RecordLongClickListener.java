/*
 * Starts a voice recording when the hold-to-talk button is long-pressed. It stops any message
 * playback, shows the recorder panel, and pauses PlayerCtrl when no DLNA device is connected. It
 * then records with a new MediaRecorder into a fresh RECORD<millis>.amr file and schedules
 * AmplitudeSampler; RecordTouchListener later posts StopRecordTask on release.
 */
package com.belvovia.ui.view;

import android.media.MediaRecorder;
import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.player.core.PlayerCtrl;

import java.io.File;

final class RecordLongClickListener implements View.OnLongClickListener {

	RecordLongClickListener(VoiceMessageView voicemessageview)
	{
	    super();
	    owner = voicemessageview;
	}

	final VoiceMessageView owner;
	
	@Override
	public final boolean onLongClick(View view)
	{
	    switch(view.getId())
	    {
	    case R.id.id_hold_talk:
	        owner.stopPlayback();
	        owner.holdHint.setText("\u8bf4\u8bdd\u4e2d");
	        owner.recordPanel.setVisibility(View.VISIBLE);
	        owner.timerText.setText("0s/60s");
	        DlnaController.getInstance();
	        if(!DlnaController.isConnected())
	        {
	            if(PlayerCtrl.ins().isPlaying())
	            {
	                PlayerCtrl.ins().pause(true);
	                // Remembered so that StopRecordTask or PlaybackCompletionListener can resume
	                // the paused player.
	                owner.resumePlayback = true;
	            }
	        }
	        // The directory is created on demand before the file path inside it is used.
	        if(!VoiceMessageView.recordDir.exists())
	            VoiceMessageView.recordDir.mkdirs();
	        owner.recordFile = new File((new StringBuilder()).append(VoiceMessageView.recordDir).append("/RECORD").append(System.currentTimeMillis()).append(".amr").toString());
	        owner.recorder = new MediaRecorder();
	        // MediaRecorder needs the source, format, encoder and output file set in this order
	        // before prepare and start.
	        owner.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
	        owner.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
	        owner.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	        owner.recorder.setOutputFile(owner.recordFile.getAbsolutePath());
	        try
	        {
	            owner.recordFile.createNewFile();
	            owner.recorder.prepare();
	            owner.recorder.start();
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	        // StopRecordTask measures the recording length from this moment.
	        owner.recordStartTime = System.currentTimeMillis();
	        // A new AmplitudeSampler is created each time because a TimerTask can be scheduled
	        // only once. It first runs after 100 ms, then every 100 ms.
	        owner.amplitudeTask = new AmplitudeSampler(owner);
	        owner.timer.schedule(owner.amplitudeTask, 100L, 100L);
	        // seconds and loudEnough start fresh for each recording.
	        owner.seconds = 0;
	        owner.loudEnough = false;
	        break;
	    }
	    // Returning true consumes the long press, so no click follows it.
	    return true;
	}
}
