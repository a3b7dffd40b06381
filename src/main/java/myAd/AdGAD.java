/*
 * Drives Google Mobile Ads banner, interstitial and rewarded units described by the config map
 * given to init, which must run first because every other method reads it. Each unit is a HashMap
 * found through getUnit; the same map holds the live ad object under "ins", a load state under
 * "load" (0 pending, 1 loaded, -1 failed) and a pending reward string. load and preLoadAll start
 * requests, show checks the state and either displays the ad or starts a load, and the SDK
 * callbacks update the state, reload full-screen ads after dismissal and report rewards to the
 * main activity. The _isShowingFullAd flag blocks a second full-screen show until a dismiss or
 * show-failure callback clears it.
 */
package myAd;

import alib.Envir;
import alib.Patch;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import myCore.MainActivity;
import myCore.MyApp;

public class AdGAD implements AD {
	private Context _context;
	private HashMap _slot;
	/**
	 * Name passed to the last real show of a banner or full-screen ad; the rewarded callbacks
	 * report it, so it is the caller's name rather than the unit key an alias resolves to.
	 */
	private String _curAdName = "";
	/**
	 * Set by show for interstitial and rewarded ads and cleared in their dismiss or show-failure
	 * callbacks; while set, show returns false unless force is true.
	 */
	private boolean _isShowingFullAd = false;
	private static final String KEY_REWARDED        = "rewarded";
	private static final String KEY_LOAD            = "load";
	
	public void init(Context context, HashMap config) {
		_context = context;
		_slot = config;
		
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		testDeviceIds.add("B0F9EE1168861E36783EA04E514437FB");
		String ratings = null;
		// Tries the keys from the three Envir getters in order, then "*"; the first non-null
		// string wins, and a missing map or no match leaves ratings null.
		HashMap r = (HashMap)_slot.get("ratings");
		if(r != null) {
			String s = (String)r.get(Envir.getISO_639_3166());
			if(s == null) {
				s = (String)r.get(Envir.getISO_3166());
			}
			if(s == null) {
				s = (String)r.get(Envir.getISO_639());
			}
			if(s == null) {
				s = (String)r.get("*");
			}
			ratings = s;
		}
 		// The request configuration set here applies to the requests that createRequest later
 		// builds, so they carry the test device ids and the content rating.
 		MobileAds.initialize(_context);
		MobileAds.setAppVolume(0.5f);
		MobileAds.setRequestConfiguration(
			MobileAds.getRequestConfiguration()
		    .toBuilder()
		    .setTestDeviceIds(testDeviceIds)
		    .setMaxAdContentRating(ratings)
		    .build()
		);
	}

	/**
	 * A string value is an alias naming another unit and is followed until a map or a missing key
	 * is reached; e.g. units {"a":"b","b":{...}} makes getUnit("a") return b's map. A null name or
	 * unknown key gives null.
	 */
	public HashMap getUnit(String adName) {
		if(adName == null) return null;
		HashMap unit;
		HashMap units = (HashMap)_slot.get("units");
		while(true) {
			Object obj = units.get(adName);
			if(obj == null) {
				unit = null;
				break;
			}
			if(obj instanceof String) {
				adName = (String)obj;
				continue;
			}
			unit = (HashMap)obj;
			break;
		}
		return unit;
	}

	public int getType(String adName) {
		HashMap unit = getUnit(adName);
		if(unit == null) return 0;
		// Unboxing cast, so "type" must be stored as an Integer; an unknown name gives 0, which
		// matches no type code.
		return (int)unit.get("type");
	}

	public boolean isAllow(String adName) {
		HashMap unit = getUnit(adName);
		if(unit == null) return false;
		// Only a zero "rand" blocks the ad; any other value, e.g. 0.3, allows it. The value must
		// be a Double.
		double rand = (double)unit.get("rand");
		if(rand == 0) return false;
		return true;
	}

	public void preLoadAll() {
		HashMap units = (HashMap)_slot.get("units");
		Set<Map.Entry<String, Object>> entry_seqs = units.entrySet();
		for(Map.Entry<String, Object> entry: entry_seqs) {
			String adName = entry.getKey();
			Object obj = entry.getValue();
			// Alias entries are skipped so each real unit is loaded under its own key, and units
			// already holding an "ins" object are left alone.
			if(obj instanceof String) continue;
			HashMap unit = (HashMap)obj;
			if(unit.get("ins") != null) continue;
			load(adName);
		}
	}

	public void load(String adName) {
		HashMap unit = getUnit(adName);
		if(unit == null) return;
		// Only the first entry of the "ids" array is used as the ad unit id.
		Object[] ids = (Object[])unit.get("ids");
		final String adId = (String)ids[0];
		int type = (int)unit.get("type");
		switch (type) {
		case AD.TYPE_BANNER:
			// No load state means the banner was never created: the AdView is built, its request
			// sent, and it is stored hidden until show.
			if(unit.get(KEY_LOAD) == null) {
				Patch.trace("[AD] load-1:%s", adName);
				AdView adUnit = createBannerAd(unit, adId, (int)unit.get("dpW"), (int)unit.get("dpH"));
				adUnit.setVisibility(View.GONE);
				unit.put("ins", adUnit);
				break;
			}
			// A failed banner reuses its AdView and sends a new request; states 0 and 1 fall
			// through, so a pending or loaded banner is not requested again.
			if((int)unit.get(KEY_LOAD) == -1) {
				Patch.trace("[AD] load-2:%s", adName);
				AdView adUnit = (AdView)unit.get("ins");
				adUnit.setVisibility(View.GONE);
				AdRequest adRequest = createRequest();
				adUnit.loadAd(adRequest);
			}
			break;
		case AD.TYPE_INTERSTITIAL:
			// Full-screen ads are single-use objects, so a new one is only requested when none was
			// ever requested or the last request failed.
			if(unit.get(KEY_LOAD) == null || (int)unit.get(KEY_LOAD) == -1) {
				Patch.trace("[AD] load:%s", adName);
				createAndLoadInterstitialAd(unit, adId);
				break;
			}
			break;
		case AD.TYPE_REWARD:
			if(unit.get(KEY_LOAD) == null || (int)unit.get(KEY_LOAD) == -1) {
				Patch.trace("[AD] load:%s", adName);
				createAndLoadRewardAd(unit, adId);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With checkOnly true nothing is shown, loaded or recorded; the return value just says whether
	 * the ad is ready. A real call on an unloaded ad starts a load and returns false.
	 */
	public boolean show(String adName, boolean checkOnly, boolean force) {
		if(_isShowingFullAd && !force) {
			return false;
		}
		HashMap unit = getUnit(adName);
		if(unit == null) {
			return false;
		}
		if(!checkOnly) {
			Patch.trace("[AD] show:%s", adName);
		}
		Object obj;
		int type = (int)unit.get("type");
		switch (type) {
		case AD.TYPE_BANNER:
			if(!getLoaded(adName)) {
				if(!checkOnly) {
					load(adName);
				}
				break;
			}
			obj = unit.get("ins");
			AdView ins = (AdView)obj;
			// A banner that is already visible still returns true without being touched again.
			if(ins.getVisibility() != View.VISIBLE) {
				if(!checkOnly) {
					_curAdName = adName;
					ins.setVisibility(View.VISIBLE);
					ins.bringToFront();
				}
			}
			return true;
		case AD.TYPE_INTERSTITIAL:
			// 接中插广告
			if(!getLoaded(adName)) {
				if(!checkOnly) {
					load(adName);
				}
				break;
			}
			if(!checkOnly) {
				// The flag is set before the SDK call so that a second show during the
				// presentation is refused unless forced.
				_isShowingFullAd = true;
				_curAdName = adName;
				InterstitialAd interstitialAd = (InterstitialAd)unit.get("ins");
				interstitialAd.show(MyApp.ins().currentActivity);
			}
			return true;
		case AD.TYPE_REWARD:
			if(!getLoaded(adName)) {
				if(!checkOnly) {
					load(adName);
				}
				break;
			}
			if(!checkOnly) {
				_isShowingFullAd = true;
				_curAdName = adName;
				obj = unit.get("ins");
				RewardedAd rewardedAd = (RewardedAd)obj;
				rewardedAd.show(MyApp.ins().currentActivity, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(RewardItem rewardItem) {
						// The reward is stored as a small JSON string, e.g. type "coins" and
						// amount 10 give {"name":"coins","num":10}; it is only reported when the
						// ad is dismissed.
						String rewarded = String.format(Locale.US,
								"{\"name\":\"%s\",\"num\":%d}",
								rewardItem.getType(), rewardItem.getAmount());
						unit.put(KEY_REWARDED, rewarded);
					}
				});
			}
			return true;
		default:
			break;
		}
		return false;
	}

	public boolean close(String adName) {
		HashMap unit = getUnit(adName);
		if(unit == null) return false;
		int type = (int)unit.get("type");
		switch (type) {
		// Only banners pass through: they are hidden with GONE and kept for reuse, and true is
		// returned even when no banner was created. Every other type returns false.
		case AD.TYPE_BANNER:
			break;
		case AD.TYPE_INTERSTITIAL:
		case AD.TYPE_REWARD:
		case AD.TYPE_SPLASH:
		default:
			return false;
		}
		Object obj = unit.get("ins");
		if(obj != null) {
			View adUnit = (View)obj;
			if(adUnit.getVisibility() != View.GONE) {
				adUnit.setVisibility(View.GONE);
			}
		}
		return true;
	}

	public boolean getLoaded(String adName) {
		HashMap unit = getUnit(adName);
		if(unit == null) {
			return false;
		}
		Object obj = unit.get(KEY_LOAD);
		// Only state 1 counts; null (never requested), 0 (pending) and -1 (failed) all give false.
		return obj != null && (int)obj == 1;
	}

	public View getViewBy(String adName) {
		Object obj;
		HashMap unit = getUnit(adName);
		if(unit == null) return null;
		int type = (int)unit.get("type");
		// Only a created banner has a view to place; other types give null.
		switch (type) {
		case AD.TYPE_BANNER:
			obj = unit.get("ins");
			if(obj == null) break;
			return (AdView)obj;
		case AD.TYPE_INTERSTITIAL:
		case AD.TYPE_REWARD:
		case AD.TYPE_SPLASH:
		default:
			break;
		}
		return null;
	}

	public LayoutParams getLayoutBy(String adName) {
		LayoutParams layoutParams;
		// The name "banner" gets a full-width strip at the parent's bottom; any other name gets
		// half the screen width, left-aligned and vertically centred, e.g. 1080 px gives 540.
		if(adName.equals(AD.BANNER)) {
			layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else {
			layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// getRealMetrics, used from API 17, counts the full display including system bars;
			// older devices fall back to getMetrics.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				MyApp.ins().currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
			}
			else {
				MyApp.ins().currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			}
			layoutParams.width = displayMetrics.widthPixels / 2;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		return layoutParams;
	}

	AdRequest createRequest() {
         return new AdRequest.Builder().build();
     }

	AdView createBannerAd(final HashMap unit, final String adId, int dpW, int dpH) {
		// State 0 marks the request as pending before the AdView exists, so a later load call does
		// not create a second banner.
		unit.put(KEY_LOAD, 0);
		AdView adView = new AdView(MyApp.ins());
		adView.setAdUnitId(adId);
		// dpW plays no part in sizing; dpH alone picks it: -11 gives a medium rectangle, 0 a smart
		// banner, anything else the standard banner.
		if(dpH == -11) {
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		}
		else if(dpH == 0) {
			adView.setAdSize(AdSize.SMART_BANNER);
		}
		else {
			adView.setAdSize(AdSize.BANNER);
		}
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Patch.trace("[AD] banner load success:%s", adId);
				unit.put(KEY_LOAD, 1);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				Patch.trace("[AD] banner load fail:%s, %s", adId, error);
				unit.put(KEY_LOAD, -1);
			}

			@Override public void onAdClosed() {}
			@Override public void onAdImpression() {}
			@Override public void onAdOpened() {}
		});
		AdRequest adRequest = createRequest();
		adView.loadAd(adRequest);
		return adView;
	}
	
	void createAndLoadInterstitialAd(final HashMap unit, final String adId) {
		// Same state scheme as banners: 0 while the request runs, then 1 with the ad stored on
		// success or -1 on failure.
		unit.put(KEY_LOAD, 0);
		AdRequest adRequest = createRequest();
		InterstitialAd.load(MyApp.ins(), adId, adRequest,
			new InterstitialAdLoadCallback() {
			@Override
		    public void onAdLoaded(InterstitialAd interstitialAd) {
				Patch.trace("[AD] interstitial load success:%s", adId);
		        interstitialAd.setFullScreenContentCallback(
		        	new FullScreenContentCallback() {
		            @Override
		            public void onAdFailedToShowFullScreenContent(AdError adError) {
		            	// Marked failed, so the next show loads a new ad.
		            	_isShowingFullAd = false;
		            	unit.put(KEY_LOAD, -1);
		            	unit.put("ins", null);
		            }
		            @Override
		            public void onAdShowedFullScreenContent() {}
		            @Override
		            public void onAdDismissedFullScreenContent() {
		            	// The used ad is dropped and a replacement requested at once, so the unit
		            	// is ready again for the next show.
		            	_isShowingFullAd = false;
		            	unit.put(KEY_LOAD, 0);
		            	unit.put("ins", null);
		            	createAndLoadInterstitialAd(unit, adId);
		            }
		        });
				unit.put(KEY_LOAD, 1);
		        unit.put("ins", interstitialAd);
		    }

			@Override
		    public void onAdFailedToLoad(LoadAdError adError) {
		        // Code to be executed when an ad request fails.
				Patch.trace("[AD] interstitial load fail:%s, %s", adId, adError);
				unit.put(KEY_LOAD, -1);
		    }
		  }
		);
	}

	//激励广告
	void createAndLoadRewardAd(final HashMap unit, final String adId) {
		unit.put(KEY_LOAD, 0);
		// The reward slot is cleared at each new load so a stale reward string is not carried into
		// the next view.
		unit.put(KEY_REWARDED, null);
		AdRequest adRequest = createRequest();
		RewardedAd.load(MyApp.ins(), adId,
			adRequest, new RewardedAdLoadCallback() {
			@Override
		    public void onAdLoaded(RewardedAd rewardedAd) {
				Patch.trace("[AD] reward load success:%s", adId);
				unit.put(KEY_LOAD, 1);
				unit.put("ins", rewardedAd);
		    	rewardedAd.setFullScreenContentCallback(
		    		new FullScreenContentCallback() {
			            // Show failure only clears the flag; the ad stays stored with state 1, so
			            // the next show tries the same ad again.
			            @Override public void onAdFailedToShowFullScreenContent(AdError p0) { _isShowingFullAd = false; }
			            @Override public void onAdShowedFullScreenContent() {}
			            @Override public void onAdImpression() {}
			            @Override public void onAdClicked() {}
			            @Override
			            public void onAdDismissedFullScreenContent() {
			            	_isShowingFullAd = false;
			    			unit.put(KEY_LOAD, 0);
			    			unit.put("ins", null);
							// The report comes before the reward slot is cleared: code 0 with the
							// reward string, which is null if the user closed the ad before
							// earning it, and then a new ad is requested.
							MainActivity main = (MainActivity)MyApp.ins().currentActivity;
			            	main.onAdReward(_curAdName, 0, unit.get(KEY_REWARDED));
					    	unit.put(KEY_REWARDED, null);
			    			createAndLoadRewardAd(unit, adId);
			            }
		        });
		    }
			public void onAdFailedToLoad(LoadAdError adError) {
				Patch.trace("[AD] reward load fail:%s, %s", adId, adError.toString());
				unit.put(KEY_LOAD, -1);
				unit.put("ins", null);
				// A failed load is reported to the activity as code -1 with a message in place of
				// a reward, under the last shown name.
				MainActivity main = (MainActivity)MyApp.ins().currentActivity;
            	main.onAdReward(_curAdName, -1, "Unable to load AD,\nPlease check your network!");
		    	unit.put(KEY_REWARDED, null);
		    }
		});
	}
}
