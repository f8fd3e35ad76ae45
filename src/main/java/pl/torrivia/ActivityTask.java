/*
 * Shows one task's image fetched from the server and lets the user pan, pinch-zoom and double-tap
 * it. onCreate reads tasks_id from the intent, and getTask sends a signed request through
 * ApiReference. The JSON reply reaches onJsonReturn, which either hands the data to prepareTask or
 * shows the extend, limit or offline screens. prepareTask decodes the Base64 image, and scaleImage
 * fits it to the display and sets minScale; only then is the touch listener attached. The gesture
 * listeners share mScaleFactor and mFocusX/Y, from which onTouch rebuilds the image matrix. If the
 * reply asks for it, the share link is posted to the user's Facebook feed, with any permission
 * round-trip finished in onSessionStateChange.
 */
package pl.torrivia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almeros.android.multitouch.gesturedetectors.MoveGestureDetector;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.torrivia.session.SessionObject;

public class ActivityTask extends ActivityClass implements ApiReferenceDelegate, View.OnTouchListener {
	/**
	 * Rebuilt from scratch on every touch event in onTouch, so transforms never accumulate in it.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * Current zoom shared by the pinch, double-tap and touch handlers; scaleImage resets it to the
	 * fitted scale.
	 */
	private float mScaleFactor = 1.f;
	/**
	 * Display point where the image centre is drawn; scaleImage starts it at the display centre
	 * and MoveListener shifts it by each drag delta.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private ScaleGestureDetector mScaleDetector;
	private MoveGestureDetector mMoveDetector;
	/**
	 * Bitmap size in pixels, set in scaleImage and zero until then, which is why the touch
	 * listener is attached only after the first fit.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private GestureDetector gestureDetector;
	/**
	 * Replaced by the server's shareurl in prepareTask; getShareUrl returns whichever value is
	 * current.
	 */
	private String share_url = "http://app.example";
    /**
     * Lower zoom bound for pinch and double-tap; scaleImage overwrites it with the fitted scale,
     * so the image cannot shrink below its initial fit.
     */
    private float minScale = 0.2f;
	/**
	 * Holds the latest task request; onJsonReturn ignores replies from any other ApiReference, so
	 * a re-issued request supersedes older ones.
	 */
	private ApiReference arTask;
	private RelativeLayout loader;
	private ImageView pictureView;
	private Bitmap image;
	private String tasks_id;
	private TextView textViewExpDate;
	private TextView textViewEmail;
	/**
	 * Set when postOnWall had to ask for publish permission; cleared, and the post retried, once
	 * the session reports OPENED_TOKEN_UPDATED.
	 */
	private boolean pendingPublishReauthorization = false;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		setContentView(R.layout.activity_task);
		
		loader = (RelativeLayout) findViewById(R.id.loader);
		pictureView = (ImageView) findViewById(R.id.task_image);
		this.mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		this.mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
		this.gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
		
		// The intent extras must be non-null and carry tasks_id; the same id is reused by every
		// retry hook below.
		tasks_id = getIntent().getExtras().getString("tasks_id");
		String name = getIntent().getExtras().getString("name");
		
		TextView taskTaskID = (TextView) findViewById(R.id.task_task_id);
		textViewEmail = (TextView) findViewById(R.id.main_user_email);
		textViewExpDate = (TextView) findViewById(R.id.main_account_exp);
		
		textViewEmail.setText(SessionObject.email);
		taskTaskID.setText(name);
		
		ImageView bookLogoBack = (ImageView) findViewById(R.id.book_logo_back);
		
		bookLogoBack.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// The request starts at once; the picture stays empty until the reply reaches prepareTask.
		getTask(tasks_id);
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    // Replays the current session state, so a post that waited for new permissions can finish
	    // when the activity returns to the front.
	    Session session = Session.getActiveSession();
	    if (session != null && (session.isOpened() || session.isClosed()) ) {
	        onSessionStateChange(session, session.getState(), null);
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Both orientations refit the image to the new display size, which also resets zoom, pan
	    // and minScale.
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	if (image != null) scaleImage();
	    }
	    else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	if (image != null) scaleImage();
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result to the active session so the permission request started in
	    // postOnWall can complete and change the session state.
	    Session.getActiveSession().onActivityResult(ActivityTask.this, requestCode, resultCode, data);
	}
	
	/**
	 * Feeds every event to all three detectors, which update the shared scale and focus, then
	 * rebuilds the matrix: scale about the origin, then translate so the scaled image's centre
	 * lands on the focus point. Example: a 1000x800 image at scale 0.5 with focus (360, 640) is
	 * shifted by (110, 440). Returning true keeps the gesture's later events coming to this view.
	 */
	public boolean onTouch(View v, MotionEvent ev) {
		this.mScaleDetector.onTouchEvent(ev);
	    this.mMoveDetector.onTouchEvent(ev);
	    this.gestureDetector.onTouchEvent(ev);
	    
	    float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
	    float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
	    
	    mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
		
		ImageView view = (ImageView) v;
		view.setImageMatrix(mMatrix);
	    return true;
	}
	
	/**
	 * Double-tap alternates between doubling the zoom and returning to the fitted scale; zoom
	 * records which step comes next.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		private boolean zoom = true;
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (zoom) {
				// From a fitted 0.5 this gives 1.0; the clamp then keeps the value between
				// minScale and 10.
				mScaleFactor *= 2.0f;	
				mScaleFactor = Math.max(minScale, Math.min(mScaleFactor, 10.0f));
				zoom = false;
			} else {
				// The second tap drops straight back to the fitted scale, discarding any pinch
				// zoom done in between.
				mScaleFactor = minScale;
				zoom = true;
			}
			   
		    return true;
		}
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	    @Override
	    public boolean onScale(ScaleGestureDetector detector) {
	        // Multiplies by the detector's per-event ratio, so successive pinch events compound.
	        mScaleFactor *= detector.getScaleFactor();

	        // Don't let the object get too small or too large.
	        mScaleFactor = Math.max(minScale, Math.min(mScaleFactor, 10.0f));
	        return true;
	    }
	}
	
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
	    @Override
	    public boolean onMove(MoveGestureDetector detector) {
	        // Adds the drag movement since the last event to the focus, which onTouch uses as the
	        // image centre.
	        PointF d = detector.getFocusDelta();
	        mFocusX += d.x;
	        mFocusY += d.y;
	        return true;  
	    }
	}
	
	/**
	 * Shows the loader and posts tasks_id, plus the user id, as a signed request; each call
	 * creates a new ApiReference that replaces arTask.
	 */
	private void getTask(String tasks_id) {
		loader.setVisibility(View.VISIBLE);

    	Map<String, String> params = new HashMap<String, String>();
	    params.put("tasks_id", tasks_id);
	    
	    arTask = new ApiReference(this);
	    arTask.encryptedPostConnectionWithUrl("http://app.example/api/task", params, SessionObject.user_id);
	}
	
	@Override
	public void onJsonError(ApiReference ar, String json, String error) {
		loader.setVisibility(View.GONE);
		showOffline();
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONArray json) {
		loader.setVisibility(View.GONE);
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONObject json) {
		super.onJsonReturn(ar, json);
		
		// The identity check drops replies from older or unrelated requests.
		if (ar != arFacebook && ar == arTask) { // odpowiedz na zapytanie o zadanie
			loader.setVisibility(View.GONE);
			
			try {
	    	    	// The error field is the string "false" on success; otherwise it is read as an
	    	    	// object carrying a numeric code.
	    	    	if (json.getString("error").equals("false")) { // wszystko ok
	    	    		prepareTask(json);
	    	    		
	    	    	} else { // error (limit, rozszerz)
	    	    		int errorCode = json.getJSONObject("error").getInt("code");
	    	    		
	    	    		// Code 999 offers the extend choice and 4 shows the limit dialog; other
	    	    		// codes only hide the loader. An error that is not an object throws and
	    	    		// lands in the catch, which shows the offline screen.
	    	    		if (errorCode == 999) {
	    	    			showExtendChoice(true);
	    	    		} else if (errorCode == 4){
	    	    			showLimit();
	    	    		}
	    	    	}
		    	} catch (JSONException e) {
					showOffline();
		    	}
		}
	}
	
	 /**
	  * Shows the bitmap and fits it, centred, to the display in one of three cases. Wide images
	  * wider than the display fit its width. Tall images taller than the display fit its height
	  * and then shrink until they also fit its width. All others use 0.9. The chosen scale also
	  * becomes minScale.
	  */
	 public void scaleImage() {
		 pictureView.setImageBitmap(image);
		 
		 Display display = getWindowManager().getDefaultDisplay();
		    int screenWidth = display.getWidth();
		    int screenHeight = display.getHeight();
		    Matrix matrix = new Matrix();
		    float scale = 0;
		    
	        matrix.reset();
			mImageHeight = image.getHeight();
			mImageWidth = image.getWidth();
			// Integer division, so an odd width such as 721 gives 360.
			mFocusX = screenWidth / 2;
			mFocusY = screenHeight / 2;
	        
			/* JEZELI SZEROKOSC > WYSOKOSCI I SZEROKOSC IMAGE PRZEKRACZA SZEROKOSC EKRANU TO IMAGE MA DOPASOWAC SZEROKOSCIA DO EKRANU, UTRZYMAC PROPORCJE ORAZ BYC WYWSRODKOWANE NA EKRANIE */
	        if (image.getWidth() >= image.getHeight() && image.getWidth() > screenWidth) {
		        	// Example: a 1440x900 image on a 720x1280 display gives scale 0.5 and a shift
		        	// of (0, 415), placing the image centre at (360, 640).
		        	scale = (float) screenWidth / image.getWidth();
		        	mScaleFactor = scale;
	    	        matrix.postScale(mScaleFactor, mScaleFactor);
	    			
				float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
				float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
			    
				matrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
	            
	        /* JEZELI SZEROKOSC < WYSOKOSCI I WYSOKOSC IMAGE > WYSOKOSCI EKRANU TO IMAGE MA DOPASOWAC SWOJA WYSOKOSC DO EKRANU, ZACHOWAC PROPORCJE ORAZ ZOSTAC USTAWIONA ZAWSZE W TYM SAMYM MIEJSCU */    
	        } else if (image.getHeight() > image.getWidth() && image.getHeight() > screenHeight) {
		        	// Example on 720x1280: a 1000x2000 image gets 0.64, already fits the width at
		        	// 640, and is still reduced once to 0.54. A 1600x2000 image steps through
		        	// 0.64, 0.54 and 0.44, stopping when its width of 704 fits.
		        	scale = (float) screenHeight / image.getHeight();
		        	
		        	if (mImageWidth * scale > screenWidth) {
		        		while (mImageWidth * scale > screenWidth) {
		        			scale -= 0.1f;
		        		}
		        	} else {
		        		scale -= 0.1f;
		        	}
		        	
		        	mScaleFactor = scale;
	    	        matrix.postScale(mScaleFactor, mScaleFactor);
	    			
				float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
				float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
			    
				matrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
			    
			    
		    /* W POZOSTALYCH PRZYPADKACH IMAGE MA STALA SKALE 0.9 I JEST WYSRODKOWANE NA EKRANIE */
	        } else {
	        	// Images not larger than the display along the checked side get a fixed 0.9,
	        	// whatever the display size.
	        	mScaleFactor = 0.9f;	        	
			    float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
			    float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
			    
	        	matrix.postScale(mScaleFactor, mScaleFactor);
			    matrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
	        }
	        
	 		// Makes the fitted scale the lower zoom bound for pinch and double-tap.
	 		minScale = mScaleFactor;
	        
	        // Uses a local matrix; onTouch later rebuilds mMatrix with the same formula from the
	        // same scale and focus, so the two agree.
	        pictureView.setImageMatrix(matrix);
	        pictureView.invalidate();
	 }
	
	@Override
	public void onApiError(ApiReference ar) {
		loader.setVisibility(View.GONE);
		showOffline();
	}
	
	@Override
	protected String getShareUrl() {
		return share_url;
	}
	
	/**
	 * The extend, offline, invite and sub hooks all re-issue the same task request.
	 */
	@Override
	protected void onExtendAction() {
		getTask(tasks_id);
	}
	
	@Override
	protected void onOfflineAction() {
		getTask(tasks_id);
	}
	
	@Override
	protected void onInvite() {
		getTask(tasks_id);
	}
	
	@Override
	protected void onSubAction() {
		getTask(tasks_id);
	}
	
    /**
     * Decodes the image at full resolution (sampleSize 0) and fits it, and only then enables
     * touch, since onTouch needs the image size that scaleImage sets.
     */
    public void prepareTask(JSONObject json) {
        try {
			    	if (json.getString("error").equals("false")) { // wszystko ok
			    		JSONObject jObj = json.getJSONObject("data");
			    		image = decodeBase64(jObj.getString("image"), 0);
			    		scaleImage();
 
						pictureView.setOnTouchListener(this);
						
			    		// Read after the image is shown, so a missing shareurl or wall key throws
			    		// and switches to the offline screen with the image already visible.
			    		share_url = jObj.getString("shareurl");
			    		
			    		if (jObj.getBoolean("wall")) postOnWall(share_url);
			    	} else { // error (limit, rozszerz)
			    		showLimit();
			    	}
		    	} catch (JSONException e) {
					showOffline();
		    	}
    }
    
    /**
     * Acts only on a token update while a post is pending; closed sessions are ignored.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
        	if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                pendingPublishReauthorization = false;
                postOnWall(share_url);
            }
        } else if (state.isClosed()) {

        }
    }
    
    /**
     * Needs an open session. Without publish_actions it requests the permission, marks the post
     * pending and returns, and onSessionStateChange retries after the token is updated. With the
     * permission it posts the link to me/feed asynchronously and ignores the response.
     */
    private void postOnWall(String url) {
        Session session = Session.getActiveSession();

        if (session != null && session.isOpened()){

            // Check for publish permissions    
            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session
                        .NewPermissionsRequest(this, PERMISSIONS);
            session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            }
            
            Bundle postParams = new Bundle();
            postParams.putString("description", "Rozwiązałem zadanie dzięki serwisowi App.example");
            postParams.putString("caption", "");
            postParams.putString("link", url);
            postParams.putString("name", "App.example");

            Request.Callback callback= new Request.Callback() {
                public void onCompleted(Response response) {
                }
            };

            Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();

        }
    }
    
    /**
     * Decodes Base64 image text to a bitmap. sampleSize is an exponent: 0 means full size, 1
     * halves width and height (inSampleSize 2), and 2 quarters them (4). On OutOfMemoryError it
     * recurses with the next exponent, so each retry decodes a quarter as many pixels.
     */
    public static Bitmap decodeBase64(String input, int sampleSize) {
    	Bitmap decodedByte = null;
    	try {
	        byte[] decodedString = Base64.decode(input, Base64.DEFAULT);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        if (sampleSize != 0) options.inSampleSize = (int) Math.pow(2, sampleSize);
	        options.inPurgeable = true;
	        // decodeByteArray returns null when the bytes are not a decodable image.
	        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options);
    	} catch (OutOfMemoryError e) {
        	return decodeBase64(input, sampleSize+1); 
        }
        return decodedByte;
    }
    
    /**
     * Full-screen limit dialog; cancelling it closes the activity, and tapping the terms text
     * opens terms_url in an external viewer.
     */
    public void showLimit() {
    	final Dialog dialog = new Dialog(ActivityTask.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.popup_limit);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();		
			}
		});
		
		TextView terms = (TextView) dialog.findViewById(R.id.popup_limit_terms);
		terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent k = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_url));
			startActivity(k);
			}
		});
		dialog.show();
    }
    
    /**
     * True when every element of subset is in superset; an empty subset always gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
}
