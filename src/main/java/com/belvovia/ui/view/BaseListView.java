/*
 * A sliding list page that builds its layout in init, keeps a status panel for loading, error and
 * empty states, and routes showing and hiding of that panel through the shared static uiHandler.
 * refresh and refreshWithLoading queue a show (code 1) delayed by 500 ms before the superclass
 * refresh runs. hideStatusNow pushes an immediate hide (code 2) that also drops any pending show,
 * so a caller that hides within 500 ms never sees the panel appear. Every message carries the page
 * as obj, so removeMessages only touches that page's entries. After dismiss, showErrorState does
 * nothing.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.CellMarker;

public class BaseListView extends SlidingDialogView implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    protected View titleBar;
    protected TextView titleText;
    protected View backView;

    protected View selectView;
    protected RadioButton selectBox;
    protected Button actionButton;

    protected View editView;
    protected ImageView editImage;

    protected PullListView listView;

    protected View statusView;
    protected TextView loadingText;
    protected ProgressBar progressBar;
    protected Button confirmButton, cancelButton;

    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingLabel;

    /**
     * Shared by every instance; Handler() binds it to the looper of the thread that initializes
     * this class, and each message names its page in obj.
     */
    public static Handler uiHandler = new BaseListHandler();

    private boolean showHeaderPad = true;// 为true的时候，每个列表顶部预留普通页面TitleBar高度的空间
    
    protected boolean dismissed = false; // dismiss 之后不再做 UI 处理

    public BaseListView(Context context) {
        super(context);
    }

    // 延迟 500ms 显示状态视图
    private void onComplete() {
        // Pending hides are removed first, so this show is not undone by an earlier queued hide;
        // the show can still be cancelled by hideStatusNow or showErrorState within the 500 ms.
        Message msg = uiHandler.obtainMessage(1, this);
        uiHandler.removeMessages(2, this);
        uiHandler.sendMessageDelayed(msg, 500L);
    }

    public final void showErrorState(int errorType) {
        if (!dismissed) {
            // Both pending codes are dropped so a delayed show or hide cannot overwrite the error
            // panel set up below.
            uiHandler.removeMessages(2, this);
            uiHandler.removeMessages(1, this);
            statusView.setVisibility(View.VISIBLE);
            // Types 1 and 2 show the error layout (1 with the network-unavailable text, 2 with the
            // request-failed text); any other value falls through to the empty-list view.
            if (errorType == 1 || errorType == 2) {
                statusView.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
                statusView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                TextView textView = (TextView) statusView.findViewById(R.id.error_hint);
                String errMsg = "请求失败，点击重试";
                if (errorType == 1)
                    errMsg = "网络不可用，请检查网络设置";
                textView.setText(errMsg);
                // Each call installs a fresh listener that switches to the loading layout and
                // refreshes after 800 ms.
                statusView.findViewById(R.id.error_layout).setOnClickListener(new RetryClickListener2(this));
            } else
                showEmptyList();
        }
    }

    /**
     * Calls the superclass refresh directly, so refresh overrides in this class and its subclasses
     * are skipped; with false, no status panel is scheduled.
     */
    public final void refreshWithLoading(boolean isNeedLoading) {
        if (isNeedLoading)
            onComplete();
        super.refresh();
    }

    public void setTitleText(String txt) {
        titleText.setText(txt);
    }

    public final void hideStatusNow() {
        // Pending shows for this page are dropped, and the hide goes to the front of the queue so
        // it runs ahead of other waiting messages.
        Message message = uiHandler.obtainMessage(2, this);
        uiHandler.removeMessages(1, this);
        uiHandler.sendMessageAtFrontOfQueue(message);
    }

    protected final void showStatus() {
        // Reveals statusView and hides loadingView; does nothing until init has bound both.
        if (statusView != null && loadingView != null) {
            statusView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Set before the superclass dismiss, so showErrorState calls made from then on are
        // ignored.
        dismissed = true;
        super.dismiss();
    }

    protected final void hideStatus() {
        // Requires init to have bound statusView.
        statusView.setVisibility(View.GONE);
    }

    public final void showEmptyList() {
        // Acts once: after an empty view is attached the check skips later calls. The status panel
        // is hidden so the list's empty view shows in its place.
        if (listView != null && listView.getEmptyView() == null) {
            if (statusView != null)
                statusView.setVisibility(View.GONE);
            View emptyView = findViewById(R.id.empty_view);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void init() {
        // Must run before any method that touches views: it inflates R.layout.list and binds every
        // view field; subclasses call super.init first and then rely on these fields.
        super.init();
        setContentView(R.layout.list);
        titleBar = findViewById(R.id.title);
        titleText = (TextView) findViewById(R.id.title_text);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        selectView = findViewById(R.id.key_onclick);
        actionButton =  (Button)findViewById(R.id.button_cancel);

        selectBox = (RadioButton) findViewById(R.id.select_box);
        editView = findViewById(R.id.edit_view);
        editImage = (ImageView) findViewById(R.id.edit_image);

        listView = (PullListView) findViewById(R.id.list_view);
        listView.setOwner(this);

        // Adds a non-selectable blank header one title row tall so the first item clears the title
        // bar; the tag lets subclasses find and remove it.
        if (showHeaderPad) {
            View headPad = new View(getContext());
            headPad.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.title_item_height)));
            headPad.setTag("list_head_pad_view");
            listView.addHeaderView(headPad, null, false);
        }

        statusView = findViewById(R.id.status_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingView = findViewById(R.id.loading_view);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        loadingLabel = (TextView) findViewById(R.id.loading_label);
        confirmButton = (Button) findViewById(R.id.button_ok);
        cancelButton = (Button) findViewById(R.id.button_negative);
        statusView.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_view:
	   			((DMBaseActivity) this.getContext()).onBackPressed();
        		Logger.logDebug("zhangsan","SwipeBackListView--back返回");  
        	break;
        default:
            break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        // Consumes long-clicks only on rows whose view is a CellMarker; returning false for others
        // leaves the list's normal handling in place.
        boolean consumeEvent = view instanceof CellMarker;
        return consumeEvent;
    }

    @Override
    public void refresh() {
        // Queues the delayed status show, then reloads.
        onComplete();
        super.refresh();
    }

    /**
     * Left empty, so this page does no title refresh.
     */
    @Override
    public void refreshTitle() {
    }
}
