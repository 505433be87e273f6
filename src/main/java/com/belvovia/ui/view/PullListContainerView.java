/*
 * A pull-list page with a loading footer and a no-content panel; one static handler, shared by all
 * instances, switches them. refresh() queues message 1 to show loading after 500 ms.
 * postHideLoading() drops this view's pending show and puts message 2 at the front of the queue.
 * The view itself is the message obj, so removal targets only this instance. setEmptyView() hides
 * the footer and registers an image that the list shows when its adapter is empty.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.ui.cell.CellMarker;

public class PullListContainerView extends BaseView implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemLongClickListener {

    public PullListContainerView(Context context)
    {
        super(context);
    }

    public final void postHideLoading()
    {
        Message message = handler.obtainMessage(2, this);
        handler.removeMessages(1, this);
        handler.sendMessageAtFrontOfQueue(message);
    }

    protected final void showLoading()
    {
        footerView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    protected final void hideLoading()
    {
        // Also cancels a show still waiting in the queue, so a late show cannot undo this hide
        // when it arrives 500 ms after refresh().
        handler.removeMessages(1, this);
        footerView.setVisibility(View.GONE);
    }
    
    public final void setEmptyView()
    {
        footerView.setVisibility(View.GONE);
        // Requires init() to have run: the image is added to the list's parent and then registered
        // as the list's empty view.
        ImageView img_emptyview = new ImageView(getContext());
        img_emptyview.setImageResource(R.drawable.img_emptylist);
		img_emptyview.setLayoutParams(new ViewGroup.LayoutParams(
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup)pullList.getParent()).addView(img_emptyview);
        pullList.setEmptyView(img_emptyview);

    }

    @Override
    public void init()
    {
        super.init();
        setContentView(R.layout.pull_loading);
        pullList = (PullListView)findViewById(R.id.list);
        pullList.setPullListener(this);
        footerView = findViewById(R.id.loading);
        progressBar = (ProgressBar)findViewById(R.id.loadingProgress);
        titleText = (TextView)findViewById(R.id.loadingTV);
        contentView = findViewById(R.id.noContent);
        iconView = (ImageView)findViewById(R.id.noContentIV);
        subText = (TextView)findViewById(R.id.noContentTV);
        leftButton = (Button)findViewById(R.id.opButton);
        rightButton = (Button)findViewById(R.id.netButton);
        footerView.setOnClickListener(this);
        pullList.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Consumes the long press only for CellMarker rows.
        return view instanceof CellMarker;
    }

    @Override
    public void refresh()
    {
        Message message = handler.obtainMessage(1, this);
        handler.removeMessages(2, this);
        handler.sendMessageDelayed(message, 500L);
        super.refresh();
    }

    public View contentView;
    public View footerView;
    public Button leftButton;
    public ImageView iconView;
    protected PullListView pullList;
    public static Handler handler = new PullListHandler();
    public Button rightButton;
    public ProgressBar progressBar;
    public TextView subText;
    public TextView titleText;

}
