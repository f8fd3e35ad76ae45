/*
 * Callbacks an ApiReference user implements; each receives the originating reference so replies to
 * different requests can be told apart.
 */
package pl.torrivia;

import org.json.JSONArray;
import org.json.JSONObject;

interface ApiReferenceDelegate {
	public abstract void onJsonError(ApiReference ar, String json, String error);
	public abstract void onApiError(ApiReference ar);
	public abstract void onJsonReturn(ApiReference ar, JSONArray json);
	public abstract void onJsonReturn(ApiReference ar, JSONObject json);
}
