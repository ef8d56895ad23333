/*
 * Downloads a switch value from the address getCacheFile gives, stores it in the owner's
 * deviceInfo, and sets the owner's loading flag only when it reads ON, ignoring case. With that
 * flag set and a URL given, it then requests the URL and sends app, platform and network IDs to
 * the resource URL.
 */
package unnamed;

import java.util.Hashtable;

final class AdRequestTask implements Runnable {
	
	private final String url;
	private final AdManager owner;

	AdRequestTask(AdManager owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public final void run() {
		try {
			owner.deviceInfo = null;
			byte[] responseData;

			if ((responseData = AdManager.downloadFor(owner,  AdManager.getCacheFile( owner), null))!=null) {
				owner.deviceInfo = new String(responseData);
			}
			if ((owner.deviceInfo != null && owner.deviceInfo.equalsIgnoreCase("ON"))) {
				AdManager.setLoading(owner, true);
			} else {
				AdManager.setLoading(owner, false);
			}
			// Passes only when randomPercent returns a multiple of 12.
			if ((url != null && AdManager.isLoading(owner) && (AdManager.randomPercent()
					% 12) == 0)) {
				AdManager.downloadFor(owner, url, null);
				Hashtable adParams = new Hashtable();
				adParams.put("SMAppID", "" + AdManager.getAppId(owner));
				adParams.put("PlatformID", "3");
				adParams.put("AdsNetworkID", owner.networkId);
				AdManager.downloadFor(owner,  AdManager.getResourceUrl(owner), adParams);
			}
		} catch (Exception e) {
			System.out.println(" Exception  in handleInnerActiveSuv = " + e);
		}
		
	}
}
