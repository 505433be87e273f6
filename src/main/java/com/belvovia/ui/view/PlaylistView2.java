/*
 * Shows one album or playlist as a header, with cover, title, age range and a collapsible
 * description, above a paged track list; it can instead show a flat list of search results. init
 * picks the mode from the view parameter, wires the header views and, on newer devices, wraps the
 * list in a pull-to-refresh layout. refresh either copies search results into items or requests
 * one page from the server, and PlaylistResponseListener turns that reply into rows. The fields
 * page, items, footerShown, hasMore, loadingMore and cacheEnabled are shared with the listeners
 * and hold the paging state. Menu, edit and row taps go to PlaylistHandler as messages.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.db.TrackDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.util.DeviceInfoUtil;
import com.belvovia.util.Md5Util;
import com.belvovia.util.ShareHelper;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistView2 extends BaseListView implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private LinearLayout headerLayout;

    private ImageView playAllIcon;
    ImageView coverImage;
    TextView headerTitleText;
    private TextView menuText;
    private TextView downloadText;
    TextView descText;
    ImageView expandIcon;
    /**
     * Whether the description is shown at full length; the arrow and the description text both
     * toggle it.
     */
    private boolean expanded = false;
    ImageLoader imageLoader;
    /**
     * Server page to request next: 1 at first, raised by onScroll and reset by a pull-to-refresh.
     */
    int page = 1;
    /**
     * Album passed in through the view parameter and null for search results; every server request
     * reads its id and type URL.
     */
    TreeNode treeNode;

    private boolean loadingMore = false;
    private LinearLayout footerLayout;
    TextView footerText;
    TextView ageText;
    /**
     * Raw track array of the last server reply, read from tracks or, failing that, track_list.
     */
    JSONArray trackList;
    /**
     * Search results handed in by init; refresh turns all of them into rows at once.
     */
    JSONArray searchResults;
    /**
     * Info object of the last reply; while it is null, onScroll never pages.
     */
    JSONObject info;

    /**
     * Rows shown in the list; each holds a Track, which getTrackList relies on when it casts.
     */
    ArrayList<CellItem> items = new ArrayList<CellItem>();
    MultiTypeAdapter adapter = null;
    public boolean enabled = false;
    String pageType;

    SwipeRefreshLayout swipeRefresh;

    LocalDatabase downloader;
    private String pendingTag = null;
    /**
     * Set when play-all hands the list to a connected renderer instead of the local player.
     */
    boolean refreshPendingPlay = false;
    /**
     * Passed to fetchWithCache; a pull-to-refresh sets it false and nothing shown here sets it
     * back.
     */
    boolean cacheEnabled = true;
    private ListenerAdapter eventListener = new ListenerAdapter(
            new PlaylistEventListener(this));
    Handler handler = new PlaylistHandler(this);

    /**
     * Saves info together with the current rows through TrackDatabase; DownloadResultCallback
     * reports the result as a toast.
     */
    final void loadPlaylistInfo() {
        TrackDatabase.getInstance(getContext()).insertTreeNode(info,
                getTrackList(), new DownloadResultCallback(this));
    }

    /**
     * Hides the pull-to-refresh spinner 800 ms later, and only if it is spinning; on older devices
     * swipeRefresh is null and nothing happens.
     */
    final void stopRefreshing() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            handler.postDelayed(new StopRefreshRunnable(this), 800);
        }
    }

    /**
     * A blank url shows the default cover at once; otherwise loading waits for the next pre-draw
     * pass.
     */
    final void loadCover(String url) {
        if (StringUtil.isBlank(url)) {
            this.coverImage.setImageResource(R.drawable.album_default_cover);
        } else {
            getViewTreeObserver().addOnPreDrawListener(
                    new CoverPreDrawListener2(this, url));
        }
    }

    public PlaylistView2(Context context) {
        super(context);
    }

    /**
     * Starts false; the first CoverPreDrawListener2 pass sets it so that the cover is loaded once.
     */
    boolean loadingFlag;
    /**
     * True while a page loads through the footer or a pull-to-refresh; onComplete then only
     * notifies the adapter, and refresh passes its negation to refreshWithLoading.
     */
    boolean footerShown = false;
    /**
     * Cleared when a reply holds no tracks, which stops onScroll from asking for more pages.
     */
    boolean hasMore = true;

    @Override
    public final void setTitleText(String t) {
        super.setTitleText(t);
    }

    /**
     * Builds a new list on each call; before any rows load it is empty, never null.
     */
    public final List<Track> getTrackList() {
        List<Track> tracks = new ArrayList();

        for (int i = 0; i < this.items.size(); i++) {
            tracks.add((Track) this.items.get(i).data);
        }
        return tracks;
    }

    /**
     * Rebuilds the adapter contents from items every time. On the first load footerShown is false,
     * so the adapter is set on the list. After a load-more or refresh the list already holds the
     * adapter, and only notifyDataSetChanged is needed.
     */
    public final void onComplete() {
        if (this.adapter == null)
            this.adapter = new MultiTypeAdapter(getContext());
        this.adapter.clearItems();
        this.adapter.addItems(this.items, 0);
        if (this.footerShown)
            this.adapter.notifyDataSetChanged();
        else
            this.listView.setAdapter(this.adapter);
    }

    @Override
    public void init() {
        super.init();
        // A SEARCHRESULT key requires extraData to be a JSONArray; any other key requires a
        // TreeNode, whose name becomes the title.
        if (this.mViewParam != null) {
            this.mViewParam.animate = true;

            this.pageType = mViewParam.key;
            if (pageType != null && pageType.equals("SEARCHRESULT")) {

                this.searchResults = ((JSONArray) this.mViewParam.extraData);
                super.setTitleText("搜索结果");
            } else {
                this.treeNode = ((TreeNode) this.mViewParam.extraData);
                super.setTitleText(treeNode.getName());
            }
        }

        Drawable b = getContext().getResources().getDrawable(
                R.drawable.btn_top_bar_edit);
        this.editImage.setImageDrawable(b);
        this.editView.setVisibility(View.VISIBLE);
        setViewOnClickListener(new View[] { this.editView });

        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService("layout_inflater");

        footerLayout = ((LinearLayout) inflate.inflate(
                R.layout.common_list_footer_loadmore, null));
        footerText = ((TextView) this.footerLayout.findViewById(R.id.tv_text));

        this.headerLayout = ((LinearLayout) inflate.inflate(
                R.layout.album_main_listview_header_layout, null));

        playAllIcon = ((ImageView) this.headerLayout
                .findViewById(R.id.album_main_listheader_paplayall));
        this.listView.addHeaderView(this.headerLayout);
        this.coverImage = ((ImageView) this.headerLayout
                .findViewById(R.id.album_main_listview_header_iv_icon));
        this.headerTitleText = ((TextView) this.headerLayout
                .findViewById(R.id.album_main_listheader_tv_title));
        this.menuText = ((TextView) this.headerLayout
                .findViewById(R.id.album_main_listheader_menu));
        this.downloadText = ((TextView) this.headerLayout
                .findViewById(R.id.album_main_listheader_download));
        this.descText = ((TextView) this.headerLayout
                .findViewById(R.id.album_main_listview_header_tv_info));
        this.expandIcon = ((ImageView) this.headerLayout
                .findViewById(R.id.album_main_listheader_iv_arrow));
        this.ageText = ((TextView) this.headerLayout
                .findViewById(R.id.album_tv_ageText));

        setViewOnClickListener(new View[] { this.menuText, this.downloadText,
                this.expandIcon, this.descText });
        setViewOnClickListener(new View[] { this.playAllIcon });

        this.listView.setOnItemClickListener(this);
        this.listView.setOnScrollListener(this);

        // Borrows the image loader of the view manager's current view. This needs the context to
        // be a DMBaseActivity, and imageLoader stays null when there is no current view.
        if (this.imageLoader == null) {
            BaseView v = ((DMBaseActivity) getContext()).getViewManager()
                    .getCurrentView();
            if (v != null)
                this.imageLoader = v.getImageLoader();
        }

        this.downloader = new LocalDatabase(getContext());
        // On Honeycomb or newer, the list is taken out of its parent and placed inside a new
        // SwipeRefreshLayout in the same parent, pushed down by the title bar height. The head pad
        // header is dropped first if present. Older devices keep swipeRefresh null.
        if (DeviceInfoUtil.isHoneycombOrNewer()) {

            ViewGroup linearLayout = (ViewGroup) this.listView
                    .getParent();
            linearLayout.removeView(this.listView);

            View headPadView = this.listView
                    .findViewWithTag("list_head_pad_view");
            if (headPadView != null) {
                this.listView.removeHeaderView(headPadView);
            }

            int height = getResources().getDimensionPixelSize(
                    R.dimen.base_title_bar_height);
            this.swipeRefresh = new SwipeRefreshLayout(getContext());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, -1);

            lp.setMargins(0, height, 0, 0);
            linearLayout.addView(this.swipeRefresh, lp);
            this.swipeRefresh.addView(this.listView);

            this.swipeRefresh.setColorScheme(
                    android.R.color.holo_red_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light);
            this.swipeRefresh
                    .setOnRefreshListener(new PlaylistRefreshListener(this));
        }

        // These three registrations stay in place until onDismiss unregisters eventListener.
        EventBus.getInstance().register(31, this.eventListener);
        EventBus.getInstance().register(3, this.eventListener);
        EventBus.getInstance()
                .register(27, this.eventListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Message msg;
        switch (id) {
        case R.id.album_main_listview_header_tv_info:
            // the description only toggles while the arrow is shown
            if (this.expandIcon.getVisibility() == View.GONE) {
                break;
            }
        // The description case falls through to here when the arrow is visible, so tapping either
        // view toggles the same state.
        case R.id.album_main_listheader_iv_arrow:
            this.expanded = (!this.expanded);
            if (this.expanded) {
                this.descText.setSingleLine(false);
                this.expandIcon.setImageDrawable(getContext()
                        .getResources()
                        .getDrawable(R.drawable.icon_detail_up));
            } else {
                // Collapsing returns to three lines, the same limit the response listener sets on
                // each load.
                this.descText.setLines(3);
                this.expandIcon.setVisibility(View.VISIBLE);
                this.expandIcon.setImageDrawable(getContext()
                        .getResources()
                        .getDrawable(R.drawable.icon_detail_down));
            }

            break;
        // Play-all does nothing without rows. With a connected renderer, the list goes to the
        // device. Otherwise, the local player restarts from the first track and, when the network
        // is up, the album is also saved to the local tree.
        case R.id.album_main_listheader_paplayall:
            List tracks = getTrackList();
            if ((tracks != null) && (tracks.size() > 0)) {
                if (DlnaController.getInstance().getRenderer() != null) {
                    DlnaController.getInstance().refreshPlayList(tracks);
                    this.refreshPendingPlay = true;
                } else {
                    com.belvovia.player.core.PlayerCtrl.ins().refreshList(
                            tracks);
                    com.belvovia.player.core.PlayerCtrl.ins().play(0);
                    ToastManager.showToast(getContext().getResources()
                            .getString(R.string.play_refresh_success));

                    if (NetworkState.getNetworkType() == NetworkType.NET_WORK_OK) {
                        this.downloader
                                .insertLocalTree(new TreeNode(this.info));
                    }
                }
            }
            break;
        // Builds a share item from a Track made from an empty object. It carries the album node
        // and, if it has no cover, the info cover, or treeNode's cover when info has none.
        case R.id.album_main_listheader_download:
            Track share = new Track(new JSONObject());
            TreeNode selectedNode = new TreeNode(this.info);
            if (this.treeNode != null)
                selectedNode.setType(this.treeNode.getType());
            if (StringUtil.isBlank(share.getCover())) {
                share.setCover(StringUtil.isBlank(selectedNode
                        .getCover()) && this.treeNode != null ? this.treeNode.getCover()
                        : selectedNode.getCover());
            }

            share.setTreeNode(selectedNode);

            // Returning here, and after the toast below, skips super.onClick; this case reaches
            // super.onClick only through the break after sharing.
            if (AppHelper.isPlaying) {
                ToastManager.showToast(getContext().getResources()
                        .getString(R.string.share_tip));
                return;
            }

            if ((!"radio".equals(selectedNode.getType()))
                    && ((StringUtil.isBlank(share.getCover())) || (!share
                    .getCover().startsWith("http://")))) {
                new ShareHelper(getContext());
                ShareHelper.shareTrack(share);
                break;
            }

            ToastManager.showToast(getContext().getResources()
                    .getString(R.string.share_default_cover_content));
            return;
        case R.id.album_main_listheader_menu:
            // Menu and edit taps are handed to PlaylistHandler as messages 2 and 1.
            msg = new Message();
            msg.what = 2;
            this.handler.sendMessage(msg);
            break;
        case R.id.edit_view:
            msg = new Message();
            msg.what = 1;
            this.handler.sendMessage(msg);
            break;
        }
        super.onClick(v);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        EventBus.getInstance().unregister(this.eventListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        Logger.logDebug("PlaylistView", "PlaylistView onItemClick");
        pos -= this.listView.getHeaderViewsCount();
        if ((pos < 0) || (pos > (this.items.size() - 1))) {
            return;
        }

        Message msg = this.handler.obtainMessage(3, Integer.valueOf(pos));
        this.handler.sendMessageDelayed(msg, 50);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (this.info == null)
            return;
        TreeNode treenode = new TreeNode(this.info);
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && !this.loadingMore
                && this.items.size() < treenode.getTrackNum()
                && this.hasMore) {

            this.loadingMore = true;
            this.page += 1;
            this.footerShown = true;
            this.footerText.setText(getResources().getString(
                    R.string.loading_item));
            this.listView.addFooterView(this.footerLayout);

            refresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void refresh() {

        super.refreshWithLoading(!this.footerShown);
        hasRefresh = true;

        if (this.pageType != null && this.pageType.equals("SEARCHRESULT")) {

            for (int i = 0; i < this.searchResults.length(); i++) {
                Track track = new Track(
                        this.searchResults.optJSONObject(i));
                this.items.add(new CellItem(0, track));
            }
            onComplete();
            finishLoadingMore();
            stopRefreshing();
        } else {
            com.belvovia.volley.cache.RequestParams params = new com.belvovia.volley.cache.RequestParams();

            Logger.logDebug("PV", "refresh:" + this.treeNode.getId());
            // Sends the album id, the page in p, a fixed 15 in s, and the id hashed twice with
            // md5WithSalt in crypt.
            params.put("id", this.treeNode.getId());
            params.put("p", Integer.valueOf(this.page));
            params.put("s", Integer.valueOf(15));
            params.put(
                    "crypt",
                    Md5Util.md5WithSalt(Md5Util
                            .md5WithSalt(this.treeNode.getId())));

            // The node's own type URL wins; a blank one falls back to the album URL.
            String playListUrl = this.treeNode.getTypeUrl();

            if (StringUtil.isBlank(playListUrl))
                playListUrl = ApiUrls.albumUrl;

            UrlHelper.getInstance()
                    .getLoader()
                    .fetchWithCache(playListUrl, params,
                            new PlaylistResponseListener(this),
                            cacheEnabled, true);
        }
    }

    /**
     * Ends a load: it clears loadingMore so that onScroll can page again, and it removes the
     * footer if one was added.
     */
    final void finishLoadingMore() {
        showEmptyList();
        this.loadingMore = false;
        if (this.footerShown) {
            this.footerShown = false;
            if (this.listView.getFooterViewsCount() > 0)
                this.listView.removeFooterView(this.footerLayout);
        }
    }
}
