/*
 * A single shared controller that turns user commands into DmPlayer calls and turns DmPlayer
 * callbacks into queue moves. play is the only path that opens a track. It uses a local file when
 * one exists and the media URL otherwise, then requests audio focus and records the track in the
 * listen history. The queue, current index and track, play state and mode all live in the
 * singleton, and no method except ins is synchronized. onFinish closes the loop by choosing what
 * comes next from the play mode.
 */
package com.belvovia.player.core;

import android.content.Context;
import android.os.Bundle;

import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.player.AudioFocusHelper;
import com.belvovia.player.DmPlayer;
import com.belvovia.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's play queue over DmPlayer. Play state is 0 idle, 1 buffering, 2 playing and 3
 * paused or stopped, as DmPlayer.STATE_*. Play mode is 0 single, 1 order and 2 loop, as the
 * renderer's PlaybackState. Every change of state is posted as event 2, every change of track (and
 * start of sound, so progress polling restarts) as event 3 carrying the track.
 */
public class PlayerCtrl implements PlayStateListener, SeekListener {

	/**
	 * Created lazily by ins and never cleared.
	 */
	private static PlayerCtrl instance;

	/**
	 * A raw list of Track. getPlaylist hands out this same object, so outside changes to it alter
	 * the queue.
	 */
	private List playlist = new ArrayList();

	private Track curTrack;

	/**
	 * -1 when the current track is not in the queue, for example after refreshList dropped it.
	 */
	private int curIndex = -1;

	private int playState = DmPlayer.STATE_EDIL;

	// true only while the open track is paused, so goon can resume it instead of reopening
	private boolean paused = false;

	/**
	 * Starts in order mode (1).
	 */
	private int playMode = 1;

	public static synchronized PlayerCtrl ins() {
		if (instance == null) {
			instance = new PlayerCtrl();
		}
		return instance;
	}

	/**
	 * DmPlayer binds its handler to the looper of the thread that first touches it, so it is
	 * reached only from the play controls, never from the queue methods that run on workers. The
	 * listeners are taken back when playback starts here, since a file preview may set its own.
	 */
	private DmPlayer player() {
		DmPlayer player = DmPlayer.ins();
		player.setPlayStateListener(this);
		player.setSeekListener(this);
		return player;
	}

	private void setPlayState(int state) {
		playState = state;
		// The state is stored before the post, so listeners that call getPlayState see the new
		// value.
		EventBus.getInstance().post(2, Integer.valueOf(state));
	}

	/**
	 * With a renderer connected the track goes to it (event 4); otherwise it is played from the
	 * queue, added at the end when the queue lacks it.
	 */
	public void addTrackToPlay(Track track) {
		if (track == null) {
			return;
		}
		if (DlnaController.getInstance().getRenderer() != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("track", track);
			EventBus.getInstance().post(4, bundle);
			return;
		}
		// Matching is by track id, so a track whose id is already queued plays at its existing
		// position instead of being added twice.
		int index = indexOf(track);
		if (index < 0) {
			playlist.add(track);
			index = playlist.size() - 1;
		}
		play(index);
	}

	/**
	 * Appends the tracks the queue does not hold yet.
	 */
	public void addToPlaylist(List tracks) {
		for (int i = 0; i < tracks.size(); i++) {
			Track track = (Track) tracks.get(i);
			// A track with a null id never matches in indexOf, so it is always appended.
			if (indexOf(track) < 0) {
				playlist.add(track);
			}
		}
	}

	/**
	 * Replaces the queue; the current track keeps playing and is looked up in the new queue.
	 */
	public void refreshList(List tracks) {
		// The list is copied, so later changes to the caller's list do not reach the queue.
		playlist = tracks == null ? new ArrayList() : new ArrayList(tracks);
		// Example: with id A playing at index 2, the new queue [A, B] gives curIndex 0. A queue
		// without A gives -1, and playNext then starts at 0.
		curIndex = curTrack == null ? -1 : indexOf(curTrack);
	}

	public List getPlaylist() {
		return playlist;
	}

	/**
	 * Makes index the current track without playing it.
	 */
	public void prepare(int index) {
		if (index < 0 || index >= playlist.size()) {
			return;
		}
		curIndex = index;
		curTrack = (Track) playlist.get(index);
		paused = false;
		// Event 3 is posted so views can show the track even though nothing plays.
		EventBus.getInstance().post(3, curTrack);
	}

	public void play(int index) {
		if (index < 0 || index >= playlist.size()) {
			return;
		}
		curIndex = index;
		curTrack = (Track) playlist.get(index);
		paused = false;
		DmPlayer player = player();
		// The previous track is stopped before the new one opens. Event 3 goes out before the
		// open, so views switch to the new track even if opening fails.
		player.stopPlay();
		EventBus.getInstance().post(3, curTrack);

		String path = getLocalPath(curTrack);
		boolean opened;
		if (path != null) {
			opened = player.openWithFile(path);
		} else {
			// A track with no local file is streamed from ApiUrls.mediaUrl joined with the track's
			// audio path.
			opened = player.openWithURL(ApiUrls.mediaUrl + curTrack.getAudio(), null, 0);
		}
		Logger.logDebug("PlayerCtrl", "play:" + curTrack.getId() + "," + path + ",opened=" + opened);
		// A failed open posts the stopped state without requesting focus or writing history.
		if (!opened) {
			setPlayState(DmPlayer.STATE_STOP);
			return;
		}
		AudioFocusHelper.requestFocus();
		// Buffering is posted now; onStart later moves the state to playing.
		setPlayState(DmPlayer.STATE_BUFFERING);
		player.startPlay();
		// History is written only for tracks that opened.
		addTrackToPlayHistory(AppConfig.appContext, curTrack);
	}

	/**
	 * The downloaded file of the track (its own path, else its localtrack row), or null.
	 */
	private static String getLocalPath(Track track) {
		String path = track.getLocalPath();
		// The stored path is used only if its file exists. Otherwise the first localtrack row with
		// the same id is tried. A track without an id skips the lookup.
		if ((StringUtil.isBlank(path) || !new File(path).exists()) && !StringUtil.isBlank(track.getId())) {
			ArrayList items = new LocalDatabase(AppConfig.appContext).getLocalTracks(track.getId());
			path = items.isEmpty() ? null : ((LocalTrackItem) items.get(0)).getTrack().getLocalPath();
		}
		// The path taken from the row is checked for existence too, so a deleted file makes play
		// fall back to streaming.
		return !StringUtil.isBlank(path) && new File(path).exists() ? path : null;
	}

	/**
	 * @param abandonFocus false when pausing for a transient focus loss, so the focus comes back
	 */
	public void pause(boolean abandonFocus) {
		// Pausing from idle or stopped does nothing, so paused becomes true only while a track is
		// open.
		if (playState != DmPlayer.STATE_PLAYING && playState != DmPlayer.STATE_BUFFERING) {
			return;
		}
		DmPlayer.ins().pause();
		paused = true;
		if (abandonFocus) {
			AudioFocusHelper.abandonFocus();
		}
		// Paused shares state 3 with stopped; only the paused flag tells goon to resume instead of
		// reopening.
		setPlayState(DmPlayer.STATE_STOP);
	}

	/**
	 * Resumes a paused track, or plays the current track again when it was stopped.
	 */
	public void goon() {
		if (curTrack == null || playState == DmPlayer.STATE_PLAYING
				|| playState == DmPlayer.STATE_BUFFERING) {
			return;
		}
		// Not paused means stopped or failed, so the track reopens from the start. If it fell out
		// of the queue it goes through addTrackToPlay, which may re-add it or hand it to a
		// renderer.
		if (!paused) {
			if (curIndex < 0) {
				addTrackToPlay(curTrack);
			} else {
				play(curIndex);
			}
			return;
		}
		AudioFocusHelper.requestFocus();
		player().play();
		paused = false;
		setPlayState(DmPlayer.STATE_PLAYING);
	}

	public void stop() {
		// Idle means nothing was ever opened, so no stop and no state event happen.
		if (playState == DmPlayer.STATE_EDIL) {
			return;
		}
		DmPlayer.ins().stopPlay();
		paused = false;
		AudioFocusHelper.abandonFocus();
		setPlayState(DmPlayer.STATE_STOP);
	}

	public void onPlayOrPause() {
		if (playState == DmPlayer.STATE_PLAYING || playState == DmPlayer.STATE_BUFFERING) {
			pause(true);
		} else if (curTrack == null) {
			// When no track has been chosen yet, this starts the queue's first track; play ignores
			// an empty queue.
			play(0);
		} else {
			goon();
		}
	}

	/**
	 * In order mode the queue ends after its last track; the other modes go round.
	 */
	public void playNext() {
		if (playlist.isEmpty()) {
			return;
		}
		// Example with 3 tracks at index 2: next is 3, so order mode stops, while single and loop
		// modes wrap to 0.
		int next = curIndex + 1;
		if (next >= playlist.size()) {
			if (playMode == 1) {
				stop();
				return;
			}
			next = 0;
		}
		play(next);
	}

	public void playPre() {
		if (playlist.isEmpty()) {
			return;
		}
		int pre = curIndex - 1;
		if (pre < 0) {
			// At the head of the queue, order mode replays index 0 and the other modes wrap to the
			// last track.
			pre = playMode == 1 ? 0 : playlist.size() - 1;
		}
		play(pre);
	}

	/**
	 * Cycles single, order, loop, as the renderer does, and posts event 5.
	 */
	public void modeChange() {
		// Example: 2 (loop) plus 1 is 3, and 3 mod 3 gives 0 (single).
		playMode = (playMode + 1) % 3;
		EventBus.getInstance().post(5, Integer.valueOf(playMode));
	}

	public int getPlayMode() {
		return playMode;
	}

	public int getPlayState() {
		return playState;
	}

	public boolean isPlaying() {
		return playState == DmPlayer.STATE_PLAYING || playState == DmPlayer.STATE_BUFFERING;
	}

	public boolean isCurrentPlay(Track track) {
		// Compared by id; a current track with a null id never matches.
		return track != null && curTrack != null && curTrack.getId() != null
				&& curTrack.getId().equals(track.getId());
	}

	public Track getCurTrack() {
		return curTrack;
	}

	/**
	 * DmPlayer seeks by percent of the duration.
	 */
	public void seekTo(int millis) {
		int duration = getDuration();
		if (duration > 0) {
			// Example: 30000 ms of a 120000 ms track gives 25 with integer division. A duration of
			// zero or less skips the seek.
			DmPlayer.ins().seek(millis * 100 / duration);
		}
	}

	public int getCurrentPosition() {
		return DmPlayer.ins().getCurrentTime();
	}

	public int getDuration() {
		return DmPlayer.ins().getDuration();
	}

	/**
	 * The buffered part in ms, on the scale of getDuration.
	 */
	public int getBufferRate() {
		DmPlayer player = DmPlayer.ins();
		// Example: 40 percent buffered of 200000 ms gives 80000 ms.
		return player.getBufferingRate() * player.getDuration() / 100;
	}

	/**
	 * Writes the track to the listen table, newest first, as ListenHistoryLoadTask reads it.
	 */
	public void addTrackToPlayHistory(Context context, Track track) {
		if (context == null || track == null) {
			return;
		}
		LocalDatabase db = new LocalDatabase(context);
		// The track's old row is deleted before the new insert, so the listen table holds it once,
		// at its latest play.
		db.deleteTrack("listen", track);
		db.insertTrack("listen", track);
	}

	private int indexOf(Track track) {
		for (int i = 0; i < playlist.size(); i++) {
			Track t = (Track) playlist.get(i);
			// A linear scan that matches by id; queue entries with a null id are skipped.
			if (t.getId() != null && t.getId().equals(track.getId())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onError(int code) {
		Logger.logDebug("PlayerCtrl", "onError:" + code);
		// Clearing paused makes a later goon reopen the track instead of resuming the failed one.
		paused = false;
		setPlayState(DmPlayer.STATE_STOP);
	}

	@Override
	public void onDownloadComplete() {
		// The state does not change; event 3 is sent again so listeners can refresh.
		EventBus.getInstance().post(3, curTrack);
	}

	@Override
	public void onBuffering() {
		setPlayState(DmPlayer.STATE_BUFFERING);
	}

	@Override
	public void onStart(int startTime) {
		Logger.logDebug("PlayerCtrl", "onStart:" + startTime);
		setPlayState(DmPlayer.STATE_PLAYING);
		EventBus.getInstance().post(3, curTrack);
	}

	/**
	 * Single mode plays the track again; order and loop go on as playNext.
	 */
	@Override
	public void onFinish(int position) {
		// When curIndex is -1 (the track is outside the queue), even single mode falls through to
		// playNext, which then starts at index 0.
		if (playMode == 0 && curIndex >= 0) {
			play(curIndex);
		} else {
			playNext();
		}
	}

	@Override
	public void onSeekComplete() {
		// Event 3 is sent again so progress readers pick up the new position.
		EventBus.getInstance().post(3, curTrack);
	}
}
