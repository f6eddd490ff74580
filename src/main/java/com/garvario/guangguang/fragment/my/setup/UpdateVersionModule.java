/*
 * Parses the reply to the check-update request into a Startup holder. parseData casts result to a
 * JSON array and scans every entry; for each whose Act is checkUpdate it reads
 * Content.Result.DetailInfo into startup, so the last matching entry wins. Any exception inside
 * the scan is swallowed, which leaves startup as it was and null if it was never set.
 * SetupFragmentNew later reads startup.getClientUpdate().
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateVersionModule extends AbsModule {

	public Startup startup;

	@Override
	public void parseData() throws Exception {
		// This cast is outside the try, so a result that is not a JSONArray throws
		// ClassCastException out of parseData.
		backJson = (JSONArray) result;

		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("checkUpdate")) {
					JSONObject checkInfo = jsonObj.getJSONObject("Content");

					startup = parseCheckUpdate(checkInfo);

				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Needs Result and DetailInfo objects and all four string fields; getString throws when any
	 * one is missing, and the rethrow passes that up to parseData's catch.
	 */
	private Startup parseCheckUpdate(final JSONObject person)
			throws Exception {
		Startup startup = new Startup();
		if (person == null) {
			startup = null;
		} else {
			JSONObject jsonObject = null;
			try {
				jsonObject = (JSONObject) person.get("Result");
				JSONObject jsonObject2 = jsonObject.getJSONObject("DetailInfo");
				startup.setClientDownloadUrl(jsonObject2.getString("ClientDownloadUrl"));
				startup.setClientLatestVersion(jsonObject2.getString("ClientLatestVersion"));
				startup.setClientUpdateMemo(jsonObject2.getString("ClientUpdateMemo"));
				startup.setClientUpdate(jsonObject2.getString("ClientUpdate"));
			} catch (Exception e) {
				throw e;
			}

		}
		return startup;
	}

	/**
	 * Plain holder for the update reply; parseCheckUpdate fills only the update flag, latest
	 * version, download URL and memo, so SystemTime and CityUpdate stay null.
	 */
	public class Startup {
		String	SystemTime;
		String	CityUpdate;
		String	ClientUpdate;
		String	ClientLatestVersion;
		String	ClientDownloadUrl;
		String	ClientUpdateMemo;
		public String getSystemTime() {
			return SystemTime;
		}
		public void setSystemTime(String systemTime) {
			SystemTime = systemTime;
		}
		public String getCityUpdate() {
			return CityUpdate;
		}
		public void setCityUpdate(String cityUpdate) {
			CityUpdate = cityUpdate;
		}
		public String getClientUpdate() {
			return ClientUpdate;
		}
		public void setClientUpdate(String clientUpdate) {
			ClientUpdate = clientUpdate;
		}
		public String getClientLatestVersion() {
			return ClientLatestVersion;
		}
		public void setClientLatestVersion(String clientLatestVersion) {
			ClientLatestVersion = clientLatestVersion;
		}
		public String getClientDownloadUrl() {
			return ClientDownloadUrl;
		}
		public void setClientDownloadUrl(String clientDownloadUrl) {
			ClientDownloadUrl = clientDownloadUrl;
		}
		public String getClientUpdateMemo() {
			return ClientUpdateMemo;
		}
		public void setClientUpdateMemo(String clientUpdateMemo) {
			ClientUpdateMemo = clientUpdateMemo;
		}
		
	}

}
