/*
 * Callbacks JSONParser invokes with a parsed object, a parsed array, or an error.
 */
package pl.torrivia;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JSONParserDelegates {
	public abstract void onJsonReturn(JSONObject json);
	public abstract void onJsonError(String json, String error);
	public abstract void onJsonReturn(JSONArray json);
}
