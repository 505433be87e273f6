/*
 * Shows the users allowed to leave messages on the bound device and lets one be revoked. refresh
 * asks the DLNA controller for the bound uid and arms a 4-second timeout. AuthEventListener
 * forwards the reply and delete requests to AuthHandler. That handler either fetches the user list
 * into UserListCallback or asks for confirmation, which ends in deleteUser and DeleteUserCallback.
 * The bus listeners registered in init are removed in onDismiss, together with the pending
 * timeout.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.User;
import com.belvovia.util.StringUtil;
import com.belvovia.util.Md5Util;
import com.belvovia.volley.cache.RequestParams;

public class MessageAuthView extends TitledPageView implements AdapterView.OnItemClickListener {
	/**
	 * Rows backing the adapter, each a CellItem of type 48 wrapping a User; deleteUser indexes
	 * into this list by the clicked list position.
	 */
	ArrayList cellItems = new ArrayList();
	MultiTypeAdapter adapter;
	ListView listView;
	View emptyView;
	/*
	 * 当前播放器的id
	 */
	String deviceId;
	public MessageAuthView(Context context) {
		super(context);
	}
	/**
	 * 刷新有留言权限的用户列表
	 */
    @Override
    public void refresh() {
        super.refresh();
        DlnaController.getInstance().getBindUid();
        // Message -1 fires after 4000 ms; AuthHandler closes the view at that point only if
        // deviceId is still blank.
        handler.sendEmptyMessageDelayed(-1, 4000 );
    }
    /**
     * 创建一个处理消息的回调
     */
    Handler handler=new AuthHandler(this);
   /**
    * 将消息的处理发送到上面回调的handler中去
    */
    private ListenerAdapter eventListener = new ListenerAdapter(new AuthEventListener(this));
    /**
     * 去掉ViewPage页面
     */
	@Override
	public void onDismiss() {
		EventBus.getInstance().unregister(eventListener);
		// Removing the pending -1 keeps the timeout from dismissing a view that is already gone.
		handler.removeMessages(-1);
		super.onDismiss();
	}
	/**
	 * 初始化页面
	 */
	@Override
	public void init() {
        setContentView(R.layout.message_auth_range);
        setTitle("留言权限");
        emptyView = findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        
        EventBus.getInstance().register(
                27,
                eventListener);
        EventBus.getInstance().register(
                62,
                eventListener);

	}
	/**
	 * 删除用户
	 * @param position
	 */
	public final void deleteUser(final int position){
		// position must be a valid index into cellItems, and the row's data must be a User; the
		// request sends that user's uid as a one-element array.
		final User user = (User) ((CellItem) cellItems.get(position)).data;
		final RequestParams params = new RequestParams();
        params.put("uid", AppHelper.getUserId());
        JSONArray array= new JSONArray();
        array.put(user.getUid());
        params.put("data", array);
        final String crypt = Md5Util.md5WithSalt(Md5Util.md5WithSalt(AppHelper.getUserId()));
        params.put("crypt",crypt);
        UrlHelper.getInstance().getLoader();
		CachedRequest.postJson(ApiUrls.deviceUserDelUrl,
				new DeleteUserCallback(this, position),
                params.toJson());
	}
	
	/**
	 * 处理一个item的单机事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        
	}
    /**
     * Builds the display list with the logged-in user first, read from the stored login JSON,
     * followed by each array entry whose uid differs and whose nickname is not blank. A null array
     * yields just that one user. Any exception, such as a missing or malformed login, is printed,
     * and whatever was collected so far is returned, possibly an empty list.
     */
    static List parseUsers(JSONArray array) {
        final List users = new ArrayList();
        try {
        	final String login = AppConfig.prefs.getStringOrEmpty("user", true);
            final User me = new User(new JSONObject(login));
            users.add(me);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    final User user = new User(obj);
                    if (user.getUid() != me.getUid() && !StringUtil.isBlank(user.getNickName())) {
                        users.add(user);                        
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }
}
