/*
 * Wraps JSONParser for one request and forwards its outcome to an ApiReferenceDelegate, passing
 * itself so the caller can tell which request replied. The signed variants serialize the
 * parameters to a JSON string. They send it together with a random salt and an MD5 hex hash of
 * data, salt and a fixed constant. The toJSON methods form a recursive writer that turns maps,
 * collections and arrays into nested JSON through a JSONStringer.
 */
package pl.torrivia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ApiReference implements JSONParserDelegates {
	public JSONParser jsonParser = new JSONParser();
	/**
	 * Receives every result, with this ApiReference as the first argument.
	 */
	ApiReferenceDelegate delegate;
	private static final String SALT = "SALT_PLACEHOLDER";

    public ApiReference(ApiReferenceDelegate delegate) {
    	this.delegate = delegate;
    }
    
    /**
     * Sends an empty POST, since JSONParser always posts.
     */
    public void getConnectionWithUrl(String url) {  
    	Map<String, String> params = new HashMap<String, String>();
    	jsonParser.getJSONFromUrl(url, params, this);
    }
    
    public void postConnectionWithUrl(String url, Map<String, String> params) {
    	jsonParser.getJSONFromUrl(url, params, this);
    }
    
    /**
     * Adds users_id unless it is the empty string, which also modifies the caller's map. It then
     * sends the form fields salt, data and hash, where hash = md5(data + salt + SALT). Example:
     * data {"tasks_id":"7"} with salt 42 hashes the text {"tasks_id":"7"}42 followed by SALT.
     */
    public void encryptedPostConnectionWithUrl(String url, Map<String, String> params, String users_id) {
        if (!"".equals(users_id)) {
        	 params.put("users_id", users_id);
        }
    	
    	String data = new JSONObject(params).toString();
    	
    	// The salt ranges from 0 to 999998 and is sent in clear alongside the hash.
    	Integer publicSalt = new Random().nextInt(999999);
    	
    	Map<String, String> signedParams = new HashMap<String, String>();
    	signedParams.put("salt", publicSalt.toString());
    	signedParams.put("data", data);
    	
    	String md5Hash = md5(data + publicSalt.toString() + SALT);
    	signedParams.put("hash", md5Hash);
    	
    	jsonParser.getJSONFromUrl(url, signedParams, this);
    }
    
    /**
     * Same signing scheme for values of any type, but the id goes under user_id rather than
     * users_id.
     */
    public void encryptedPostConnectionWithUrlAndObject(String url, Map<String, Object> params, String user_id) {
        if (!"".equals(user_id)) {
       	 	params.put("user_id", user_id);
        }
    	
    	String data = new JSONObject(params).toString();
    	
    	Integer publicSalt = new Random().nextInt(999999);
    	
    	Map<String, String> signedParams = new HashMap<String, String>();
    	signedParams.put("salt", publicSalt.toString());
    	signedParams.put("data", data);
    	
    	String md5Hash = md5(data + publicSalt.toString() + SALT);
    	signedParams.put("hash", md5Hash);

    	jsonParser.getJSONFromUrl(url, signedParams, this);
    }

	/**
	 * The three callbacks forward JSONParser's results unchanged, adding this reference.
	 */
	@Override
	public void onJsonReturn(JSONObject json) {
		delegate.onJsonReturn(this, json);
	}

	@Override
	public void onJsonError(String json, String error) {
		delegate.onJsonError(this, json, error);
	}
	@Override
	public void onJsonReturn(JSONArray json) {
		delegate.onJsonReturn(this, json);
	}
	
	/**
	 * Returns the digest as 32 lowercase hex digits, padding each byte to two, so 0x0A becomes
	 * "0a". The input bytes use the platform default charset, and the empty string is returned if
	 * MD5 is unavailable.
	 */
	public static final String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();

	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
 	
 	/**
 	 * Writes a map as a JSON object, converting each key with String.valueOf and writing each
 	 * value through toJSONValue.
 	 */
 	public void toJSON (Map<?, ?> map, JSONStringer out) throws JSONException {
 	     out.object();
 	     for (Map.Entry<?, ?> entry : map.entrySet()) {
 	          out.key(String.valueOf(entry.getKey()));
 	          toJSONValue(entry.getValue(), out);
 	     }
 	     out.endObject();
 	}

 	/**
 	 * Dispatches by type: null is written directly, collections, maps and arrays recurse, and
 	 * anything else goes to JSONStringer.value. Primitive arrays are written element by element
 	 * because they cannot be cast to Object[].
 	 */
 	public void toJSONValue (Object value, JSONStringer out) throws JSONException {
 	     if (value == null) { out.value(null); return; }
 	     if (value instanceof Collection) { toJSON((Collection<?>)value, out); return; }
 	     if (value instanceof Map) { toJSON((Map<?,?>)value, out); return; }
 	     Class c = value.getClass();
 	     if (c.isArray()) {
 	          if (c.getComponentType().isPrimitive()) {
 	               out.array();
 	               if (value instanceof byte[]) for (byte e : (byte[])value) out.value(e);
 	               else if (value instanceof short[]) for (short e : (short[])value) out.value(e);
 	               else if (value instanceof int[]) for (int e : (int[])value) out.value(e);
 	               else if (value instanceof float[]) for (float e : (float[])value) out.value(e);
 	               else if (value instanceof double[]) for (double e : (double[])value) out.value(e);
 	               else if (value instanceof char[]) for (char e : (char[])value) out.value(e);
 	               else if (value instanceof boolean[]) for (boolean e : (boolean[])value) out.value(e);
 	               out.endArray();
 	          } else {
 	               toJSON((Object[])value, out);
 	          }
 	          return;
 	     }
 	     out.value(value);
 	}

 	/**
 	 * Writes an object array, like the collection overload below, as a JSON array, recursing on
 	 * each element.
 	 */
 	public void toJSON (Object[] array, JSONStringer out) throws JSONException {
 	     out.array();
 	     for (Object value : array) toJSONValue(value, out);
 	     out.endArray();
 	}

 	public void toJSON (Collection<?> collection, JSONStringer out) throws JSONException {
 	     out.array();
 	     for (Object value : collection) toJSONValue(value, out);
 	     out.endArray();
 	}
}
