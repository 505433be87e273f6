/*
 * Fills in the share parameters for one share action, choosing text, link and image per target
 * platform. onShare first branches on the platform name (WeChat and WeChat Moments, QZone, QQ,
 * Sina Weibo) to set title, text and links, then picks an image for any platform. Content comes
 * from the track given at construction together with the static ShareHelper.currentType and
 * ShareHelper.currentTreeNode. A null track means a share of the app itself, a currentType of
 * "track" means a single track, and anything else means the tree node.
 */
package com.belvovia.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

import java.io.File;

final class ShareCustomizer implements ShareContentCustomizeCallback
{
	/**
	 * A null track selects the app share in every branch. When it is non-null, currentType still
	 * decides whether the track or ShareHelper.currentTreeNode supplies the text.
	 */
	final Track track;
	
	ShareCustomizer(Track track)
	{
		this.track = track;
	}

	@Override
	public final void onShare(Platform platform, ShareParams shareParams)
	{
		// WeChat targets get a typed share: music for a track, a web page for a tree node, each
		// with a link.
		if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName()))
		{
			Logger.logDebug("aa", "微信分享");
			
			String id;
			
			// 微信
			if (track != null)
			{   
				// ShareHelper.currentTreeNode is dereferenced at the URL step below, so it must be
				// non-null even for a track share.
				if (ShareHelper.currentType.equals("track"))
				{
					// music share type
					shareParams.setShareType(5);
					id = track.getId();
					
					shareParams.setTitle(track.getName());
					String str = "";
                	// The artist "未知" and a blank artist both drop the artist, so a track named X
                	// yields "我正在使用【贝比听】，收听《X》。". The same rule repeats for every platform below.
                	if ("未知".equals(track.getArtist())||StringUtil.isBlank(track.getArtist())) 
                	{
                		str = "我正在使用【贝比听】，收听" + "《" + track.getName() + "》。";
                	} else
                	{
                		str = "我正在使用【贝比听】，收听" + track.getArtist() + "的" + "《" + track.getName() + "》。";
                	}
                	shareParams.setText(str);
                	
                	
                	// Without an audio path no music URL is set; the relative path is joined to
                	// ApiUrls.mediaUrl.
                	if (!StringUtil.isBlank(track.getAudio()))
                	{
                    	shareParams.setMusicUrl(ApiUrls.mediaUrl + track.getAudio());     
                	} 
                	
				} else 
				{
					// web page share type
					shareParams.setShareType(4);		
					
					shareParams.setTitle(ShareHelper.currentTreeNode.getName());			
					// trim() needs getArtist() to be non-null for tree nodes, and the same holds
					// in every tree-node branch below.
					shareParams.setText(ShareHelper.currentTreeNode.getName() + "  " + ShareHelper.currentTreeNode.getArtist().trim() + "  ");
					
					id = ShareHelper.currentTreeNode.getId();
				}
				// Here the type parameter comes from the tree node, while the other platforms send
				// ShareHelper.currentType. crypt is md5WithSalt applied twice to the id.
				shareParams.setUrl(ApiUrls.shareUrl + "?id=" + id + "&type=" + ShareHelper.currentTreeNode.getType() + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(id)));
			} else
			{
				shareParams.setText(ShareHelper.shareMessage);
				
				shareParams.setShareType(4);			
				shareParams.setTitle("贝比听");
				shareParams.setUrl(ApiUrls.appShareUrl);
			}
			
		} else if (QZone.NAME.equals(platform.getName()))
		{
			shareParams.setSite("贝比听");
			
			if (track != null)
			{
	            if (ShareHelper.currentType.equals("track"))
	            {
	            	shareParams.setTitleUrl(ApiUrls.shareUrl + "?id=" + track.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName()+ "&crypt="+ Md5Util.md5WithSalt(Md5Util.md5WithSalt(track.getId())));
	            	Logger.logDebug("devlog","QZone---track-----"+ApiUrls.shareUrl + "?id=" + track.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(track.getId())));
	               	String str = "";
	               	if ("未知".equals(track.getArtist())||StringUtil.isBlank(track.getArtist())) 
	               	{
	               		str = "我正在使用【贝比听】，收听" + "《" + track.getName() + "》。";
	               	} else
	               	{
	               		str = "我正在使用【贝比听】，收听" + track.getArtist() + "的" + "《" + track.getName() + "》。";
	               	}
	               	shareParams.setText(str);
	               	
	            }else
	            {
	            	shareParams.setTitleUrl(ApiUrls.shareUrl + "?id=" + ShareHelper.currentTreeNode.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(ShareHelper.currentTreeNode.getId())));
	            	// This log line leaves out the crypt parameter, so it differs from the link
	            	// actually set.
	            	Logger.logDebug("devlog","QZone---list-----"+ApiUrls.shareUrl + "?id=" + ShareHelper.currentTreeNode.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName());
	            	shareParams.setText(ShareHelper.currentTreeNode.getName() + "  " + ShareHelper.currentTreeNode.getArtist().trim() + "  ");
	            }
			} else
			{
				shareParams.setTitleUrl(ApiUrls.appShareUrl);
				shareParams.setText(ShareHelper.shareMessage);
			}
			
		} else if (QQ.NAME.equals(platform.getName()))
		{
			// qq分享音乐
			if (track != null)
			{   
				if (ShareHelper.currentType.equals("track"))
				{
                	// QQ attaches the music URL when audio exists but sets no share type here.
                	if (!StringUtil.isBlank(track.getAudio()))
                	{
                		shareParams.setMusicUrl(ApiUrls.mediaUrl + track.getAudio());                  
                	}
					shareParams.setTitleUrl(ApiUrls.shareUrl + "?id=" + track.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(track.getId())));
	               	String str = "";
	                if ("未知".equals(track.getArtist())||StringUtil.isBlank(track.getArtist())) 
	                {
	                	str = "我正在使用【贝比听】，收听" + "《" + track.getName() + "》。";
	                } else
	                {
	                	str = "我正在使用【贝比听】，收听" + track.getArtist() + "的" + "《" + track.getName() + "》。";
	                }
	                shareParams.setText(str);
	                                 	          	               	
	            }else
	            {
	            	shareParams.setTitleUrl(ApiUrls.shareUrl + "?id=" + ShareHelper.currentTreeNode.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(ShareHelper.currentTreeNode.getId())));
	            	shareParams.setText(ShareHelper.currentTreeNode.getName() + "  " + ShareHelper.currentTreeNode.getArtist().trim() + "  ");
	            }
			} else
			{
				shareParams.setTitleUrl(ApiUrls.appShareUrl);
				shareParams.setText(ShareHelper.shareMessage);
			}
		} else if (SinaWeibo.NAME.equals(platform.getName()))
		{
			// 新浪
			if (track != null)
			{
				// url starts with two spaces, which separate the link from the text once it is
				// appended.
				String content = "";
				String url = "  ";
				if (ShareHelper.currentType.equals("track"))
				{
					if ("未知".equals(track.getArtist())||StringUtil.isBlank(track.getArtist())) 
	                {
						content = "我正在使用【贝比听】，收听" + "《" + track.getName() + "》。";
					} else
	                {
						content = "我正在使用【贝比听】，收听" + track.getArtist() + "的" + "《" + track.getName() + "》。";        
	                }
					url += ApiUrls.shareUrl + "?id=" + track.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(track.getId()));
				
                }else
                {
                	content = ShareHelper.currentTreeNode.getName() + "  " + ShareHelper.currentTreeNode.getArtist().trim();
                	url += ApiUrls.shareUrl + "?id=" + ShareHelper.currentTreeNode.getId() + "&type=" + ShareHelper.currentType + "&source=" + platform.getName() + "&crypt=" + Md5Util.md5WithSalt(Md5Util.md5WithSalt(ShareHelper.currentTreeNode.getId()));
                	Logger.logDebug("--->", "weiboWeb=="+url);
                }
				
				// Caps the text before the link at 120 characters. A 130-character text keeps its
				// first 119 and gains "…", giving 120; a text of exactly 120 is left as it is.
				if (content.length() > 120) {
					content = content.substring(0, 119);
					content += "…";
				}
				shareParams.setText(content + url);
			} else
			{
				// The app share on Weibo puts the link straight after the message, with no
				// separator.
				shareParams.setText(ShareHelper.shareMessage + ApiUrls.appShareUrl);
			}
		}
		
		if (track != null)
		{
			if (ShareHelper.currentType.equals("track"))
			{
				if (!StringUtil.isBlank(track.getCover()))
				{
	                if (!track.getCover().startsWith("http://"))
	                {
	                	shareParams.setImageUrl(ApiUrls.imageUrl + track.getCover());           
	                }else
	                {
	                	shareParams.setImageUrl(track.getCover());
	                }
				}else if (!StringUtil.isBlank(ShareHelper.currentTreeNode.getCover())) 
				{
					 // A track without its own cover borrows the tree node's cover.
					 if (!ShareHelper.currentTreeNode.getCover().startsWith("http://"))
					 {
						shareParams.setImageUrl(ApiUrls.imageUrl + ShareHelper.currentTreeNode.getCover());
					 }else
					 {
						shareParams.setImageUrl(ShareHelper.currentTreeNode.getCover());
					 }
				} else
				{
					// Last resort: the local file "share_default" in AppConfig.configDir, set as a
					// path rather than a URL.
					shareParams.setImagePath(AppConfig.configDir + File.separator + "share_default");
				}
			} else
			{
				if (!StringUtil.isBlank(ShareHelper.currentTreeNode.getCover()))
				 {
					 if (!ShareHelper.currentTreeNode.getCover().startsWith("http://"))
					 {
						 shareParams.setImageUrl(ApiUrls.imageUrl + ShareHelper.currentTreeNode.getCover());
					 }else
					 {
						 shareParams.setImageUrl(ShareHelper.currentTreeNode.getCover());
					 }
					 
				 } else
				 {
					 shareParams.setImagePath(AppConfig.configDir + File.separator + "share_default");
				 }
			}
		} else
		{
			// App shares always use the local default image.
			shareParams.setImagePath(AppConfig.configDir + File.separator + "share_default");
		}
	}
}
