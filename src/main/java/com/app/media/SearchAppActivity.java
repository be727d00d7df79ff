/*
 * Screen that takes a search term, lets the user pick one entry of FirstActivity.lanzou in a
 * single-choice dialog, and then runs a two-step network search against it. When the keyboard's
 * search action fires with non-empty text, the dialog lists each entry's title. Confirming loads
 * that entry's url and sends a GET. The GET reply is rewritten and fed, with the search text, into
 * a POST whose result goes to SearchAppSuccessCallback. Every literal passes through stringDecrypt
 * or decryptString first, and FirstActivity.lanzou must be filled before a search starts.
 */
package com.app.media;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivitySearchAppBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAppActivity extends BaseActivity<ActivitySearchAppBinding> {
	
	HashMap<String, Object> map = new HashMap<>();
	public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Address of the entry picked in the dialog. It is set in the positive-button handler and read
	 * again inside the GET callback to build the POST address.
	 */
	public String url;

	@Override
	public void initActivity(Bundle bundle) {
		
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.fitsSystemWindows(true);
		immersionBar.statusBarColor(R.color.black);
		immersionBar.transparentNavigationBar();
		immersionBar.statusBarDarkFont(false);
		// Dark navigation icons are used unless uiMode equals exactly night-yes plus normal type,
		// so a night uiMode with any other type bits still gets dark icons.
		immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
		immersionBar.init();
		
		binding.back.setOnClickListener(view -> onBackPressed());
		
		// The first card gets radius 18 on two corners and 0 on the other two; the second card
		// gets 24 on all four.
		util.AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
		util.AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
		
		initData();
	}
	
	
	private void initData() {
		
		// Returning true consumes the search action even when the text is empty, so the IME's
		// default handling does not run; other actions return false and keep it.
		binding.searchText.setOnEditorActionListener((view,actionId,event)-> {

						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						
							if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {

								InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("",91));
								// The keyboard is only hidden when the input method manager
								// reports itself active.
								if (inputMethodManager.isActive()) {
									inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
								}
                            	// Titles are copied in list order, so dialog row i maps back to
                            	// FirstActivity.lanzou index i in the button handler.
                            	String[] titles = new String[FirstActivity.lanzou.size()];
                            	for(int i = 0; i < FirstActivity.lanzou.size(); i++) {
		        			    titles[i] = String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("",91)));
                            	}
                            	AlertDialog alert = new MaterialAlertDialogBuilder(this.context).setPositiveButton(stringDecrypt("",91), (dialog, which)-> {
				                        // setSingleChoiceItems preselects row 0, so a row is
				                        // normally checked; INVALID_POSITION skips the request
				                        // entirely.
				                        int checkedItemPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
				                        if (checkedItemPosition != ListView.INVALID_POSITION) {
				                        	url = String.valueOf(FirstActivity.lanzou.get(checkedItemPosition).get(stringDecrypt("",91)));
				                        	// The loading indicator is shown before the GET is
				                        	// queued.
				                        	util.AppUtils.showLoading(context);
						
											http.HttpRequest request = new http.HttpRequest();
											request.url = url;
											// The GET carries the WebView default user agent plus
											// one fixed parameter.
											request.addParam(stringDecrypt("",91), WebSettings.getDefaultUserAgent(context));
											request.addParam(stringDecrypt("",91), stringDecrypt("",91));
											request.enqueue(new util.RequestCallback(1){
						        				@Override
						        				public void onSuccess(int code, Object body) {
						        					String response = (String) body;
						        					try{
						        						// The response is rewritten once here, and the POST
						        						// header below applies a second replacement on top
						        						// of this result.
						        						response = util.AppUtils.replace(response,decryptString(""),decryptString(""));
															http.HttpPostRequest postRequest = new http.HttpPostRequest();
													// The POST address is a fixed prefix, then the
													// picked url with one substring replaced, then a
													// fixed suffix.
													postRequest.url = decryptString("")+util.AppUtils.replace(url,decryptString(""),decryptString(""))+decryptString("");
													postRequest.addHeader(decryptString(""), util.AppUtils.replace(response,decryptString(""),decryptString("")));
													// The search text is read again at callback time, so
													// edits made after confirming the dialog change what
													// is sent.
													postRequest.addHeader(decryptString(""), String.valueOf(binding.searchText.getText()));
													postRequest.addParam(decryptString(""), decryptString(""));
													postRequest.addParam(decryptString(""), decryptString(""));
													postRequest.addParam(decryptString(""), WebSettings.getDefaultUserAgent(context));
													postRequest.addParam(decryptString(""), decryptString(""));
													postRequest.addParam(decryptString(""), decryptString(""));
													postRequest.addParam(decryptString(""), decryptString(""));
													// AppSearch carries this activity and the query text
													// to the success callback.
													postRequest.enqueue(new SearchAppSuccessCallback(new AppSearch(SearchAppActivity.this, String.valueOf(binding.searchText.getText()))));
						        					} catch(Exception e){
						        						e.printStackTrace();
						        					}
						        				}

						        				// Each pair of characters becomes one byte, with its
						        				// high and low nibbles taken from the positions of
						        				// the two characters in the alphabet string. The
						        				// first byte is XORed with 0x5a. Each later byte is
						        				// XORed with key 102 and the already converted
						        				// previous byte, so a change in one byte alters
						        				// every byte after it. An odd trailing character is
						        				// ignored, and any failure is printed and yields an
						        				// empty string.
						        				public static String decryptString(String a){
						        			        try{
						        			            int bl = a.length()/2;
						        			            char[] bo = a.toCharArray();
						        			            byte[] b2 = new byte[bl];
						        			            for (int i=0; i<bl; i++) {
						        			                int k = i*2;
						        			                int v = ((("".indexOf(bo[k]))<<4) | "".indexOf(bo[k+1]));
						        			                b2[i] = (byte) v;
						        			            }
						        			            byte key = (byte) 102;
						        			            b2[0] = (byte) (b2[0] ^ 0x5a);
						        			            for (int i=1; i<bl; i++) {
						        			                b2[i] = (byte) (b2[i] ^ key ^ b2[i-1]);
						        			            }
						        			            return new String(b2,"");
						        			        }catch (Exception e){
						        			            e.printStackTrace();
						        			            return "";
						        			        }
						        			    }
						        				
						        				@Override
						        				public void onFinish() {
						
						        				}
						        			});
				                        }
				                }).setNegativeButton(stringDecrypt("",91), null)
				                .setSingleChoiceItems(titles, 0, null).create();
				                alert.setTitle(stringDecrypt("",91));
				                alert.show();
				                // After show, the window is widened to 90% of the screen using
				                // integer math: 1080 px gives 1080/10*9 = 972, and 1085 px also
				                // gives 972 because the division drops the remainder first.
				                WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
				                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
				                alert.getWindow().setAttributes(layoutParams);
				                alert.getWindow().setWindowAnimations(R.style.DialogAnim);
							}
							return true;
						}
						return false;
                    });
	}

	/**
	 * Uses the same pair-to-byte scheme as decryptString, but the first byte is XORed with 0x13
	 * and the key is 'k' XOR b. Every call in this class passes b = 91.
	 */
	public static String stringDecrypt(String a,int b){
        try{
            int bl = a.length()/2;
            char[] bo = a.toCharArray();
            byte[] b2 = new byte[bl];
            for (int i=0; i<bl; i++) {
                int k = i*2;
                int v = ((("".indexOf(bo[k]))<<4) | "".indexOf(bo[k+1]));
                b2[i] = (byte) v;
            }
            byte key = (byte) ('k'^b);
            b2[0] = (byte) (b2[0] ^ 0x13);
            for (int i=1; i<bl; i++) {
                b2[i] = (byte) (b2[i] ^ key ^ b2[i-1]);
            }
            return new String(b2,"");
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
