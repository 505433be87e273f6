/*
 * Page for choosing tracks to add to or delete from the renderer's local library; mViewParam.key
 * sets the mode. "add" and "delete" list the tracks passed in extraData. "addSearch" posts a
 * keyword search with a SearchCallback. "sort" only sets the title and label. Confirm sends
 * localLibsAdd or localLibsDel with the checked tracks as JSON, keyed by LocalLibsView.libsType.
 * TrackSelectHandler handles what 64, which updates the count on the confirm button, and what 70,
 * which applies the renderer's reply.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.CheckableTrackAdapter;
import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSelectView extends TitledPageView implements android.view.View.OnClickListener {

	/**
	 * Tracks currently shown; showTracks replaces it.
	 */
	List items;
	/**
	 * Null until confirm is pressed. It then holds the checked tracks that TrackSelectHandler
	 * applies when the reply arrives.
	 */
	List selectedItems;
	Handler handler;
	private View selectPanel;
	View searchBar;
	private View searchPanel;
	private EditText searchInput;
	private TextView searchButton;
	private Button cancelButton;
	private View emptyView;
	private ListenerAdapter listener;
	private ListView listView;
	Button confirmButton;
	/**
	 * Mode label shown on the confirm button, with the checked count in brackets after it.
	 */
	String actionLabel;
	CheckableTrackAdapter adapter;
	
    
    public TrackSelectView(Context context) {
        super(context);
    	items = new ArrayList();
        handler = new TrackSelectHandler(this);
        // Registered for events 64 and 70 at the end of init; dismiss and interceptBackPressed
        // unregister it.
        listener = new ListenerAdapter(new DataEventListener(this));
    	selectedItems = null;
    }
    
    public void dismiss()
    {
        super.dismiss();
        EventBus.getInstance().unregister(listener);
    }

    public void init()
    {
        super.init();
        setContentView(R.layout.custom_edit_sub_view);
        confirmButton = (Button)findViewById(R.id.bt_ok);
        cancelButton = (Button)findViewById(R.id.bt_cancel);
        selectPanel = findViewById(R.id.btn_layout);
        searchPanel = findViewById(R.id.serchlayout);
        searchInput = (EditText)findViewById(R.id.search_edit);
        searchButton = (TextView)findViewById(R.id.search_iv);
        searchBar = findViewById(R.id.loading);
        searchBar.setVisibility(View.GONE);
        listView = (ListView)findViewById(R.id.listview);
        emptyView = findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);
        setViewOnClickListener(new View[] {
            confirmButton, cancelButton, searchButton
        });
        // mViewParam.key must not be null, since equals is called on it.
        if(mViewParam.key.equals("add"))
        {
            // The title is the page name set between two fixed strings.
            setTitle((new StringBuilder("\u4ECE")).append(mViewParam.pageName).append("\u6DFB\u52A0").toString());
            actionLabel = "\u6DFB\u52A0";
            // Tracks are shown only when extraData is a non-empty List. Otherwise the select panel
            // is hidden and the ListView shows its empty view.
            if(mViewParam.extraData != null && (mViewParam.extraData instanceof List))
            {
                List list1 = (List)mViewParam.extraData;
                if(list1.size() > 0)
                {
                    showTracks(list1);
                    showSelectAll();
                } else
                {
                    selectPanel.setVisibility(View.GONE);
                }
            } else
            {
                selectPanel.setVisibility(View.GONE);
            }
        } else if(mViewParam.key.equals("addSearch"))
        {
            // Search mode shows the search panel and searchBar (the view with id loading) and
            // hides the select panel. showTracks shows the panel again for a non-empty list.
            hideKeyboard();
            setTitle((new StringBuilder("\u4ECE")).append(mViewParam.pageName).append("\u6DFB\u52A0").toString());
            actionLabel = "\u6DFB\u52A0";
            searchPanel.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);
            selectPanel.setVisibility(View.GONE);
            if(mViewParam.extraData != null && (mViewParam.extraData instanceof String))
            {
                String s = (String)mViewParam.extraData;
                // A blank initial keyword starts no search. A non-blank one is also put into the
                // input box.
                if(!StringUtil.isBlank(s))
                {
                    searchInput.setText(s);
                    search(s);
                }
            }
        } else if(mViewParam.key.equals("delete"))
        {
            setTitle("\u5220\u9664");
            actionLabel = "\u5220\u9664";
            if(mViewParam.extraData != null && (mViewParam.extraData instanceof List))
            {
                List list = (List)mViewParam.extraData;
                if(list.size() > 0)
                {
                    showTracks(list);
                    showSelectAll();
                } else
                {
                    selectPanel.setVisibility(View.GONE);
                }
            } else
            {
                selectPanel.setVisibility(View.GONE);
            }
        } else
        if(mViewParam.key.equals("sort"))
        {
            // Sort mode only sets the title and button label; no tracks are shown.
            setTitle("\u6392\u5E8F");
            actionLabel = "\u786E\u5B9A";
        }
        EventBus.getInstance().register(64, listener);
        EventBus.getInstance().register(70, listener);
    }

    public boolean interceptBackPressed()
    {
        ((DMBaseActivity)getContext()).onBackPressed();
        EventBus.getInstance().unregister(listener);
        return super.interceptBackPressed();
    }

    public void onClick(View view)
    {
        super.onClick(view);
        switch(view.getId())
        {
        default:
        	break;
        case R.id.bt_ok:
            // Without a renderer, nothing is sent: a toast appears and the page closes.
            if(DlnaController.getInstance().getRenderer() == null)
            {
                ToastManager.showToast(getContext().getResources().getString(R.string.not_connect_equipment));
                dismissCurrentView();
            } else
            if(mViewParam.key.equals("add") || mViewParam.key.equals("addSearch"))
            {
                // Needs a non-empty list, an adapter and at least one checked track. selectedItems
                // is assigned inside the test because TrackSelectHandler reads it when the reply
                // comes.
                if(items != null && items.size() > 0 && adapter != null && (selectedItems = adapter.getCheckedTracks()).size() > 0)
                {
                    try
                    {
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put("libsType", LocalLibsView.libsType);
                        jsonobject.put("list", AppHelper.toJsonArray(selectedItems));
                        // The renderer's reply comes back as event 70 with action localLibsAdd.
                        DlnaController.getInstance().getRenderer().commonInterface("localLibsAdd", jsonobject.toString());
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                	// Shown when the list is empty, there is no adapter or nothing is checked.
                	ToastManager.showToast("\u6ca1\u6709\u9009\u62e9\u6dfb\u52a0\u7684\u5185\u5bb9");
                }
            } else
            if(mViewParam.key.equals("delete"))
            {
                if(items != null && items.size() > 0 && adapter != null && (selectedItems = adapter.getCheckedTracks()).size() > 0)
                {
                    try
                    {
                        JSONObject jsonobject1 = new JSONObject();
                        jsonobject1.put("libsType", LocalLibsView.libsType);
                        jsonobject1.put("list", AppHelper.toJsonArray(selectedItems));
                        // The reply comes back as event 70 with action localLibsDel. On success
                        // the handler removes selectedItems from items.
                        DlnaController.getInstance().getRenderer().commonInterface("localLibsDel", jsonobject1.toString());
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                	ToastManager.showToast("没有选择删除的内容");
                }
            } else
            if(mViewParam.key.equals("sort"))
            {
            	// sorting is not handled here
            }
            break;

        case R.id.bt_cancel:
            //cancel
            interceptBackPressed();
            break;

        case R.id.search_iv: 
            //search
            hideKeyboard();
            // The keyword is trimmed; a blank keyword shows a toast instead of searching.
            String s4 = searchInput.getText().toString().trim();
            if(StringUtil.isBlank(s4))
            {
                ToastManager.showToast("\u5173\u952e\u8bcd\u4e0d\u80fd\u4e3a\u7a7a");
            } else
            {
                search(s4);
            }
            break;
        }
    }
    
	private void showSelectAll()
    {
        // Makes the select-all control visible, unchecks it and sets its label.
        rbtnView.setVisibility(View.VISIBLE);
        radioButton.setVisibility(View.VISIBLE);
        radioButton.setChecked(false);
        rbtn.setText("\u5168\u9009");
    }
    
	/**
	 * The first call creates the CheckableTrackAdapter, whose flag is true for both add modes, and
	 * binds select-all to it. Later calls give the same adapter the new list. Every call resets
	 * the button text to the label followed by "(0)".
	 */
	void showTracks(List list)
    {
        items = list;
        if(adapter == null)
        {
            boolean flag;
            if(mViewParam.key.equals("add") || mViewParam.key.equals("addSearch"))
                flag = true;
            else
                flag = false;
            adapter = new CheckableTrackAdapter(AppConfig.appContext, items, radioButton, flag);
            listView.setAdapter(adapter);
            adapter.bindSelectAll(rbtnView);
        } else
        {
            adapter.setTracks(items);
            adapter.notifyDataSetChanged();
        }
        // An empty or null list hides the select panel; a non-empty one shows it with select-all
        // unchecked.
        if(items != null && items.size() > 0)
        {
            showSelectAll();
            selectPanel.setVisibility(View.VISIBLE);
        } else
        {
            selectPanel.setVisibility(View.GONE);
        }
        confirmButton.setText((new StringBuilder()).append(actionLabel).append("(0)").toString());
    }
    
	/**
	 * Posts the keyword to ApiUrls.searchUrl with page 1, page size 200 and a crypt value. crypt
	 * is the MD5 hex of the bytes of Md5Util.md5WithSalt of the keyword. SearchCallback receives
	 * this view.
	 */
	private void search(String s)
    {
        RequestParams requestparams = new RequestParams();
        requestparams.put("keyword", s);
        requestparams.put("crypt", Md5Util.md5Hex(Md5Util.md5WithSalt(s).getBytes()));
        requestparams.put("p", Integer.valueOf(1));
        requestparams.put("s", Integer.valueOf(200));
        // The returned loader is not used.
        UrlHelper.getInstance().getLoader();
        CachedRequest.postRequest(ApiUrls.searchUrl, requestparams, new SearchCallback(this));
    }
	
    private void hideKeyboard()
    {
        // "input_method" is the InputMethodManager service name, and flag 2 is HIDE_NOT_ALWAYS.
        // The context must be an Activity, and nothing happens when no view has focus.
        InputMethodManager inputmethodmanager = (InputMethodManager)getContext().getSystemService("input_method");
        View currentFocus = ((Activity)getContext()).getCurrentFocus();
        if(currentFocus != null)
        {
            inputmethodmanager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }
	
}
