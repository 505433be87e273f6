/*
 * Introduction page: a ViewFlipper of images with a row of page marks and a button that opens an
 * appointment web page. Images and button text come from the AppointmentConfig when it supplies
 * them, otherwise from the built-in drawables. The page acts as the flipper's MarkViewProvider, so
 * FlipScrollTask can move the selected mark after each flip. It also pairs analytics page start
 * and end with its window attach and detach.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppointmentConfig;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.ViewStarter;
import com.belvovia.util.StringUtil;

public class IntroduceView extends TitledPageView implements MarkViewProvider, View.OnClickListener
{
  /**
   * Built-in pages, used when the config lists no image URLs; they are also passed along with the
   * URLs.
   */
  private int[] imageIds = { R.drawable.ic_introduce_1s, R.drawable.ic_introduce_2, R.drawable.ic_introduce_3,
      R.drawable.ic_introduce_4, R.drawable.ic_introduce_5 };
  private Button experienceButton;
  private ImageBrowsingViewFlipper imageFlipper = null;
  private MarkView markView;
  
  private AppointmentConfig config;
  
  public IntroduceView(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public final MarkView getMarkView()
  {
    return this.markView;
  }
  
  @Override
  public void init()
  {
    Logger.logDebug("IntroduceView", "IntroduceView init");
    setContentView(R.layout.introduce_view);
    setTitle("贝比猫介绍");
    experienceButton = ((Button)findViewById(R.id.experience_btn));
    experienceButton.setText("申请体验");
    experienceButton.setOnClickListener(this);
    imageFlipper = ((ImageBrowsingViewFlipper)findViewById(R.id.introduce_flipper));
    // getMarkView reads the field when it is called, so the provider may be set before markView is
    // assigned on the next line.
    this.imageFlipper.setMarkViewProvider(this);
    markView = ((MarkView)findViewById(R.id.markview));
    //初始化所有的imageFlipper和标记点
    config = ApiUrls.getAppointmentConfig();
    
    String[] pageOrderImages =null;
	// init dereferences the config without a null check, while onClick checks it for null.
	pageOrderImages = this.config.pageOrderImages;
	if(!StringUtil.isBlank(this.config.orderButtonText)){
	    experienceButton.setText(this.config.orderButtonText);
	}
	
    // The mark count follows whichever source is used. For example, three URLs give three marks
    // even though five local ids exist.
    if(pageOrderImages!=null && pageOrderImages.length>0){
        
            this.markView.setCount(pageOrderImages.length);
            this.imageFlipper.setImageUrls(imageLoader,pageOrderImages,imageIds);
        
    }else{//取本地的值
        
        this.imageFlipper.setLocalImages(imageIds);
        this.markView.setCount(imageIds.length);
    }
    
    
    markView.selectIndex(0);
    Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.viewflipper_push_left_in);
    Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.viewflipper_push_left_out);
    imageFlipper.setInAnimation(animationIn);
    imageFlipper.setOutAnimation(animationOut);
    // 设置切换间隔（毫秒）
    imageFlipper.setFlipInterval(8000);
    // 设置为自动启动方式
    imageFlipper.setAutoStart(true);
    // Only calls startFlipping when auto-start is on and the flipper is not already running.
    if ((imageFlipper.isAutoStart()) && (!imageFlipper.isFlipping())) {
      imageFlipper.startFlipping();
    }
    
    // super.init runs last, after the content view and the flipper are set up.
    super.init();
    
  }
  
  @Override
  protected void onAttachedToWindow()
  {  
    // Paired with onPageEnd in onDetachedFromWindow under the same page name, and the two strings
    // must match.
    com.umeng.analytics.MobclickAgent.onPageStart("babycatIntroduceView");
    super.onAttachedToWindow();
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
      default:
      	break;
      case R.id.experience_btn:
      	// Falls back to ApiUrls.yudingUrl unless the config gives a non-blank appointUrl.
      	String url = ApiUrls.yudingUrl;
      	if(this.config!=null && !StringUtil.isBlank(this.config.appointUrl)){
      	    url = this.config.appointUrl;
      	}
      	AnalyticsHelper.trackEvent("storyTellerOrder");
      	
        ViewStarter.start(getContext(), url ,"orderPageWap");
        
        break;
    }
    // Reached for every click, including the button.
    super.onClick(paramView);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    com.umeng.analytics.MobclickAgent.onPageEnd("babycatIntroduceView");
  
    super.onDetachedFromWindow();
  }
  
}
