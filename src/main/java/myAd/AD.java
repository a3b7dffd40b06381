/*
 * Declares the contract an ad provider meets: init with a config map, then per-name calls to load,
 * query, show and close ads, and to fetch a banner's view and layout for placement. Type codes
 * tell banner, interstitial, rewarded and splash units apart, and BANNER is the unit name that
 * AdGAD's getLayoutBy gives a bottom-strip layout.
 */
package myAd;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public interface AD {
	static final int TYPE_BANNER 		= 1;
	static final int TYPE_INTERSTITIAL 	= 2;
	static final int TYPE_REWARD 		= 3;
	static final int TYPE_SPLASH 		= 4;
	static final String BANNER 			= "banner";
	static final String PASTER			= "paster";

	public abstract void init(Context context, HashMap config);
	public abstract	boolean isAllow       (String adName); // 广告是否被允许
	public abstract void    load          (String adName); // 加载广告
	public abstract boolean show          (String adName, boolean checkOnly, boolean force); // 显示广告
	public abstract boolean close         (String adName); // 关闭广告
	public abstract boolean getLoaded     (String adName); // 广告是否加载完成
	public abstract int     getType       (String adName); // 广告类型
	public abstract View    getViewBy     (String adName); // 广告窗口
	public abstract void	preLoadAll	  (); // 预加载广告 
	public abstract RelativeLayout.LayoutParams getLayoutBy   (String adName); 
	public abstract HashMap getUnit (String adName); // 广告相关数据
}
