// Stand-in for ShareSDK's record of a platform's sign-in (cn.sharesdk.framework.PlatformDb): the id, name and icon of
// the account that last authorised the platform.
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
