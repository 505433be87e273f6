/*
 * Page that lists the tracks of one library type stored on the connected DLNA renderer. init finds
 * the views and registers the listener for events 70, 31, 71 and 41. onResume calls refresh, which
 * sends localLibsGet with libsType. LocalLibsHandler receives the reply, fills the static tracks
 * list and calls updateTrackList, which wraps each Track in a CellItem for the MultiTypeAdapter.
 * The buttons open the add, delete and sort pages or send localLibsPlay. libsType and tracks are
 * static, so TrackSelectView and TrackSelectHandler share them.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class LocalLibsView extends TitledPageView implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    public LocalLibsView(Context context) {
        super(context);
    	items = new ArrayList();
        // The listener and handler are created here, before init, so init can register the
        // listener and refresh can post to the handler.
        listener = new ListenerAdapter(new LocalLibsEventListener(this));
        handler = new LocalLibsHandler(this);
    }

    // Rebuilds the list rows from the current tracks
    void updateTrackList()
    {
        // One adapter serves every refresh. It is cleared rather than replaced, so the ListView
        // keeps the same adapter object.
        if(adapter == null)
            adapter = new MultiTypeAdapter(getContext());
        else
            adapter.clearItems();
        items.clear();
        if(tracks != null && tracks.size() > 0)
        {
            for(int i = 0; i < tracks.size(); i++)
            {
                Track track = (Track)tracks.get(i);
                items.add(new CellItem(50, track));
            }
        }
        adapter.addItems(items, -1);
        // The adapter is attached on the first rebuild; later rebuilds only notify it.
        if(listView.getAdapter() == null)
            listView.setAdapter(adapter);
        else
            adapter.notifyDataSetChanged();
        // The loading view is hidden even when the list is empty, so the empty view set in init
        // can show.
        loadingView.setVisibility(View.GONE);
    }

    public void dismiss()
    {
        super.dismiss();
        // Removes any pending dismiss message scheduled by refresh, so it cannot fire after the
        // page is gone. Unregistering stops event-bus events from reaching this dismissed view.
        handler.removeMessages(0x2711);
        EventBus.getInstance().unregister(listener);
    }

    public void init()
    {
        super.init();
        setContentView(R.layout.cell_custom_view);
        setTitle(mViewParam.pageName);
        // libsType is static, so the LocalLibsView initialised most recently sets it for every
        // reader.
        libsType = mViewParam.key;
        editButton = findViewById(R.id.add);
        playButton = findViewById(R.id.play);
        deleteButton = findViewById(R.id.delete);
        sortButton = findViewById(R.id.sort);
        listView = (ListView)findViewById(R.id.listview);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        setViewOnClickListener(new View[] {
            editButton, playButton, deleteButton, sortButton
        });
        // Registration comes last, after listView and the other views are found, because the
        // handler's work reaches them through updateTrackList.
        EventBus.getInstance().register(70, listener);
        EventBus.getInstance().register(31, listener);
        EventBus.getInstance().register(71, listener);
        EventBus.getInstance().register(41, listener);
    }

    public void onClick(View view)
    {
        super.onClick(view);
        DlnaController.getInstance();
        // Every button needs a connected renderer; without one the click stops here with a toast.
        if(!DlnaController.isConnected())
        {
            ToastManager.showToast(getContext().getResources().getString(R.string.not_connect_equipment));
            return;
        }
        switch(view.getId())
        {
        default:
            break;

        // The sort button opens PlayQueueView with key CustomSort and extraData 2.
        case R.id.sort: 
            DMBaseActivity dmbaseactivity3 = (DMBaseActivity)getContext();
            ViewParam viewparam1 = new ViewParam();
            viewparam1.key = "CustomSort";
            viewparam1.extraData = Integer.valueOf(2);
            dmbaseactivity3.showView(PlayQueueView.class, viewparam1);
            break;

        case R.id.delete: 
            DMBaseActivity dmbaseactivity2 = (DMBaseActivity)getContext();
            ViewParam viewparam = new ViewParam();
            viewparam.key = "delete";
            // Passes the shared static track list as the tracks to choose from for deletion.
            viewparam.extraData = tracks;
            dmbaseactivity2.showView(TrackSelectView.class, viewparam);
            break;

        case R.id.add: 
            DMBaseActivity dmbaseactivity1 = (DMBaseActivity)getContext();
            ViewParam viewparam2 = new ViewParam();
            // The add page gets this page's name, with libsType as its key.
            viewparam2.pageName = mViewParam.pageName;
            viewparam2.key = libsType;
            dmbaseactivity1.showView(AddToListView.class, viewparam2);
            break;

        case R.id.play: 
            // These checks compare references with ==. Whether a toast appears or not,
            // localLibsPlay is sent with libsType. LocalLibsHandler reports only a failed reply.
            if(libsType == "ChildrenSong")
                ToastManager.showToast("\u64ad\u653e\u513f\u6b4c");
            else
            if(libsType == "Sinology")
                ToastManager.showToast("\u64ad\u653e\u56fd\u5b66");
            else
            if(libsType == "Story")
                ToastManager.showToast("\u64ad\u653e\u6545\u4e8b");
            DlnaController.getInstance().getRenderer().commonInterface("localLibsPlay", libsType);
            break;

        }
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Ignores a position at or past the end of tracks.
        if(tracks != null && tracks.size() > i)
        {
            Track track = (Track)tracks.get(i);
            PlayerCtrl.ins().addTrackToPlay(track);
        }
    }

    public void onResume()
    {
        super.onResume();
        refresh();
    }

    public void refresh()
    {
        super.refresh();
        // With a renderer, the list is requested and arrives later as event 70. Without one, a
        // toast appears and what 0x2711 (10001) is posted one second later, which LocalLibsHandler
        // turns into dismissCurrentView.
        if(DlnaController.getInstance().getRenderer() != null)
        {
            DlnaController.getInstance().getRenderer().commonInterface("localLibsGet", libsType);
            return;
        } else
        {
            ToastManager.showToast(getContext().getResources().getString(R.string.not_connect_equipment));
            handler.sendEmptyMessageDelayed(0x2711, 1000L);
            return;
        }
    }

    View loadingView;
    public static String libsType;
    private View emptyView;

    private View editButton;
    private View playButton;
    private View deleteButton;
    private View sortButton;
    ListView listView;
    /**
     * Shared by all instances. LocalLibsHandler replaces it on a get reply and clears and refills
     * it on a sort reply.
     */
    public static List tracks 
    	= new ArrayList();
    MultiTypeAdapter adapter;
    ArrayList items;
    /**
     * Order sent with the last sort request; LocalLibsHandler copies it into tracks when the
     * renderer confirms.
     */
    List sortedItems;
    private final int dismissWhat = 0x2711;
    private ListenerAdapter listener;
	Handler handler;
	
    
}
