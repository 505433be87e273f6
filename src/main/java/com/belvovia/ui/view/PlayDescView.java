/*
 * Shows the current track's cover, title, artist, age range and description, taking the track from
 * the DLNA renderer state when a renderer is set and from the local player otherwise. init binds
 * the widgets and subscribes to bus events 3, 20, 46 and 54, which reach PlayDescHandler through
 * PlayDescEventListener and end in updateView or a wipe. Cover loading is asynchronous: updateView
 * shows the default cover first, loadCover hands the URL to the image loader, and
 * CoverLoadCallback applies the result.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.BitmapRounder;

public class PlayDescView extends BaseView
{
  TextView artistText;
  TextView titleText;
  TextView ageText;
  TextView descText;
  ImageView coverImage;
  /**
   * Stays false until the first pre-draw starts a load; CoverPreDrawListener sets it, and
   * updateView reads it to choose between loading now and waiting for a draw.
   */
  boolean imageLoaded;
  /**
   * Created on the thread that builds the view, which is where queued bus events are handled.
   */
  Handler handler = new PlayDescHandler(this);
  private ListenerAdapter busSubscriber = new ListenerAdapter(new PlayDescEventListener(this));

  public PlayDescView(Context paramContext)
  {
    super(paramContext);
  }

  void setCoverBitmap(ImageView paramImageView, Bitmap paramBitmap)
  {
    // Converts 15 dp to pixels (applyDimension unit 1 is dp), for example 30 px at density 2.0,
    // and passes that value to BitmapRounder.round.
    paramImageView.setImageBitmap(BitmapRounder.round(paramBitmap, paramImageView, (int)TypedValue.applyDimension(1, 15.0F, getResources().getDisplayMetrics())));
  }

  void loadCover(ImageView paramImageView, String paramString)
  {
    CoverLoadCallback localCallback = new CoverLoadCallback(this);
    if (!paramString.startsWith("http://"))
      paramString = AppHelper.getSizedImageUrl(paramString, paramImageView);
    getImageLoader().displayImage(paramString, paramImageView, localCallback);
  }

  public final void updateView()
  {
    // The default cover is set first, so the previous track's cover does not remain while a new
    // one loads or when the new track has none.
    setCoverBitmap(this.coverImage, BitmapFactory.decodeResource(getResources(), R.drawable.default_playing_desc));
    Track localTrack;
    // A non-null renderer means playback is remote, so the track comes from the controller's play
    // state.
    if (DlnaController.getInstance().getRenderer() != null)
      localTrack = DlnaController.getInstance().playState.currentTrack;
    else
      localTrack = PlayerCtrl.ins().getCurTrack();
    // With no track, the fields get placeholder text and no cover load starts.
    if (localTrack == null)
    {
      this.titleText.setText("");
      this.artistText.setText("未知");
      this.ageText.setText("");
      this.descText.setText("暂无介绍");
      return;
    }
    // For the cover, title, artist and description, a non-blank TreeNode value is used, and the
    // Track's own value is the fallback.
    TreeNode localTreeNode = localTrack.getTreeNode();
    String str;
    if ((localTreeNode != null) && (!StringUtil.isBlank(localTreeNode.getCover())))
      str = localTreeNode.getCover();
    else
      str = localTrack.getCover();
    ImageView localImageView = this.coverImage;
    // A blank cover URL keeps the default image; otherwise the cover loads now or after the first
    // pre-draw.
    if (StringUtil.isBlank(str))
      setCoverBitmap(this.coverImage, BitmapFactory.decodeResource(getResources(), R.drawable.default_playing_desc));
    else if (this.imageLoaded)
      loadCover(localImageView, str);
    else
      getViewTreeObserver().addOnPreDrawListener(new CoverPreDrawListener(this, localImageView, str));
    if ((localTreeNode != null) && (!StringUtil.isBlank(localTreeNode.getName())))
      this.titleText.setText(localTreeNode.getName());
    else
      this.titleText.setText(localTrack.getName());
    if ((localTreeNode != null) && (!StringUtil.isBlank(localTreeNode.getArtist())))
      this.artistText.setText(localTreeNode.getArtist());
    else
      this.artistText.setText(StringUtil.isBlank(localTrack.getArtist()) ? "未知" : localTrack.getArtist());
    if ((localTreeNode != null) && (!StringUtil.isBlank(localTreeNode.getDesc())))
      this.descText.setText(localTreeNode.getDesc());
    else
      this.descText.setText("暂无介绍");
    // Without a TreeNode a fixed age label is shown.
    if (localTreeNode == null)
    {
      this.ageText.setText("0\u5c81\u4ee5\u4e0a");
    }
    else
    {
      // For fromAge 3 and toAge 6 this gives "3-6岁"; a toAge of 0 means no upper bound, so fromAge
      // 3 gives "3岁以上".
      String str1 = new StringBuilder().append(localTreeNode.getFromAge()).append(localTreeNode.getToAge() == 0 ? "岁以上" : "-" + localTreeNode.getToAge() + "岁").toString();
      this.ageText.setText(str1);
    }
  }

  @Override
  public void init()
  {
    super.init();
    // The widgets must be bound before updateView runs at the end, because it writes to all of
    // them.
    setContentView(R.layout.player_desc);
    this.titleText = ((TextView)findViewById(R.id.title));
    this.ageText = ((TextView)findViewById(R.id.suitAge));
    this.artistText = ((TextView)findViewById(R.id.subTitle));
    this.coverImage = ((ImageView)findViewById(R.id.album));
    this.descText = ((TextView)findViewById(R.id.desc));
    // One adapter is registered for each code, and onDetachedFromWindow removes it with a single
    // unregister.
    EventBus.getInstance().register(3, this.busSubscriber);
    EventBus.getInstance().register(46, this.busSubscriber);
    EventBus.getInstance().register(20, this.busSubscriber);
    EventBus.getInstance().register(54, this.busSubscriber);
    updateView();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // Unregisters before detaching, so bus events stop posting work for this view.
    EventBus.getInstance().unregister(this.busSubscriber);
    super.onDetachedFromWindow();
  }

  @Override
  public void refresh()
  {
    super.refresh();
  }
}
