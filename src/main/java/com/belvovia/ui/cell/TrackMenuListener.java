/*
 * Runs the action picked from a track's pop-up menu on the owning TrackCell's track. The selected
 * index chooses a branch: download, favourite dialog, play through the DLNA controller, share,
 * delete, add to a playlist, or set as alarm. Each branch reads the cell's track, data, sourceTag,
 * queueId and position fields directly. After the switch the menu is hidden, but the two early
 * returns in the share branch leave it open.
 */
package com.belvovia.ui.cell;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DlnaSettings;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.SelectionListener;
import com.belvovia.util.ShareHelper;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

final class TrackMenuListener implements SelectionListener {


	final TrackCell cell;

	TrackMenuListener(TrackCell paramTrackCell) {
		cell = paramTrackCell;
	}

	@Override
	public final void onSelected(int paramInt) {


		String str = null;
		// An index outside 0 to 7 matches no case, so the only effect is hiding the menu.
		switch (paramInt) {
			case 0:
				TrackCell.downloadTrack(cell);
				break;
			case 1:
				TrackCell.showFavoriteDialog(cell);
				break;
			case 2:
				// With DLNA turned off in DlnaSettings, only a toast is shown and nothing plays.
				if (!DlnaSettings.isDlnaEnabled()) {
					ToastManager.showToast(cell.getResources().getString(
							R.string.not_start_dlna_open_set));
				}
				else {
					DlnaController
							.getInstance().selectAndPlay(false, cell.track);
				}

				break;
			case 3:
				ToastManager.showToast(cell.getContext().getResources().getString(
						R.string.phone_play));
				DlnaController.getInstance().selectAndPlay(true, cell.track);
				break;
			case 4:
				// A missing tree node is replaced with a fresh one so that setType at the end of
				// this branch has a target; str then stays null and the type becomes "track".
				if (cell.track.getTreeNode() == null) {
					cell.track.setTreeNode(new TreeNode());
				}
				else {
					str = cell.track.getTreeNode().getType();

				}

				// While AppHelper.isPlaying is set, sharing is refused, and the return skips
				// MainActivity.hideMenu().
				if (AppHelper.isPlaying) {
					ToastManager.showToast(cell.getContext().getResources().getString(
							R.string.temporary_useless));
					return;
				}
				// Radio streams and remote tracks cannot be shared
				if (!StringUtil.isBlank(str)
						&& (str.equals("radio_gs") || str.equals("radio"))
						|| cell.track.getAudio().startsWith("http://")) {
					ToastManager.showToast(cell.getContext().getResources().getString(
							R.string.qingting_temporary_useless));
					return;
				}
				// A blank type is stored as "track"; a type such as "album" is written back
				// unchanged.
				cell.track.getTreeNode().setType(StringUtil.isBlank(str) ? "track" : str);
				new ShareHelper(cell.getContext());
				ShareHelper.shareTrack(cell.track);
				ToastManager.showToast(cell.getContext().getResources()
						.getString(R.string.third_share));
				break;
			case 5:
				// View type 46 skips the database delete, but the id is still saved and the
				// removal event is still posted.
				if (cell.data.viewType != 46) {
					new LocalDatabase(cell.getContext()).deleteTrack(cell.sourceTag, cell.track);
				}
				// The trimmed id is stored under "dataId" in the shared prefs before the event is
				// posted.
				AppConfig.prefs.putString("dataId", cell.track.getId().trim());
				Logger.logDebug("dev","TrackCell----\u522a\u9664\u7684id=="+ cell.track.getId());
				Logger.logDebug("dev","TrackCell----dataId\u7684id=="+ AppConfig.prefs.getString("dataId", (String) null));
				// The event is posted under the cell's queueId with its list position, boxed as an
				// Integer.
				EventBus.getInstance().post(cell.queueId, Integer.valueOf(cell.position));
				ToastManager.showToast(cell.getContext().getResources().getString(
						R.string.delete_success));
				break;
			case 6:
				List mTrackBean = new ArrayList();
				mTrackBean.add(cell.track);
				// With a renderer connected, the track is queued on the device; otherwise it goes
				// to the local player and a completion toast is shown.
				if (DlnaController.getInstance().getRenderer() != null) {
					DlnaController.getInstance().addToPlayList(mTrackBean);
				} else {
					PlayerCtrl.ins().addToPlaylist(mTrackBean);
					ToastManager.showToast("添加完成");
				}
				break;
			case 7:
				// Without a connected renderer this case does nothing but hide the menu.
				if (DlnaController.getInstance().getRenderer() != null) {
					DlnaController.getInstance().setAlarmTrack(cell.track);
				}
				break;
		}
		MainActivity.hideMenu();
	}
}
