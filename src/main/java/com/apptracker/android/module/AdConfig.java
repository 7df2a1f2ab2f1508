/*
 * Turns an ad-server JSON object into a serializable bean describing an ad: its layout, its HTML
 * fragments, its optional video, and the URLs pinged on each playback or interaction event. parse
 * is the only builder. It reads required keys, then optional keys with defaults, then an optional
 * nested "video" object, and copies everything into a new instance through the setters, adding a
 * generated token. parseStringList turns each JSON array into a list and maps a missing array to
 * an empty list. xorDecode unmasks the strings handed to the logger and to toString. The remaining
 * accessors only store and return state.
 */
package com.apptracker.android.module;

import com.apptracker.android.util.UrlTriple;
import com.apptracker.android.util.Digests;
import com.apptracker.android.util.Tokens;
import com.apptracker.android.util.Logger;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives the stream identifier from
 * the class shape. Adding, removing or retyping a field changes it, and previously serialized
 * instances then fail to load.
 */
public class AdConfig implements Serializable {
	private int width;
	private int height;
	private boolean fullScreen;
	private float maskAlpha;
	private int positionX;
	private int positionY;
	private String html;
	private List<String> impressionUrls;
	private ArrayList<String> closeTrackingUrls;
	private ArrayList<String> clickTrackingUrls;
	private int cache;
	/**
	 * 259200 is 3 × 24 × 60 × 60, the same three-day fallback parse uses. This initializer only
	 * shows through on instances made with the no-arg constructor that never get setExpiry.
	 */
	private long expiry = 259200L;
	/**
	 * parse always sets this to 0. Only an explicit setOffset call changes it.
	 */
	private long offset;
	private int allowSkip;
	private boolean autoPlay;
	private boolean keepAspectRatio;
	/**
	 * Not read from JSON. parse derives it as mediaUrl != null, and later setMediaUrl calls do not
	 * update it.
	 */
	private boolean mediaAvailable;
	private String mediaUrl;
	/**
	 * parse always stores null here.
	 */
	private String extraHtml;
	private String backgroundHtml;
	private String startingHtml;
	private String overlayHtml;
	private String endingHtml;
	private String invitationHtml;
	private ArrayList<String> mediaStartUrls;
	private ArrayList<String> mediaEndUrls;
	private ArrayList<String> mediaSkipUrls;
	private ArrayList<String> mediaReplayUrls;
	private ArrayList<String> mediaMuteUrls;
	private ArrayList<String> mediaUnmuteUrls;
	private ArrayList<String> mediaPauseUrls;
	private ArrayList<String> mediaResumeUrls;
	private ArrayList<String> mediaFullscreenUrls;
	private ArrayList<String> mediaExitFullscreenUrls;
	private ArrayList<String> mediaAcceptInvitationUrls;
	private ArrayList<String> mediaProgress25Urls;
	private ArrayList<String> mediaProgress50Urls;
	private ArrayList<String> mediaProgress75Urls;
	/**
	 * Defaults to 100 in parse when the video object lacks the key or there is no video object at
	 * all.
	 */
	private int rewardNotifierPercent;
	private int orientation;
	private boolean displayOnComplete = false;
	/**
	 * Either taken from the video object or, when absent, a Digests.hash of the media URL's bytes.
	 * It stays null if neither exists.
	 */
	private String mediaId;
	private long mediaExpiry;
	private String marketplaceAppId;
	private boolean clickOpenNative = false;
	private String resourceUrl;
	private int closeDelay;
	private int closePosition;
	private int closeSize;
	private boolean appDetectedOpen;
	private int appDetectedTime;
	private String appDetectedTrackingUrl;
	private int allowRewardNotifier;
	/**
	 * transient, so it is left out of the serialized form and comes back null after
	 * deserialization. Callers of getHtmlResourceUrls must expect null in that case as well as
	 * when the key was absent.
	 */
	private transient List<UrlTriple<URL, String, String>> htmlResourceUrls;
	/**
	 * Filled by Tokens.generate() on each successful parse, never from the JSON.
	 */
	private String token;

	/**
	 * Leaves every field at its Java default or initializer. parse then fills all of them through
	 * setters.
	 */
	public AdConfig() {
	}
	
	/**
	 * Returns null for null input or when any JSONException escapes. That includes a missing
	 * positionX, positionY, closeTrackingUrls, clickTrackingUrls or fullScreen, a non-object
	 * "video", or a non-object htmlResourceUrls entry. Otherwise it returns a fully populated
	 * instance; optional keys fall back to the defaults declared below.
	 */
	public static AdConfig parse(JSONObject jsonObject) {
		AdConfig adConfig = null;
		if (jsonObject == null) {
			// Logs and bails out before any key access, since every later call dereferences
			// jsonObject.
			Logger.error("", xorDecode(""));
			return null;
		}
		
		// Read in its own try block, so a missing or non-numeric expiry keeps 3 × 24 × 60 × 60 =
		// 259200 instead of failing the whole parse.
		long expiry = 3 * 24 * 60 * 60;	// 3 days
		try {
			expiry = jsonObject.getLong("expiry");	
		} catch (Exception e) {
		}
		
		try {
			// A missing html key yields the empty string, not null, so getHtml is non-null after
			// parse.
			String html = jsonObject.has("html") ? (String) jsonObject.get("html") : "";
			int height = jsonObject.has("") ? jsonObject.getInt("") : 0;
			int width = jsonObject.has("") ? jsonObject.getInt("") : 0;
			// Flags arrive as integers and only exactly 1 counts as true. For example, 2 or 0 both
			// give false. The same rule applies to every "== 1" below.
			boolean displayOnComplete = jsonObject.has("displayOnComplete") ? jsonObject.getInt("displayOnComplete") == 1 : false;
			int orientation = jsonObject.has("orientation") ? jsonObject.getInt("orientation") : 0;

			// These five reads have no has() guard. A missing key makes getInt or getJSONArray
			// throw JSONException, and the outer catch turns that into a null result.
			int positionX = jsonObject.getInt("positionX");
			int positionY = jsonObject.getInt("positionY");
			JSONArray closeTrackingUrls = jsonObject.getJSONArray("closeTrackingUrls");
			JSONArray clickTrackingUrls = jsonObject.getJSONArray("clickTrackingUrls");
			boolean fullScreen = jsonObject.getInt("fullScreen") == 1;
			// maskAlpha is read as a string and parsed. For example, "0.8" gives 0.8f. Any
			// exception, whether the key is absent or the value is not a string, leaves the 0.5
			// default.
			float maskAlpha = 0.5f;
			try {
				maskAlpha = Float.parseFloat((String) jsonObject.get("maskAlpha"));
			} catch (Exception e) {
			}
			
			String resourceUrl = null;
			boolean clickOpenNative = false;
			int closeDelay = 0;
			int closePosition = 0;
			// Defaults used when the optional keys below are absent: close button size 30, delay
			// 0, position 0.
			int closeSize = 30;
			String marketplaceAppId = null;
			boolean appDetectedOpen = false;
			// 30 × 24 × 60 × 60 = 2,592,000, written the same way as the three-day expiry
			// fallback.
			int appDetectedTime = 30 * 24 * 60 * 60;
			String appDetectedTrackingUrl = "";
			List<UrlTriple<URL, String, String>> htmlResourceUrls = null;
			if (jsonObject.has("resourceUrl")) 
				resourceUrl = jsonObject.getString("resourceUrl");
			if (jsonObject.has("clickOpenNative")) 
				clickOpenNative = jsonObject.getInt("clickOpenNative") == 1;
			if (jsonObject.has("closeDelay")) 
				closeDelay = jsonObject.getInt("closeDelay");
			if (jsonObject.has("closePosition")) 
				closePosition = jsonObject.getInt("closePosition");
			if (jsonObject.has("closeSize")) 
				closeSize = jsonObject.getInt("closeSize");
			if (jsonObject.has("marketplaceAppId")) 
				marketplaceAppId = jsonObject.getString("marketplaceAppId");
			if (jsonObject.has("appDetectedTrackingUrl")) 
				appDetectedTrackingUrl = jsonObject.getString("appDetectedTrackingUrl");
			if (jsonObject.has("appDetectedOpen")) 
				appDetectedOpen = jsonObject.getInt("appDetectedOpen") == 1;
			if (jsonObject.has("appDetectedTime")) 
				appDetectedTime = jsonObject.getInt("appDetectedTime");
			// Each entry becomes a UrlTriple of a URL and two strings. getJSONObject(j) sits
			// outside the inner try, so a non-object element aborts the whole parse. A bad URL or
			// a missing field inside an object only drops that one entry.
			if (jsonObject.has("htmlResourceUrls")) {
				JSONArray jsonArray = jsonObject.getJSONArray("htmlResourceUrls");
				htmlResourceUrls = new ArrayList<UrlTriple<URL, String, String>>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject object = jsonArray.getJSONObject(j);
					try {
						// An entry is kept only when one of the two type tests matches; any other
						// entry is silently skipped. The list can therefore end up shorter than
						// the array, or empty.
						if (xorDecode("").equals(object.getString(xorDecode("")))) {
							UrlTriple<URL, String, String> value = new UrlTriple<URL, String, String>(new URL(object.getString(xorDecode(""))), 
								object.getString(xorDecode("")), object.getString(xorDecode("")));
							htmlResourceUrls.add(value);
						} else if (xorDecode("").equals(object.getString(xorDecode("")))) {
							UrlTriple<URL, String, String> value = new UrlTriple<URL, String, String>(new URL(object.getString(xorDecode(""))), 
								object.getString(xorDecode("")), object.getString(xorDecode("")));
							htmlResourceUrls.add(value);
						}
					} catch (Exception e2) {
					}
				}
			}
			
			// Unlike the tracking lists, impressionUrls stays null when the key is absent, so
			// getImpressionUrls can return null.
			List<String> impressionUrls = null;
			if (jsonObject.has("impressionUrls"))
				impressionUrls = parseStringList(jsonObject.getJSONArray("impressionUrls"));

			int allowRewardNotifier = 0;
			if (jsonObject.has("allowRewardNotifier"))
				allowRewardNotifier = jsonObject.getInt("allowRewardNotifier");
			
			// Video defaults: cache 2, no skip, autoplay on, aspect ratio kept, reward notifier at
			// 100 percent, mediaExpiry 0. They also apply when there is no "video" object at all.
			int cache = 2;
			int allowSkip = 0;
			boolean autoPlay = true;
			boolean keepAspectRatio = true;
			String mediaUrl = null;
			String backgroundHtml = null;
			String startingHtml = null;
			String overlayHtml = null;
			String endingHtml = null;
			String invitationHtml = null;
			JSONArray mediaStartUrls = null;
			JSONArray mediaEndUrls = null;
			JSONArray mediaSkipUrls = null;
			JSONArray mediaReplayUrls = null;
			JSONArray mediaProgress25Urls = null;
			JSONArray mediaProgress50Urls = null;
			JSONArray mediaProgress75Urls = null;
			JSONArray mediaMuteUrls = null;
			JSONArray mediaUnmuteUrls = null;
			JSONArray mediaPauseUrls = null;
			JSONArray mediaResumeUrls = null;
			JSONArray mediaFullscreenUrls = null;
			JSONArray mediaExitFullscreenUrls = null;
			JSONArray mediaAcceptInvitationUrls = null;
			int rewardNotifierPercent = 100;
			long mediaExpiry = 0;
			String mediaId = null;
			// Every video setting is optional. A "video" value that is not an object throws
			// JSONException from getJSONObject, and parse returns null.
			if (jsonObject.has("video")) {
				JSONObject mediaObject = jsonObject.getJSONObject("video");
				if (mediaObject.has("cache"))
					cache = mediaObject.getInt("cache");
				if (mediaObject.has("allowSkip"))
					allowSkip = mediaObject.getInt("allowSkip");
				if (mediaObject.has("autoPlay"))
					autoPlay = mediaObject.getInt("autoPlay") == 1;
				if (mediaObject.has("keepAspectRatio"))
					keepAspectRatio = mediaObject.getInt("keepAspectRatio") == 1;
				if (mediaObject.has("mediaStartUrls"))
					mediaStartUrls = mediaObject.getJSONArray("mediaStartUrls");
				if (mediaObject.has("mediaEndUrls"))
					mediaEndUrls = mediaObject.getJSONArray("mediaEndUrls");
				if (mediaObject.has("mediaSkipUrls"))
					mediaSkipUrls = mediaObject.getJSONArray("mediaSkipUrls");
				if (mediaObject.has("mediaReplayUrls"))
					mediaReplayUrls = mediaObject.getJSONArray("mediaReplayUrls");
				if (mediaObject.has("mediaUrl"))
					mediaUrl = mediaObject.getString("mediaUrl");
				if (mediaObject.has("backgroundHtml"))
					backgroundHtml = mediaObject.getString("backgroundHtml");
				if (mediaObject.has("startingHtml"))
					startingHtml = mediaObject.getString("startingHtml");
				if (mediaObject.has("overlayHtml"))
					overlayHtml = mediaObject.getString("overlayHtml");
				if (mediaObject.has("endingHtml"))
					endingHtml = mediaObject.getString("endingHtml");
				if (mediaObject.has("invitationHtml"))
					invitationHtml = mediaObject.getString("invitationHtml");
				if (mediaObject.has("mediaProgress25Urls"))
					mediaProgress25Urls = mediaObject.getJSONArray("mediaProgress25Urls");
				if (mediaObject.has("mediaProgress50Urls"))
					mediaProgress50Urls = mediaObject.getJSONArray("mediaProgress50Urls");
				if (mediaObject.has("mediaProgress75Urls"))
					mediaProgress75Urls = mediaObject.getJSONArray("mediaProgress75Urls");
				if (mediaObject.has("rewardNotifierPercent"))
					rewardNotifierPercent = mediaObject.getInt("rewardNotifierPercent");
				if (mediaObject.has("mediaMuteUrls"))
					mediaMuteUrls = mediaObject.getJSONArray("mediaMuteUrls");
				if (mediaObject.has("mediaUnmuteUrls"))
					mediaUnmuteUrls = mediaObject.getJSONArray("mediaUnmuteUrls");
				if (mediaObject.has("mediaPauseUrls"))
					mediaPauseUrls = mediaObject.getJSONArray("mediaPauseUrls");
				if (mediaObject.has("mediaResumeUrls"))
					mediaResumeUrls = mediaObject.getJSONArray("mediaResumeUrls");
				if (mediaObject.has("mediaFullscreenUrls"))
					mediaFullscreenUrls = mediaObject.getJSONArray("mediaFullscreenUrls");
				if (mediaObject.has("mediaExitFullscreenUrls"))
					mediaExitFullscreenUrls = mediaObject.getJSONArray("mediaExitFullscreenUrls");
				if (mediaObject.has("mediaAcceptInvitationUrls"))
					mediaAcceptInvitationUrls = mediaObject.getJSONArray("mediaAcceptInvitationUrls");
				// mediaId falls back to a hash of mediaUrl.getBytes(), which encodes with the
				// platform default charset. With neither key present, mediaId stays null.
				if (mediaObject.has("mediaId"))
					mediaId = mediaObject.getString("mediaId");
				else if (mediaUrl != null)
					mediaId = Digests.hash(mediaUrl.getBytes());
				if (mediaObject.has("mediaExpiry"))
					mediaExpiry = mediaObject.getInt("mediaExpiry");
				// Debug output of the three progress-tracking arrays. They are still raw JSONArray
				// values here, possibly null.
				Logger.debug("", 
					new StringBuilder(xorDecode(""))
						.append(mediaProgress25Urls)
						.append(xorDecode(""))
						.append(mediaProgress50Urls)
						.append(xorDecode(""))
						.append(mediaProgress75Urls).toString());
			}

			// Availability depends only on mediaUrl. A video object with no mediaUrl gives false
			// even if other video fields are set.
			boolean mediaAvailable = mediaUrl != null;
			
			// The instance is created only after every read that can throw has finished. A
			// JSONException therefore never hands back a half-filled object.
			adConfig = new AdConfig();
			adConfig.setWidth(width);
			adConfig.setHeight(height);
			adConfig.setFullScreen(fullScreen);
			adConfig.setPositionX(positionX);
			adConfig.setPositionY(positionY);
			
			adConfig.setMaskAlpha(maskAlpha);
			// The required arrays go through parseStringList, which also drops elements that
			// cannot be read as strings.
			adConfig.setCloseTrackingUrls(parseStringList(closeTrackingUrls));
			adConfig.setClickTrackingUrls(parseStringList(clickTrackingUrls));
			adConfig.setHtml(html);
			adConfig.setMediaAvailable(mediaAvailable);
			adConfig.setCache(cache);
			adConfig.setExpiry(expiry);
			adConfig.setAllowSkip(allowSkip);
			adConfig.setAutoPlay(autoPlay);
			adConfig.setKeepAspectRatio(keepAspectRatio);
			adConfig.setOrientation(orientation);
			adConfig.setMediaUrl(mediaUrl);
			// extraHtml and offset are not taken from the JSON; they always start as null and 0.
			adConfig.setExtraHtml(null);
			adConfig.setBackgroundHtml(backgroundHtml);
			adConfig.setStartingHtml(startingHtml);
			adConfig.setOverlayHtml(overlayHtml);
			adConfig.setEndingHtml(endingHtml);
			adConfig.setInvitationHtml(invitationHtml);
			adConfig.setOffset(0);
			// parseStringList maps the null arrays of absent keys to empty lists. After parse,
			// every media tracking getter returns a list, never null.
			adConfig.setMediaStartUrls(parseStringList(mediaStartUrls));
			adConfig.setMediaEndUrls(parseStringList(mediaEndUrls));
			adConfig.setMediaSkipUrls(parseStringList(mediaSkipUrls));
			adConfig.setMediaReplayUrls(parseStringList(mediaReplayUrls));
			adConfig.setMediaMuteUrls(parseStringList(mediaMuteUrls));
			adConfig.setMediaUnmuteUrls(parseStringList(mediaUnmuteUrls));
			adConfig.setMediaPauseUrls(parseStringList(mediaPauseUrls));
			adConfig.setMediaResumeUrls(parseStringList(mediaResumeUrls));
			adConfig.setMediaFullscreenUrls(parseStringList(mediaFullscreenUrls));
			adConfig.setMediaExitFullscreenUrls(parseStringList(mediaExitFullscreenUrls));
			adConfig.setMediaAcceptInvitationUrls(parseStringList(mediaAcceptInvitationUrls));
			adConfig.setMediaProgress25Urls(parseStringList(mediaProgress25Urls));
			adConfig.setMediaProgress50Urls(parseStringList(mediaProgress50Urls));
			adConfig.setMediaProgress75Urls(parseStringList(mediaProgress75Urls));
			adConfig.setRewardNotifierPercent(rewardNotifierPercent);
			adConfig.setMediaId(mediaId);
			adConfig.setMediaExpiry(mediaExpiry);
			adConfig.setDisplayOnComplete(displayOnComplete);
			adConfig.setMarketplaceAppId(marketplaceAppId);
			adConfig.setClickOpenNative(clickOpenNative);
			adConfig.setResourceUrl(resourceUrl);
			adConfig.setCloseDelay(closeDelay);
			adConfig.setClosePosition(closePosition);
			adConfig.setCloseSize(closeSize);
			adConfig.setAppDetectedOpen(appDetectedOpen);
			adConfig.setAppDetectedTime(appDetectedTime);
			adConfig.setAppDetectedTrackingUrl(appDetectedTrackingUrl);
			adConfig.setHtmlResourceUrls(htmlResourceUrls);
			adConfig.setImpressionUrls(impressionUrls);
			// Assigned last among the identity values, independent of the JSON content.
			adConfig.setToken(Tokens.generate());
			adConfig.setAllowRewardNotifier(allowRewardNotifier);
			
		} catch (JSONException e) {
			Logger.error("", xorDecode("") + e);
			return null;
		}
		return adConfig;
	}
	
	/**
	 * Always returns a new mutable ArrayList, never null. Each element is read with getString, and
	 * an element that throws is skipped. For example, a 3-element array with one unreadable entry
	 * yields 2 strings, in their original order.
	 */
	public static ArrayList<String> parseStringList(JSONArray jsonArray) {
		ArrayList<String> list = new ArrayList<String>();
		// A null or empty array short-circuits to the empty list. The media fields rely on this
		// when their keys are absent.
		if (jsonArray == null || jsonArray.length() == 0) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(jsonArray.getString(i));
			} catch (Exception e) {
			}	
		}
		return list;
	}
	
	// Walks from the end, XOR-ing characters alternately with 0x09 and 0x5f.
	public static String xorDecode(String s) {
		// The key for each position depends only on its distance from the end. The last character
		// uses 0x09, the one before it 0x5f, and so on. For example, with length 3, indices 2, 1,
		// 0 use 0x09, 0x5f, 0x09. Applying the method twice returns the input, and an empty input
		// returns an empty string.
		char[] k = new char[s.length()];
		for (int i = k.length - 1; i >= 0; i--) {
			k[i] = (char) (s.charAt(i) ^ 0x09);
			// The pre-decrement lets one iteration handle two characters. The break stops an
			// odd-length string from reaching index -1; for example, with length 1, only index 0
			// is set, with 0x09.
			if (--i < 0) {
				break;
			}
			// Example: 'A' (0x41) in the second-to-last position becomes 0x41 ^ 0x5f = 0x1e.
			k[i] = (char) (s.charAt(i) ^ 0x5f);
		}
		
		return new String(k);
	}

	public String getMarketplaceAppId() {
		return marketplaceAppId;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Returns the stored list itself, not a copy. Changes made by a caller show up in this object.
	 * The same holds for every list getter here.
	 */
	public ArrayList<String> getMediaEndUrls() {
		return mediaEndUrls;
	}

	public String getMediaId() {
		return mediaId;
	}

	public int getRewardNotifierPercent() {
		return rewardNotifierPercent;
	}

	public ArrayList<String> getMediaProgress50Urls() {
		return mediaProgress50Urls;
	}

	public int getPositionY() {
		return positionY;
	}

	public ArrayList<String> getMediaExitFullscreenUrls() {
		return mediaExitFullscreenUrls;
	}

	public int getCloseSize() {
		return closeSize;
	}

	public String getBackgroundHtml() {
		return backgroundHtml;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public ArrayList<String> getClickTrackingUrls() {
		return clickTrackingUrls;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public int getPositionX() {
		return positionX;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public ArrayList<String> getMediaReplayUrls() {
		return mediaReplayUrls;
	}

	public ArrayList<String> getMediaResumeUrls() {
		return mediaResumeUrls;
	}

	public ArrayList<String> getMediaPauseUrls() {
		return mediaPauseUrls;
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	public float getMaskAlpha() {
		return maskAlpha;
	}

	public String getInvitationHtml() {
		return invitationHtml;
	}

	public int getHeight() {
		return height;
	}

	public boolean isDisplayOnComplete() {
		return displayOnComplete;
	}

	/**
	 * May be null, unlike the other tracking lists (see parse).
	 */
	public List<String> getImpressionUrls() {
		return impressionUrls;
	}

	public String getOverlayHtml() {
		return overlayHtml;
	}

	public String getAppDetectedTrackingUrl() {
		return appDetectedTrackingUrl;
	}

	public void setMaskAlpha(float maskAlpha) {
		this.maskAlpha = maskAlpha;
	}

	public void setRewardNotifierPercent(int rewardNotifierPercent) {
		this.rewardNotifierPercent = rewardNotifierPercent;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setStartingHtml(String startingHtml) {
		this.startingHtml = startingHtml;
	}

	public void setMediaExitFullscreenUrls(ArrayList<String> mediaExitFullscreenUrls) {
		this.mediaExitFullscreenUrls = mediaExitFullscreenUrls;
	}

	public void setHtmlResourceUrls(List<UrlTriple<URL, String, String>> htmlResourceUrls) {
		this.htmlResourceUrls = htmlResourceUrls;
	}

	public void setMediaAvailable(boolean mediaAvailable) {
		this.mediaAvailable = mediaAvailable;
	}

	public String getStartingHtml() {
		return startingHtml;
	}

	/**
	 * Reflects the value set at parse time, not the current mediaUrl.
	 */
	public boolean isMediaAvailable() {
		return mediaAvailable;
	}

	public int getAllowSkip() {
		return allowSkip;
	}

	public int getAllowRewardNotifier() {
		return allowRewardNotifier;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public void setOverlayHtml(String overlayHtml) {
		this.overlayHtml = overlayHtml;
	}

	public void setMediaAcceptInvitationUrls(ArrayList<String> mediaAcceptInvitationUrls) {
		this.mediaAcceptInvitationUrls = mediaAcceptInvitationUrls;
	}

	public void setImpressionUrls(List<String> impressionUrls) {
		this.impressionUrls = impressionUrls;
	}

	public void setKeepAspectRatio(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}

	/**
	 * 0 after parse unless setOffset is called later.
	 */
	public long getOffset() {
		return offset;
	}

	public void setAppDetectedTime(int appDetectedTime) {
		this.appDetectedTime = appDetectedTime;
	}

	public void setMediaExpiry(long mediaExpiry) {
		this.mediaExpiry = mediaExpiry;
	}

	public void setCloseTrackingUrls(ArrayList<String> closeTrackingUrls) {
		this.closeTrackingUrls = closeTrackingUrls;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isClickOpenNative() {
		return clickOpenNative;
	}

	public void setAllowSkip(int allowSkip) {
		this.allowSkip = allowSkip;
	}

	public void setInvitationHtml(String invitationHtml) {
		this.invitationHtml = invitationHtml;
	}

	public void setMediaSkipUrls(ArrayList<String> mediaSkipUrls) {
		this.mediaSkipUrls = mediaSkipUrls;
	}

	public void setClickOpenNative(boolean clickOpenNative) {
		this.clickOpenNative = clickOpenNative;
	}

	public String getEndingHtml() {
		return endingHtml;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setExtraHtml(String extraHtml) {
		this.extraHtml = extraHtml;
	}

	public void setMediaPauseUrls(ArrayList<String> mediaPauseUrls) {
		this.mediaPauseUrls = mediaPauseUrls;
	}

	public void setDisplayOnComplete(boolean displayOnComplete) {
		this.displayOnComplete = displayOnComplete;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setAllowRewardNotifier(int allowRewardNotifier) {
		this.allowRewardNotifier = allowRewardNotifier;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMediaResumeUrls(ArrayList<String> mediaResumeUrls) {
		this.mediaResumeUrls = mediaResumeUrls;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * Null on instances that did not come from parse and never had setToken called.
	 */
	public String getToken() {
		return token;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setAppDetectedTrackingUrl(String appDetectedTrackingUrl) {
		this.appDetectedTrackingUrl = appDetectedTrackingUrl;
	}

	public void setMediaUnmuteUrls(ArrayList<String> mediaUnmuteUrls) {
		this.mediaUnmuteUrls = mediaUnmuteUrls;
	}

	public void setAppDetectedOpen(boolean appDetectedOpen) {
		this.appDetectedOpen = appDetectedOpen;
	}

	public long getMediaExpiry() {
		return mediaExpiry;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	/**
	 * Does not touch mediaAvailable. Callers changing the URL must call setMediaAvailable too if
	 * the two should stay consistent.
	 */
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setMediaMuteUrls(ArrayList<String> mediaMuteUrls) {
		this.mediaMuteUrls = mediaMuteUrls;
	}

	public String getExtraHtml() {
		return extraHtml;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public void setMarketplaceAppId(String marketplaceAppId) {
		this.marketplaceAppId = marketplaceAppId;
	}

	public void setMediaProgress50Urls(ArrayList<String> mediaProgress50Urls) {
		this.mediaProgress50Urls = mediaProgress50Urls;
	}

	public ArrayList<String> getMediaUnmuteUrls() {
		return mediaUnmuteUrls;
	}

	public void setCloseSize(int closeSize) {
		this.closeSize = closeSize;
	}

	public void setBackgroundHtml(String backgroundHtml) {
		this.backgroundHtml = backgroundHtml;
	}

	public void setClickTrackingUrls(ArrayList<String> clickTrackingUrls) {
		this.clickTrackingUrls = clickTrackingUrls;
	}

	public int getAppDetectedTime() {
		return appDetectedTime;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public void setMediaProgress75Urls(ArrayList<String> mediaProgress75Urls) {
		this.mediaProgress75Urls = mediaProgress75Urls;
	}

	public String getHtml() {
		return html;
	}

	public void setClosePosition(int closePosition) {
		this.closePosition = closePosition;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setMediaStartUrls(ArrayList<String> mediaStartUrls) {
		this.mediaStartUrls = mediaStartUrls;
	}

	public ArrayList<String> getMediaMuteUrls() {
		return mediaMuteUrls;
	}

	public void setCache(int cache) {
		this.cache = cache;
	}

	public void setEndingHtml(String endingHtml) {
		this.endingHtml = endingHtml;
	}

	public void setMediaProgress25Urls(ArrayList<String> mediaProgress25Urls) {
		this.mediaProgress25Urls = mediaProgress25Urls;
	}

	public ArrayList<String> getMediaProgress75Urls() {
		return mediaProgress75Urls;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setMediaReplayUrls(ArrayList<String> mediaReplayUrls) {
		this.mediaReplayUrls = mediaReplayUrls;
	}

	public ArrayList<String> getMediaStartUrls() {
		return mediaStartUrls;
	}

	public void setMediaFullscreenUrls(ArrayList<String> mediaFullscreenUrls) {
		this.mediaFullscreenUrls = mediaFullscreenUrls;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public void setMediaEndUrls(ArrayList<String> mediaEndUrls) {
		this.mediaEndUrls = mediaEndUrls;
	}

	public ArrayList<String> getMediaSkipUrls() {
		return mediaSkipUrls;
	}

	public ArrayList<String> getMediaFullscreenUrls() {
		return mediaFullscreenUrls;
	}

	public int getCache() {
		return cache;
	}

	/**
	 * Null when the key was absent or after deserialization, since the field is transient.
	 */
	public List<UrlTriple<URL, String, String>> getHtmlResourceUrls() {
		return htmlResourceUrls;
	}

	@Override
	public String toString() {
		// Builds a single debug line from layout, timing, HTML and the tracking lists, each value
		// preceded by a decoded label. Media URLs, HTML fragments other than html, and the token
		// are not included.
		StringBuilder builder = new StringBuilder(xorDecode(""))
			.append(width)
			.append(xorDecode(""))
			.append(height)
			.append(xorDecode(""))
			.append(positionX)
			.append(xorDecode(""))
			.append(positionY)
			.append(xorDecode(""))
			.append(fullScreen)
			.append(xorDecode(""))
			.append(maskAlpha)
			.append(xorDecode(""))
			.append(expiry)
			.append(xorDecode(""))
			.append(closeTrackingUrls)
			.append(xorDecode(""))
			.append(clickTrackingUrls)
			.append(xorDecode(""))
			.append(expiry)
			.append(xorDecode(""))
			.append(offset)
			.append(xorDecode(""))
			.append(html)
			.append(xorDecode(""))
			.append(mediaProgress25Urls)
			.append(xorDecode(""))
			.append(mediaProgress50Urls)
			.append(xorDecode(""))
			.append(mediaProgress75Urls)
			.append(xorDecode(""))
			.append(mediaMuteUrls)
			.append(xorDecode(""))
			.append(mediaUnmuteUrls)
			.append(xorDecode(""))
			.append(mediaFullscreenUrls)
			.append(xorDecode(""))
			.append(mediaExitFullscreenUrls)
			.append(xorDecode(""))
			.append(mediaAcceptInvitationUrls)
			.append(xorDecode(""))
			.append(mediaPauseUrls)
			.append(xorDecode(""))
			.append(mediaResumeUrls);
		return builder.toString();
	}

	public ArrayList<String> getCloseTrackingUrls() {
		return closeTrackingUrls;
	}

	/**
	 * 259200 unless the JSON or setExpiry supplied another value.
	 */
	public long getExpiry() {
		return expiry;
	}

	public ArrayList<String> getMediaAcceptInvitationUrls() {
		return mediaAcceptInvitationUrls;
	}

	public boolean isAppDetectedOpen() {
		return appDetectedOpen;
	}

	public int getClosePosition() {
		return closePosition;
	}

	public ArrayList<String> getMediaProgress25Urls() {
		// A list after parse, possibly empty, but null on instances built without parse.
		return mediaProgress25Urls;
	}
}
