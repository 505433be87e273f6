/*
 * A titled page that shows one feedback conversation. init inflates the page layout, sets the
 * title and adds a FeedbackFragment to the host FragmentActivity's support fragment manager; the
 * fragment is built from the "conversation_id" string extra of the Intent held in
 * mViewParam.extraData. onNewIntent then refreshes that fragment, so init must have run first. Two
 * inner fragments inflate header layouts whose back button asks interceptBackPressed before
 * passing the press to the host activity.
 */
package com.umeng.fb.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.TitledPageView;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 对话详情页面，展现反馈回复的详细内容。
 */
public class ConversationDetailActivity extends TitledPageView {

    private FeedbackFragment mFeedbackFragment;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.umeng_example_conversation_detail_activity);

        setTitle("在线沟通");

        // The host context must be a FragmentActivity, and mViewParam.extraData must be an Intent,
        // or these casts throw ClassCastException.
        fragmentTransaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        mFeedbackFragment = FeedbackFragment.newInstance(((Intent)mViewParam.extraData).getStringExtra("conversation_id"));
        // commit() schedules the add rather than running it at once, so the fragment's view may
        // not exist yet when init returns.
        fragmentTransaction.add(R.id.umeng_example_conversation,
                mFeedbackFragment).commit();
    }

    public ConversationDetailActivity(Context ctx) {
        super(ctx);
    }
    private View titleView;
    private View view;
    @Override
    public void onDismiss() {
        super.onDismiss();
    }
    FragmentTransaction fragmentTransaction;

       class TitleFragment extends Fragment {
           @Override
           public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
               View titleView = inflater.inflate(R.layout.umeng_example_header, null);
           	((TextView)titleView.findViewById(R.id.title_text)).setText("用户反馈");
               titleView.findViewById(R.id.backBut).setOnClickListener(new OnClickListener() {
                   
                   @Override
                   public void onClick(View v) {
                        Logger.logDebug("CD","backBut");
                        // The press goes to the host activity only when interceptBackPressed
                        // returns false, and the cast needs the host to be a DMBaseActivity.
                        if(!interceptBackPressed()){
						    ((DMBaseActivity) ConversationDetailActivity.this.getContext()).onBackPressed();
					  }
                   }
               });
                return titleView;
           }
       }
       
       class MyFeedbackFragment extends Fragment {
           @Override
           public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
                View titleView = inflater.inflate(R.layout.umeng_example_pro_container, null);
                // This layout must contain a view with id backBut, or findViewById returns null
                // and setOnClickListener throws.
                titleView.findViewById(R.id.backBut).setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                    	Logger.logDebug("CD","backBut");
						if(!interceptBackPressed()){
						    ((DMBaseActivity) ConversationDetailActivity.this.getContext()).onBackPressed();
					  }
                    }
                });
                 return titleView;
           }
       }

    protected void onNewIntent(Intent intent) {
        // mFeedbackFragment is set only in init, so a call before init throws
        // NullPointerException.
        mFeedbackFragment.refresh();
    }
    
}
