/*
 * Base activity that gives its subclasses a shared header (extend account, invite, share, logout)
 * and a set of full-screen popups for extending an account by SMS, subscribing by phone number and
 * PIN, inviting Facebook friends and posting a feed story. onResume binds the header buttons on
 * every resume, so a subclass must already have set a layout that contains those view ids.
 * Facebook actions record their intent in `action`, open a session when none is open, and the
 * status callback replays that intent once login completes. The phone subscription runs in two
 * asynchronous steps through ApiReference. Replies come back through the delegate methods and are
 * matched by comparing the request object, while the `sub*` fields and `isNumberOK` carry the
 * dialog state between the steps.
 */
package pl.torrivia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.torrivia.session.SessionObject;

public class ActivityClass extends Activity implements ApiReferenceDelegate {
	/**
	 * Static, so it is shared by every instance of this class and its subclasses. Once logout sets
	 * it, each of these activities finishes with RESULT_CANCELED as it resumes, which unwinds the
	 * stack. Nothing in this class sets it back to false.
	 */
	public static boolean ETgoHome = false;
	
	public Button subSend;
	public EditText subEdit;
	public TextView subLabel;
	public String terms_url = "http://studyhub.example/regulamin";
	/**
	 * False while the subscription dialog expects a phone number. It becomes true only after the
	 * server accepts the number, and from then on the send button submits a PIN instead. showSub
	 * resets it.
	 */
	public boolean isNumberOK = false;
	public Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Holds "feed", "invite" or empty. SessionStatusCallback reads it after a login to decide
	 * which Facebook dialog to reopen. An empty value means nothing is reopened.
	 */
	private String action = "";
	
	public ApiReference arFacebook;
	
	/**
	 * Each of these holds the most recent request of its kind. onJsonReturn compares a reply's
	 * object against these references, so a new request replaces the old one, and a reply from the
	 * earlier request no longer matches.
	 */
	public ApiReference arSubPhone;
	public ApiReference arSubPin;
	
	/**
	 * These are assigned by showSub and stay null until it has run. The callbacks null-check
	 * subLoader, but sendPhone and sendPin dereference it directly.
	 */
	public Dialog dialogSub;
	public RelativeLayout subLoader;
	
	/**
	 * commit writes synchronously, so the value is on disk when this returns. It uses the same
	 * preferences file that loadPreferencesLong reads.
	 */
	public void savePreferencesLong(String key, long value) {
		SharedPreferences prefs = getSharedPreferences("TorriViaPl", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
	
		editor.putLong(key, value);
		editor.commit();
	}
	
	public long loadPreferencesLong(String key) {
		SharedPreferences prefs = getSharedPreferences("TorriViaPl", Context.MODE_PRIVATE); 
		
		// A missing key yields 0, so a stored 0 cannot be told apart from a value that was never
		// saved.
		return prefs.getLong(key, 0);
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // With no active network, getActiveNetworkInfo gives null and this returns false. A
	    // network that is still connecting already counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Passes the result of the Facebook login activity to the active session, so that the
	    // session can finish opening and invoke statusCallback.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(ETgoHome == true) {
			this.setResult(RESULT_CANCELED);
			finish();
		} else {
			this.setResult(RESULT_OK);
		}
		
		// Listeners are reattached on every resume. The subclass layout must contain these ids, or
		// findViewById returns null and the next call throws.
		RelativeLayout extend = (RelativeLayout) findViewById(R.id.main_extend_account);
		extend.setOnClickListener(new OnClickListener() {
			  public void onClick(View view) { showExtendChoice(false); }
		});
		
		ImageButton invite = (ImageButton) findViewById(R.id.main_invite_button);
		invite.setOnClickListener(new OnClickListener() {
			  public void onClick(View view) { showInvite(); }
		});
		
		ImageButton share = (ImageButton) findViewById(R.id.main_share_button);
		share.setOnClickListener(new OnClickListener() {
			  public void onClick(View view) { shareUrl(); }
		});
		
		ImageView logout = (ImageView) findViewById(R.id.main_logout);
		logout.setOnClickListener(new OnClickListener() {
			  public void onClick(View view) { 
				  // The static flag is set before finishing so that the activity underneath also
				  // finishes when it resumes (see onResume).
				  setResult(RESULT_CANCELED);
				  ETgoHome = true;
				  finish(); 
			}
		});
	}
	
	/**
	 * Empty hooks for subclasses. They are called when the invite, extend and subscription dialogs
	 * close, whether or not the action succeeded.
	 */
	protected void onInvite() { }
	protected void onExtendAction() { }
	protected void onSubAction() { }
	
	protected void onOfflineAction() {
	}
	
	protected String getShareUrl() {
		return "http://studyhub.example";
	}
	
	public void shareUrl() {
		// `action` has to be set first. If no session is open, showFeedDialog only starts a login,
		// and the callback uses this value to call showFeedDialog again.
		action = "feed";
        showFeedDialog();
	}
	
	public void showFeedDialog() {
	    Session session = Session.getActiveSession();
	         
	    if (session != null && session.isOpened()) {
	    	Bundle params = new Bundle();
	        params.putString("link", getShareUrl());
	         
	        WebDialog feedDialog = (
	            new WebDialog.FeedDialogBuilder(this,
	                Session.getActiveSession(),
	                params))
	            .setOnCompleteListener(new OnCompleteListener() {

	                @Override
	                public void onComplete(Bundle values,
	                    FacebookException error) {
	                    if (error == null) {
	                        // confirm only when the story was actually posted
	                        final String postId = values.getString("post_id");
	                        if (postId != null) {
	                            Toast.makeText(ActivityClass.this,
	                                "Dodano pomyślnie!",
	                                Toast.LENGTH_SHORT).show();
	                        }
	                    }
	                }

	            })
	            .build();
	        feedDialog.show();
	         
	        // The fullscreen flag is applied to the dialog window after show(), once the window
	        // exists.
	        Window dialog_window = feedDialog.getWindow();
	        dialog_window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	        
	    } else {
	    	
	        // A fresh session replaces the active one and opens with read permissions. When it
	        // reaches the opened state, statusCallback re-enters showFeedDialog or
	        // showInviteDialog, which then take the open-session branch.
	        Session newSession = new Session(this);
	        Session.setActiveSession(newSession);
	        Session.OpenRequest request = new Session.OpenRequest(this).setCallback(statusCallback);
	        ArrayList<String> permissions = new ArrayList<String>();
	        permissions.add("email");
	        permissions.add("user_birthday");
	        permissions.add("user_education_history");
	        permissions.add("user_location");
	        
	        request.setPermissions(permissions);
	        newSession.openForRead(request);
	    }
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		    @Override
		    public void call(Session session, SessionState state,
		        Exception exception) {
		        // The callback fires on every state change. It acts only once the session is open,
		        // so intermediate states such as opening do nothing.
		        if (session.isOpened()) {
		        	if(action.equals("feed")) {
		        		showFeedDialog();
		        	} else if(action.equals("invite")) {
		        		Bundle params = new Bundle();
			            params.putString("message", "Zaproś znajomych do studyhub.example");
			            showInviteDialog("apprequests", params);
		        	}
		        }
		    }
		}
	
	/**
	 * With modal true, the close button is hidden and backing out of the dialog finishes the whole
	 * activity. With modal false, the label is replaced and close only dismisses the dialog.
	 */
	public void showExtendChoice(boolean modal) {
		final Dialog dialog = new Dialog(ActivityClass.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.popup_expired_choice);
		
		Button extend = (Button) dialog.findViewById(R.id.popup_expired_ch_send);
		Button sub = (Button) dialog.findViewById(R.id.popup_expired_ch_sub);
		Button invite = (Button) dialog.findViewById(R.id.popup_expired_ch_invite);
		
		ImageButton close = (ImageButton) dialog.findViewById(R.id.popup_expired_ch_close);
		TextView terms = (TextView) dialog.findViewById(R.id.popup_expired_ch_regulamin);
		TextView label = (TextView) dialog.findViewById(R.id.popup_expired_ch_label);
		
		if(modal) {
			close.setVisibility(View.INVISIBLE);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				  @Override
				  public void onCancel(DialogInterface dialog) {
					  finish();
				  }
			});
		} else {
			label.setText("Przedłuż ważność konta");
			close.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v) {
	  				dialog.dismiss();
	  			}
	  		});
		}
		
		// Each choice dismisses this chooser before opening the next popup, so only one dialog is
		// on screen at a time.
		extend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showExtend();
			}
		});
		
		sub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showSub();
			}
		});
		
		invite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showInvite();
			}
		});
		
		terms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studyhub.example/regulamin"));
				startActivity(i);
			}
		});
		
		dialog.show();		
	}
	
	public void showSub() {
		// Each call builds a new dialog and overwrites dialogSub and the shared widget fields. The
		// API callbacks therefore always update the most recently shown subscription dialog.
		dialogSub = new Dialog(ActivityClass.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialogSub.setContentView(R.layout.popup_sub);
	
		
		subLoader = (RelativeLayout) dialogSub.findViewById(R.id.loader);
		ImageButton close = (ImageButton) dialogSub.findViewById(R.id.popup_sub_close);
		TextView text = (TextView) dialogSub.findViewById(R.id.popup_sub_text);
		TextView terms = (TextView) dialogSub.findViewById(R.id.popup_sub_terms);
		subLabel = (TextView) dialogSub.findViewById(R.id.popup_sub_label);
		subEdit =  (EditText) dialogSub.findViewById(R.id.popup_sub_edit);
		subSend =  (Button) dialogSub.findViewById(R.id.popup_sub_send);
		
		subSend.setText("Wyślij");
		subLabel.setText("Podaj swój numer telefonu");
		
		isNumberOK = false;
		subSend.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	// first the phone number is sent, then the received pin
		    	if(!isNumberOK) {
		    		sendPhone(subEdit.getText().toString());
		    	} else {
		    		sendPin(subEdit.getText().toString());
		    	}
		    }
		});
		
		terms.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_url));
		        startActivity(i);
		    }
		});
		
		text.setText(SessionObject.sms_sub_text);
		
		// Both close and back-cancel call onSubAction. A successful PIN in onJsonReturn uses
		// dismiss, which does not trigger the cancel listener, so that path calls the hook itself
		// exactly once.
		close.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				dialogSub.dismiss();
  				onSubAction();
  			}
  		});
		
		dialogSub.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  @Override
			  public void onCancel(DialogInterface dialog) {
				onSubAction();
			  }
		});
		
		dialogSub.show();
	}
	
	/**
	 * The dialog has two states. At first only the send button is visible. Tapping it opens the
	 * SMS app and swaps in the activate button, and activate then dismisses the dialog and calls
	 * onExtendAction. Nothing here checks whether the message was actually sent.
	 */
	public void showExtend() {
		final Dialog dialog = new Dialog(ActivityClass.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.popup_activate);
		
		final Button activate = (Button) dialog.findViewById(R.id.popup_activate_activate);
		final Button send =  (Button) dialog.findViewById(R.id.popup_activate_send);
		
		activate.setVisibility(View.GONE);
		send.setVisibility(View.VISIBLE);
		
		activate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				onExtendAction();
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  @Override
			  public void onCancel(DialogInterface dialog) {
				  onExtendAction();
			  }
		});
		
		send.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
		        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		        // An "sms:" URI addresses the number, and the "sms_body" extra prefills the
		        // message text.
		        sendIntent.setData(Uri.parse("sms:" + SessionObject.sms_extend_number));
		        sendIntent.putExtra("sms_body", SessionObject.sms_extend_text);
		        startActivity(sendIntent);
		        
		        send.setVisibility(View.GONE);
				activate.setVisibility(View.VISIBLE);
			}
		});
		
		ImageButton close = (ImageButton) dialog.findViewById(R.id.popup_activate_close);
		TextView terms = (TextView) dialog.findViewById(R.id.popup_activate_terms);
		TextView cost = (TextView) dialog.findViewById(R.id.popup_activate_cost);
		
		TextView code = (TextView) dialog.findViewById(R.id.popup_activate_code);
		TextView number = (TextView) dialog.findViewById(R.id.popup_activate_number);
		
		cost.setText("Koszt usługi to " + SessionObject.sms_extend_cost +" z podatkiem VAT");
		code.setText(SessionObject.sms_extend_text);
		number.setText(SessionObject.sms_extend_number);
		
		terms.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_url));
		        startActivity(i);
		    }
		});
		
		close.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				dialog.dismiss();
  				onExtendAction();
  			}
  		});
		
		dialog.show();		
	}
	
	/**
	 * The invite button hands over to inviteFriends. Close and back-cancel only notify onInvite.
	 */
	public void showInvite() {
		final Dialog dialog = new Dialog(ActivityClass.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.popup_invite);
		
		Button invite = (Button) dialog.findViewById(R.id.popup_invite_invite);
		
		invite.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				inviteFriends();
			}
		});
		
		ImageButton close = (ImageButton) dialog.findViewById(R.id.popup_invite_close);
		
		close.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				dialog.dismiss();
  				onInvite();
  			}
  		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			  @Override
			  public void onCancel(DialogInterface dialog) {
				  onInvite();
			  }
		});
		
		dialog.show();
	}
	
	public void showOffline() {
		final Dialog dialog = new Dialog(ActivityClass.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.popup_offline);
		
		Button retry = (Button) dialog.findViewById(R.id.popup_offline_retry);
		
		// Retry hands control to the subclass through onOfflineAction. Close only dismisses the
		// dialog and calls no hook.
		retry.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				onOfflineAction();
			}
		});
		
		ImageButton close = (ImageButton) dialog.findViewById(R.id.popup_offline_close);
		
		close.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				dialog.dismiss();
  			}
  		});
		
		dialog.show();
	}
	
	public void inviteFriends() {
		// This is recorded so that a login started by showInviteDialog reopens the invite dialog
		// after the session opens.
		action = "invite";
		
        Bundle params = new Bundle();
        params.putString("message", "Zaproś znajomych do studyhub.example");
        showInviteDialog("apprequests", params);
	}
	
	/**
	 * Here the parameter `action` shadows the field. It is the dialog name passed to
	 * WebDialog.Builder (e.g. "apprequests"), not the value the login callback reads.
	 */
	public void showInviteDialog(String action, Bundle params) {
		 Session session = Session.getActiveSession();
		 
		 if (session != null && session.isOpened()) {
			    WebDialog dialog = (new WebDialog.Builder(this, Session.getActiveSession(), action, params)).setOnCompleteListener(new OnCompleteListener() {

		            @Override
		            public void onComplete(Bundle values, FacebookException error) {
		                // Runs on every completion, including errors and cancellation.
		                onInvite();
		                
		                // A cancel exception gets the same treatment as success. The non-empty
		                // check below still requires returned values before anything is sent.
		                if(error == null || error instanceof FacebookOperationCanceledException) {
		                
			                if (values != null && !values.isEmpty()) {
			                	
			                	Toast toast = Toast.makeText(getApplicationContext(), "Zaproszenia wysłane!", Toast.LENGTH_SHORT);
			                	toast.show();
			                	
			                	// every key except "request" is one invited user: to[0], to[1], ...
			                	int userNum = values.keySet().size()-1;
			                	
			                	List<String> list = new ArrayList<String>();
			                	
			                	for(int i=0; i < userNum; i++) {
			                		// %1$d formats the index as a plain decimal, producing keys
			                		// such as "to[0]".
			                		String val = values.getString("to["+ String.format("%1$d", i) + "]");
			                		list.add(val);
			                	}
			                	
			                	// This map shadows the outer `params` Bundle. It is the request
			                	// body for the server, not the dialog's parameters.
			                	Map<String, Object> params = new HashMap<String, Object>();
			                	params.put("request_id", values.getString("request"));
			                	params.put("users_id", SessionObject.user_id);
			                	
			                	params.put("fb_id", new JSONArray(list));
			                	
			                	// The reply comes back through the delegate methods of this
			                	// activity.
			                	arFacebook = new ApiReference(ActivityClass.this);
								arFacebook.encryptedPostConnectionWithUrlAndObject("http://studyhub.example/api/addFbRequest", params, SessionObject.user_id);
			                	
			                }
		                }
		            }

		       }).build();
			    
			    // Here the fullscreen flag is set before show(), on the window of the built
			    // dialog.
			    Window dialog_window = dialog.getWindow();
		        dialog_window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					  @Override
					  public void onCancel(DialogInterface dialog) {
						  onInvite();
						  return;
					  }
				});
			    
			    dialog.show();
		    } else {
	        	
		        // This is the same login path as in showFeedDialog. The callback reads the
		        // `action` field set by inviteFriends to reopen this dialog.
		        Session newSession = new Session(this);
		        Session.setActiveSession(newSession);
		        Session.OpenRequest request = new Session.OpenRequest(this).setCallback(statusCallback);
	            ArrayList<String> permissions = new ArrayList<String>();
	            permissions.add("email");
	            permissions.add("user_birthday");
	            permissions.add("user_education_history");
	            permissions.add("user_location");
	            
		        request.setPermissions(permissions);
		        newSession.openForRead(request);
		    }
		 
			
	    }

	@Override
	public void onJsonError(ApiReference ar, String json, String error) {
		// Error and array replies only hide the loader. The subscription dialog stays on its
		// current step, so the user can try again.
		if(subLoader != null && subLoader.isShown()) {
			subLoader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONArray response) {
		if(subLoader != null && subLoader.isShown()) {
			subLoader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onJsonReturn(ApiReference ar, JSONObject response) {
		// The reply is routed by object identity against the latest phone and PIN requests.
		if(ar == arSubPhone) {
			if(subLoader != null && subLoader.isShown()) {
				subLoader.setVisibility(View.GONE);
			}
			
			try {
				// The server's "error" field is compared as the string "false". A missing key
				// throws JSONException, which is only printed, so the dialog stays on step one.
				if(response.getString("error").equals("false")) {
					// Moves to step two: clears the field, relabels the dialog, and sets the flag
					// so that the next tap on send calls sendPin.
					subEdit.setText("");
					subLabel.setText("Podaj kod otrzymany w wiadomości");
					subSend.setText("Aktywuj");
					isNumberOK = true;
				} else {
					Toast.makeText(ActivityClass.this, "Numer telefonu jest nieprawidłowy albo chwilowa przerwa, spróbuj później.", Toast.LENGTH_SHORT).show();	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(ar == arSubPin) {
			try {
				if(subLoader != null && subLoader.isShown()) {
					subLoader.setVisibility(View.GONE);
				}
				if(response.getString("error").equals("false")) {
					// Dismissing, rather than cancelling, keeps the cancel listener from also
					// calling onSubAction.
					if(dialogSub != null && dialogSub.isShowing()) {
						dialogSub.dismiss();
					}
					onSubAction();
				} else {
					Toast.makeText(ActivityClass.this, "Podany kod jest niepdawidłowy", Toast.LENGTH_SHORT).show();	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onApiError(ApiReference ar) {
		// A transport failure also just hides the loader, which leaves the dialog usable for a
		// retry.
		if(subLoader != null && subLoader.isShown()) {
			subLoader.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requires showSub to have run, since subLoader is used without a null check. The loader stays
	 * visible until one of the delegate callbacks hides it.
	 */
	public void sendPhone(String phone) {
		subLoader.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("phone", phone);
		params.put("id", SessionObject.user_id);
		
		arSubPhone = new ApiReference(ActivityClass.this);
		arSubPhone.encryptedPostConnectionWithUrl("http://studyhub.example/api/mtphone", params, SessionObject.user_id);
    }
	

	/**
	 * This is the second step. It is reached only after onJsonReturn sets isNumberOK, and it
	 * shares sendPhone's precondition on subLoader.
	 */
	public void sendPin(String pin) {
		subLoader.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("pin", pin);
		params.put("id", SessionObject.user_id);
		
		arSubPin = new ApiReference(ActivityClass.this);
		arSubPin.encryptedPostConnectionWithUrl("http://studyhub.example/api/mtpin", params, SessionObject.user_id);
    }
}
