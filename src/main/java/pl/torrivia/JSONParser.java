/*
 * Sends a form POST with a new AsyncHttpClient per call and reports the reply to a
 * JSONParserDelegates. A body is parsed first as a JSON object, then as an array, and otherwise
 * reported as an error.
 */
package pl.torrivia;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {
	// the client only holds its response handler weakly: kept here, a reply can't be collected before it is read
	private AsyncHttpResponseHandler responseHandler;

	public void getJSONFromUrl(String url, Map<String, String> params, final JSONParserDelegates delegate) {
		   RequestParams requestParams = new RequestParams(params);

		    AsyncHttpClient client = new AsyncHttpClient();
		    client.post(url, requestParams, responseHandler = new AsyncHttpResponseHandler() {
		        @Override
		            public void onSuccess(String response) {
		                try{
		                    // An exception thrown inside the delegate's handler is also caught
		                    // here and leads to the array attempt. Only if both parses fail is
		                    // onJsonError called with the raw body and "parse error".
		                    delegate.onJsonReturn(new JSONObject(response));
		                } catch(Exception e) {
		                    try {
		                    	delegate.onJsonReturn(new JSONArray(response));
							} catch (Exception e1) {
			                    delegate.onJsonError(response, "parse error");
							}
		                }
		            }

		        @Override
		        public void onFailure(Throwable error, String response) {
		            Log.v("JSONPARSER","Failure: not downloaded");
		            // Here the first argument is the error's text and the second the response
		            // body, the reverse of the order used for parse errors.
		            delegate.onJsonError(error.toString(), response);
		        } 
		    });
	}
}
