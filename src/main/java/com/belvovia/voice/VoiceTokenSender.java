/*
 * Turns text into sinvoice tokens and plays them as sound in chunks of at most 30 tokens. The
 * whole sequence is played twice, and then event 50 is posted on the EventBus. Callers use
 * getInstance and call init before playText. Playback then runs through the player callbacks:
 * onSinVoicePlayStart saves the music volume and sets it to 7, and onSinVoicePlayEnd restores it
 * and posts NextChunkTask or RetryPlayTask on the handler. Those tasks share tokens, tokenIndex
 * and playRound with this class.
 */
package com.belvovia.voice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;

import com.belvovia.config.AppConfig;
import com.belvovia.event.bus.EventBus;
import com.belvovia.util.StringUtil;
import com.libra.sinvoice.LogHelper;
import com.libra.sinvoice.SinVoicePlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VoiceTokenSender implements SinVoicePlayer.Listener {
	private static VoiceTokenSender instance;
	private SinVoicePlayer player;
	private PowerManager.WakeLock wakeLock;
	static {
		// Runs once, when the class is first loaded, so the native library is present before any
		// SinVoicePlayer is created.
		System.loadLibrary("sinvoice");
	}
	public static VoiceTokenSender getInstance(){
		if(instance == null){
			instance = new VoiceTokenSender();
		}
		return instance;
	}
	private Handler handler;

	/**
	 * The first 64 characters are sent as their own index. Each character after them is sent as
	 * escape token 57 followed by its index minus 64, so a space at index 64 becomes 57, 0.
	 */
	private static final String TOKEN_LIST = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_"
			+ " ~!#$%^&*()-|[]{},./<>?";


	private boolean isPlaying;
	private String externalDir;

	private String lastToken;
    /**
     * Blank text counts as supported. Otherwise every character must appear in TOKEN_LIST, so "a
     * b" passes and any letter outside it fails.
     */
    public static boolean isSupportedText(String text) {
        if (!StringUtil.isBlank(text)) {
            for (int i = 0; i < text.length(); i++) {
                if (TOKEN_LIST.indexOf(text.charAt(i)) == -1) {
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Must run before playText, because the player and handler it creates are used there and in
     * every callback.
     */
    public final void init(final Context context) {
        isPlaying = false;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "tag");

        this.externalDir = Environment.getExternalStorageDirectory().getPath();
        player = new SinVoicePlayer();
        player.init();
        player.setListener(this);
        handler = new TokenHandler();

    }
    
    /**
     * The character at index 57 is 'V', so "V" encodes as 57, 57. A character missing from
     * TOKEN_LIST gives index -1, which is stored as a token, so callers can check isSupportedText
     * first.
     */
    public final void playText(String text) {
        final List<Integer> tokenList = new ArrayList<Integer>();
        int token;
        for (int i = 0; i < text.length(); i++) {
            token = TOKEN_LIST.indexOf(text.charAt(i));
            // token 57 works as an escape: doubled when meant literally, and put before characters past the first 64
            if (token < 64) {
                if (token == 57) {
                    tokenList.add(57);
                }

                tokenList.add(token);
            } else {
                tokenList.add(57);
                tokenList.add(token - 64);
            }
        }

        tokens = new int[tokenList.size()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokenList.get(i);
        }
        // Starting at round 1 means one full repeat follows before the end event.
        tokenIndex = 0;
        playRound = 1;
        playNextChunk();
    }
    private int[] tokens = null;
    int tokenIndex = 0;
    int playRound = 0;
    /**
     * Plays the next min(30, remaining) tokens and moves tokenIndex past them. For 70 tokens the
     * chunks are 30, 30 and 10. Empty text gives one empty chunk.
     */
    final void playNextChunk() {
        final int MAX_TOKEN_COUNT = 30;
        int tokenCount = tokens.length - tokenIndex;
        if (tokenCount > MAX_TOKEN_COUNT) {
            tokenCount = MAX_TOKEN_COUNT;
        }
        final int[] playTokens = Arrays.copyOfRange(tokens, tokenIndex, tokenCount + tokenIndex);
        player.play(playTokens, playTokens.length, false, 2000);
        tokenIndex += playTokens.length;
    }
    /**
     * Holds the music volume read at the start of each chunk, so that volume is restored when the
     * chunk ends.
     */
    private int savedVolume = 0;
    private static void setMusicVolume(final int volume) {
        final AudioManager audioManager = (AudioManager) AppConfig.appContext.getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 change the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

	@Override
	public final void onSinToken(int[] tokens) {
		if (tokens != null) {
			StringBuilder tmp = new StringBuilder();

			for (int i = 0; i < tokens.length; i++) {
				// Only the first 64 characters of TOKEN_LIST are used here, so each received token
				// maps directly to the character at its index.
				tmp.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_".charAt(tokens[i]));
			}
            lastToken = tmp.toString();
			LogHelper.d("tag", "onSinToken "+lastToken);

			
			// TokenHandler handles message 4 only in its default branch.
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public final void onSinVoicePlayEnd() {
		
        setMusicVolume(savedVolume);
		
		LogHelper.d("tag", "stop play");
		
        // For 70 tokens, chunks of 30, 30 and 10 play 200 ms apart. A second round then starts 600
        // ms later, and after its last chunk event 50 is posted.
        if (tokenIndex < tokens.length) {
            handler.postDelayed(new NextChunkTask(this), 200);
        } else if (playRound < 2) {
            // the whole text is played a second time
            handler.postDelayed(new RetryPlayTask(this), 600);
        } else {
        	EventBus.getInstance().post(50, (Object) null);
        }
	}

	@Override
	public final void onSinVoicePlayStart() {
        // The current volume is saved before being raised to 7, so the volume from before each
        // chunk is restored when it ends.
        final AudioManager audioManager = (AudioManager) AppConfig.appContext.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setMusicVolume(7);
		LogHelper.d("tag", "start play");
	}

}
