/*
 * Handles the reply from AppHelper.fetchTrackInfo for one track. On success with a renderer
 * present it fills blank fields and a missing tree node on the DLNA controller's current track
 * when its id matches, posts event 54, and adds that current track to play history. On failure the
 * requested track itself goes to history; a non-zero code or missing track_info adds nothing.
 */
package com.belvovia.config;

import com.belvovia.api.Track;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.volley.cache.FetchCallback;

import org.json.JSONObject;

final class TrackInfoCallback implements FetchCallback {
    final Track track;

    TrackInfoCallback(Track track) {
        this.track = track;
    }

    @Override
    public final void onFailure(int error, String msg) {
        Logger.logDebug("Logic", "getTrackInfo:error. msg=" + msg);
        PlayerCtrl.ins().addTrackToPlayHistory(AppConfig.appContext, track);
    }

    @Override
    public final void onSuccess(JSONObject jobj) {
        Logger.logDebug("Logic", "getTrackInfo:" + jobj.toString());
        String mmmError = jobj.optString("mmm_error");
        // mmm_error is compared as text, so a missing field, which optString reads as empty, is
        // not success here, unlike the optInt check in BindCallback.
        if ("0".equals(mmmError) && jobj.has("track_info")) {
            // Without a renderer the reply is dropped and nothing reaches play history.
            if (DlnaController.getInstance().getRenderer() != null) {
                Track srcTrack = DlnaController.getInstance().playState.currentTrack;
                // The id check keeps reply data off a different track the controller may have
                // switched to meanwhile.
                if (srcTrack != null && srcTrack.getId().equals(track.getId())) {
                    JSONObject trackInfo = jobj.optJSONObject("track_info");
                    // Only blank fields are filled, so values already on the track win over the
                    // reply.
                    if (StringUtil.isBlank(srcTrack.getCover())) {
                        srcTrack.setCover(trackInfo.optString("cover"));
                    }
                    if (StringUtil.isBlank(srcTrack.getSource())) {
                        srcTrack.setSource(trackInfo.optString("source"));
                    }
                    if (StringUtil.isBlank(srcTrack.getArtist())) {
                        srcTrack.setArtist(trackInfo.optString("artist"));
                    }
                    // The node is built only when absent; from_age and to_age become 0 through
                    // optInt when missing.
                    if (srcTrack.getTreeNode() == null) {
                        TreeNode node = new TreeNode();
                        node.setDesc(trackInfo.optString("desc"));
                        node.setCover(trackInfo.optString("cover"));
                        node.setFromAge(trackInfo.optInt("from_age"));
                        node.setToAge(trackInfo.optInt("to_age"));
                        node.setArtist(trackInfo.optString("artist"));
                        srcTrack.setTreeNode(node);
                    }
                    EventBus.getInstance().post(54, true);
                }
                // Runs whenever a renderer exists, with the controller's current track rather than
                // the requested one, whether or not the ids matched.
                PlayerCtrl.ins().addTrackToPlayHistory(AppConfig.appContext, srcTrack);
            }
        }
    }
}
