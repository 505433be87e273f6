/*
 * A ListView with a pull-down refresh header and a load-more trigger at the end of the list. The
 * header is measured once in the constructor and hidden by a top padding of minus its height. When
 * pullEnabled is set, onTouchEvent tracks the finger from startY and moves state between DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING; refreshHeaderState then redraws the arrow,
 * progress bar and text for the new state. The list registers itself as its own scroll listener,
 * records firstVisibleItem so a pull only counts at the top, and forwards scroll callbacks to the
 * listener given to setOnScrollListener.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.FooterCell;

/**
 * 下拉刷新列表：做成finite状态机 当前定为四个状态 松开刷新，done,下拉刷新 ，正在刷新；
 */
public class PullToRefreshListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Index of the first visible row from the latest onScroll; a pull only starts when it is 0,
     * and headers count as rows, so 0 means the topmost header is showing.
     */
    private int firstVisibleItem;
    private boolean enabled = true;
    /**
     * Height of an optional blank header above the refresh header, read from index 0 of
     * pull_to_refresh_list; 0 means no spacer is added.
     */
    float spacerHeight = 0;
    private LinearLayout headerView;
    /** 上拉还是下拉 标志位 */
    private boolean rotateUp;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    /**
     * headerHeight is both the hidden offset, as padding -headerHeight, and the pull distance
     * needed to reach RELEASE_To_REFRESH.
     */
    private int headerHeight, headerWidth;
    
    TextView lastUpdateText;
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    private LayoutInflater inflater;
    View spacerView;
    
    
    /**
     * One of the state constants declared below; it starts at DONE (3).
     */
    private int state;
    private boolean pullEnabled;
    private PullActionListener onRefreshListener;

    /**
     * Set to 1 once a load-more has been triggered, so later idle or fling events do not trigger
     * it again.
     */
    private int loadingState = 0;

    private PullStateListener loadMoreListener;

    private boolean loadMoreEnabled = false;

    /**
     * Coordinates of the previous touch event, saved at the end of every onTouchEvent and used for
     * the per-event deltas in ACTION_MOVE.
     */
    private int lastY = 0;
    private int lastX = 0;
    private FooterCell footerCell;
    /** 按下没 */
    private boolean pressed;
    /**
     * The external listener; the list keeps the platform's own listener slot for itself.
     */
    private AbsListView.OnScrollListener scrollListener;
    /** 手指的位置 */
    private int startY;
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs,
                R.styleable.pull_to_refresh_list);
        spacerHeight = a.getDimension(0, 0);
        a.recycle();
        setCacheColorHint(context.getResources().getColor(
                R.color.abs__background_holo_dark));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(
                R.layout.superlistview_header, null);
        arrowImage = (ImageView) headerView
                .findViewById(R.id.pull_to_refresh_arrow);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_progress);
        statusText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_text);
        lastUpdateText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_status_text);
        final View child = headerView;
        // The header has not been laid out yet, so it is measured by hand, using its own layout
        // params or MATCH_PARENT by WRAP_CONTENT if it has none.
        ViewGroup.LayoutParams l = child.getLayoutParams();
        if (l == null) {
            l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so the width is measured without a
        // limit.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, l.width);
        int lpHeight = l.height;
        int childHeightSpec;
        // A fixed positive height is measured EXACTLY; MATCH_PARENT (-1) or WRAP_CONTENT (-2) fall
        // to UNSPECIFIED, so the header reports its natural content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // 设置隐藏
        headerView.setPadding(0, -1 * headerHeight, 0, 0);

        headerView.invalidate();

        Logger.logVerbose("size", "width:" + headerWidth + " height:"
                + headerHeight);
        // The spacer is added first so it sits above the refresh header; with spacerHeight 0 only
        // the refresh header is added.
        if (spacerHeight > 0) {
            spacerView = new View(getContext());
            spacerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, (int) spacerHeight));
            addHeaderView(spacerView);
        }
        // Added as a non-selectable header, so tapping it does not select a list row.
        addHeaderView(headerView, null, false);

        // Calls the ListView method directly because this class's override only stores the
        // listener; the list itself then gets every scroll callback and forwards it.
        super.setOnScrollListener(this);

        // Rotates the arrow about its centre from 0 to -180 degrees in 250 ms; flipDownAnimation
        // reverses this in 200 ms. fillAfter keeps the arrow at its final angle after the
        // animation ends.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        // Starts hidden in DONE, with pulling turned off.
        state = 3;
        pullEnabled = false;
        
        // The footer cell's showLoading is called only while at least one footer view is attached.
        footerCell = (FooterCell) inflate(getContext(), R.layout.base_refresh_list_footer, null);

    }

    /**
     * Shared by every instance; the no-argument Handler binds to the Looper of the thread that
     * initializes this class.
     */
    static Handler handler = new Handler();

    /**
     * 状态机
     */
    final void refreshHeaderState() {
        // Only maps state to header visuals and never changes state, so callers assign state
        // first. Only REFRESHING and DONE set the header's padding; in the two pull states
        // onTouchEvent sets it.
        switch (state) {
        // 松开刷新
        case 0:
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            lastUpdateText.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            // With fillAfter the arrow stays flipped to -180 degrees while the state remains
            // release-to-refresh.
            arrowImage.startAnimation(flipUpAnimation);
            statusText.setText("松开刷新");
            Logger.logVerbose("listview", "当前状态，松开刷新");
            break;
        // 下拉刷新
        case 1:
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            lastUpdateText.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.VISIBLE);
            // 是由RELEASE_To_REFRESH状态转变来的
            if (rotateUp) {
                rotateUp = false;
                arrowImage.clearAnimation();
                // The flip back runs only when rotateUp shows the arrow was turned up, so entering
                // this state from DONE leaves the arrow still.
                arrowImage.startAnimation(flipDownAnimation);
            }
            statusText.setText("下拉刷新");
            Logger.logVerbose("listview", "当前状态，下拉刷新");
            break;
        // 正在刷新
        case 2:
            // Zero top padding shows the whole header while the refresh runs.
            headerView.setPadding(0, 0, 0, 0);

            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            statusText.setText("正在刷新...");
            lastUpdateText.setVisibility(View.VISIBLE);
            Logger.logVerbose("listview", "当前状态,正在刷新...");

            break;
        // 做了刷新操作
        case 3:
            // Shifts the header up by its full height to hide it again and resets the arrow image.
            headerView.setPadding(0, -1 * headerHeight, 0, 0);

            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.popup_arrow_down);
            statusText.setText("下拉刷新");
            lastUpdateText.setVisibility(View.VISIBLE);
            Logger.logVerbose("listview", "当前状态，done");

            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Saved for onTouchEvent, which only starts a pull when this is 0.
        this.firstVisibleItem = firstVisibleItem;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
                break;
            // Idle and fling share the load-more check. Example: with 20 rows including headers
            // and footers, getCount() is 20, so it fires only when getLastVisiblePosition() is 19,
            // no load is in progress and load-more is enabled.
            case OnScrollListener.SCROLL_STATE_IDLE :
            case OnScrollListener.SCROLL_STATE_FLING :
            {
                // 当最后对应的item可见，加载
                if (this.getLastVisiblePosition() == this.getCount() - 1
                        && loadingState != 1 && loadMoreEnabled) {
                    // 只加载一次
                    loadingState = 1;
                    if (getFooterViewsCount() > 0) {
                        footerCell.showLoading();
                    }
                    if (loadMoreListener != null) {
                        // 加载更多的回调没有要执行的操作
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without pulling, only lastX and lastY are updated; in both cases the event reaches
        // ListView, so normal scrolling keeps working.
        if (pullEnabled) { // 有更新功能
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // pressed keeps a repeated DOWN from moving the start point of a pull already in
                // progress.
                if (firstVisibleItem == 0 && !pressed) {
                    pressed = true;
                    startY = (int) ev.getY();
                    Logger.logVerbose("listview", "在down时候记录当前位置‘");
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger during REFRESHING (2) or LOADING (4) changes nothing.
                // Otherwise PULL_To_REFRESH snaps back to DONE and hides the header, and
                // RELEASE_To_REFRESH becomes REFRESHING with the full header shown.
                if (state != 2 && state != 4) {
                    if (state == DONE) {
                    }
                    // 下拉刷新
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        refreshHeaderState();
                        Logger.logVerbose("listview", "由下拉刷新状态，到done状态");
                    }
                    // 释放刷新
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        refreshHeaderState();
                        if (onRefreshListener != null) {
                            // 刷新的回调没有要执行的操作
                        }
                        Logger.logVerbose("listview", "由松开刷新状态，到done状态");
                    }
                }
                // Clearing pressed makes the next gesture record a new startY.
                pressed = false;
                rotateUp = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) ev.getY();
                int offsetX = Math.abs((int) ev.getX() - lastX);
                int offsetY = Math.abs(tempY - lastY);

                // 往下拉
                if (tempY > lastY && offsetY > offsetX && enabled) {

                }
                // 往上推
                else if (tempY < lastY && offsetY > offsetX && enabled) {

                }
                // If the finger went down below the top, the first MOVE made at the top becomes
                // the start point, so a scroll that reaches the top can turn into a pull.
                if (!pressed && firstVisibleItem == 0) {
                    Logger.logVerbose("listview", "在move时候记录下位置");
                    pressed = true;
                    startY = tempY;
                }
                // The pull distance is (tempY - startY) / 3, so the header moves at a third of
                // finger speed; with headerHeight 60, release-to-refresh needs a 180 px drag.
                if (state != REFRESHING && pressed && state != LOADING
                        && firstVisibleItem == 0) {
                    // 可以松开刷新了
                    if (state == RELEASE_To_REFRESH) {
                        // setSelection(0) keeps the list pinned at the top while the header is
                        // pulled.
                        setSelection(0);
                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((tempY - startY) / 3 < headerHeight)
                                && (tempY - startY) > 0) {
                            // Example with headerHeight 60: a 150 px drag gives 50, below 60, so
                            // the state falls back to pull-to-refresh.
                            state = PULL_To_REFRESH;

                            refreshHeaderState();
                            Logger.logVerbose("listview", "由松开刷新状态转变到下拉刷新状态");
                        }
                        // 一下子推到顶了
                        else if (tempY - startY <= 0) {
                            // A drag at or above the start point hides the header.
                            state = DONE;
                            refreshHeaderState();
                            Logger.logVerbose("listview", "由松开刷新状态转变到done状态");
                        }
                        // 往下拉了，或者还没有上推到屏幕顶部掩盖head的地步
                        else {
                            // 不用进行特别的操作，只用更新paddingTop的值就行了
                        }
                    }
                    // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                    if (state == PULL_To_REFRESH) {
                        // The blocks below run in order within one event, so a state just set
                        // above is checked again here with the same distance.
                        setSelection(0);
                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((tempY - startY) / 3 >= headerHeight) {
                            state = RELEASE_To_REFRESH;
                            rotateUp = true;
                            refreshHeaderState();
                            Logger.logVerbose("listview", "由done或者下拉刷新状态转变到松开刷新");
                        }
                        // 上推到顶了
                        else if (tempY - startY <= 0) {
                            state = DONE;
                            refreshHeaderState();
                            Logger.logVerbose("listview",
                                    "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    // done状态下
                    if (state == DONE) {
                        // Any downward drag from DONE enters PULL_To_REFRESH, and the padding
                        // update below applies in the same event.
                        if (tempY - startY > 0) {
                            state = PULL_To_REFRESH;
                            refreshHeaderState();
                        }
                    }
                    // 更新headView的size
                    if (state == PULL_To_REFRESH) {
                        // Padding grows from -headerHeight toward 0; with headerHeight 60 and a 90
                        // px drag it is -60 + 30 = -30, so half the header shows.
                        headerView.setPadding(0, -1 * headerHeight
                                + (tempY - startY) / 3, 0, 0);
                    }
                    // 更新headView的paddingTop
                    if (state == RELEASE_To_REFRESH) {
                        // Past the threshold the padding turns positive; a 240 px drag with
                        // headerHeight 60 gives 80 - 60 = 20 px of space above the header.
                        headerView
                                .setPadding(0, (tempY - startY) / 3
                                        - headerHeight, 0, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_MASK:
                // 手势被取消时回到done状态
                if (state != REFRESHING) {
                    // Unlike ACTION_UP, this path sets state directly and posts an UpdateTimeTask
                    // for this list on the shared handler instead of calling refreshHeaderState.
                    state = DONE;
                    handler.post(new UpdateTimeTask(this));
                }
                pressed = false;
                rotateUp = false;
                break;
            }
        }
        else {

            switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) ev.getY();
                int offsetX = Math.abs((int) ev.getX() - lastX);
                int offsetY = Math.abs(tempY - lastY);

                // 往下拉
                if (tempY > lastY && offsetY > offsetX && enabled) {

                }
                // 往上推
                else if (tempY < lastY && offsetY > offsetX && enabled) {

                }
                break;
            }

        }
        // Saved after the handling above, so the next MOVE measures against this event.
        lastY = (int) ev.getY();
        lastX = (int) ev.getX();
        return super.onTouchEvent(ev);
    }

    /**
     * State codes used by state; the numbers match the cases in refreshHeaderState.
     */
    private static final int PULL_To_REFRESH = 1;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Only stores l, so the list stays the real scroll listener set in the constructor and
     * forwards each callback; passing null stops the forwarding.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {

        scrollListener = l;
    }

}
