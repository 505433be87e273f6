/*
 * Handles the server reply for one page of an album. A failure stops the spinner and shows either
 * a footer message or the error state. A success fills the header from the info object and appends
 * one row per track to items before the list is refreshed. It writes the view's trackList, info
 * and hasMore fields. Once a reply is non-null, it finishes with finishLoadingMore, hideStatusNow
 * and stopRefreshing, in that order.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.util.StringUtil;

import org.json.JSONObject;

final class PlaylistResponseListener
        implements com.belvovia.volley.cache.FetchCallback {
    final PlaylistView2 playlistView;
    PlaylistResponseListener(PlaylistView2 playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public final void onFailure(int resCode, String errMsg) {
        Logger.logDebug("PlaylistView", "onError,content="
                + resCode + ",msg:" + errMsg);
        playlistView.stopRefreshing();

        // Only a later page with a footer reports failure in the footer; a failed first page
        // replaces the list with the error state for resCode.
        if ((playlistView.page > 1) && (playlistView.footerText != null))
            playlistView.footerText.setText(playlistView.getResources().getString(
                    R.string.load_more_failed));
        else
            playlistView.showErrorState(resCode);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // A null reply changes nothing, not even the spinner.
        if (response != null) {
            Logger.logDebug("PlaylistView", "onSuccess,content="
                    + response.toString());
            playlistView.trackList = response.optJSONArray("tracks");
            playlistView.info = response.optJSONObject("info");
            TreeNode node = new TreeNode(playlistView.info);
            // The reply's cover is preferred and a blank one falls back to the album passed in;
            // with neither, loadCover is not called.
            if (StringUtil.isBlank(node.getCover())) {
                if (playlistView.treeNode != null) {
                    playlistView.loadCover(playlistView.treeNode.getCover());
                }
            } else {
                playlistView.loadCover(node.getCover());
            }

            playlistView.headerTitleText
                    .setText(StringUtil.isBlank(node.getName()) ? "未知"
                            : node.getName());
            // For example, fromAge 3 with toAge 0 shows 3 and the open-ended suffix, while toAge 6
            // shows 3-6 and the other suffix.
            playlistView.ageText.setText(node.getFromAge()
                    + (node.getToAge() == 0 ? "岁以上" : "-"
                    + node.getToAge() + "岁"));
            playlistView.descText.setMaxLines(3);
            String intro = node.getDesc().trim();
            if (!StringUtil.isBlank(intro)) {
                playlistView.descText.setText(intro);
            } else {
                intro = "";
                playlistView.descText.setText("暂无介绍");
            }

            // This is the pixel width of the text on one line. For example, syncCount 720 with 20
            // px padding on each side gives 680 × 3 = 2040, so text measuring 2100 px gets the
            // arrow.
            float width = playlistView.descText.getPaint()
                    .measureText(intro);

            // show the arrow only when the text needs more than three lines
            if (width > (AppHelper.syncCount
                    - playlistView.descText
                    .getPaddingLeft() - playlistView.descText
                    .getPaddingRight())
                    * 3) {
                playlistView.expandIcon.setVisibility(View.VISIBLE);
            } else {
                playlistView.expandIcon.setVisibility(View.GONE);
            }

            if (playlistView.trackList == null) {
                playlistView.trackList = response
                        .optJSONArray("track_list");
            }
            // An empty page stops paging; items and the adapter stay as they were.
            if ((playlistView.trackList == null)
                    || (playlistView.trackList.length() <= 0)) {
                playlistView.hasMore = false;
                playlistView.finishLoadingMore();
                playlistView.hideStatusNow();
                playlistView.stopRefreshing();
                return;
            }
            // Every track of the page shares the same node, so the node ends with the artist and
            // type of the last track. A blank child type or cover falls back to treeNode, which
            // must be non-null here.
            for (int i = 0; i < playlistView.trackList.length(); i++) {
                Track track = new Track(
                        playlistView.trackList.optJSONObject(i));
                TreeNode childNode = new TreeNode(
                        playlistView.trackList.optJSONObject(i));
                node.setArtist(childNode.getArtist());
                node.setType(StringUtil.isBlank(childNode.getType()) ? playlistView.treeNode
                        .getType() : childNode.getType());

                if (StringUtil.isBlank(track.getCover())) {
                    track.setCover(StringUtil.isBlank(childNode.getCover()) ? playlistView.treeNode
                            .getCover() : childNode.getCover());
                }

                track.setTreeNode(node);

                playlistView.items.add(new CellItem(40, track));
            }
            // onComplete runs before finishLoadingMore so that it still sees footerShown set
            // during a load-more and only notifies the adapter.
            playlistView.onComplete();
            playlistView.finishLoadingMore();
            playlistView.hideStatusNow();
            playlistView.stopRefreshing();
        }
    }
}
