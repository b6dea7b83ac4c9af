/*
 * Numeric code entry over a picture grid, in two modes. With verify_password set, grid taps build
 * verifyInput and onDeselected checks it against PasswordStore or, when TIME_PASSCODE is on, a
 * time passcode, then onPasswordVerified decides where to go. Otherwise handleInput runs a state
 * machine from NONE through NeedToInput and NeedToConfirm to Over, and the positive button saves
 * the confirmed firstInput. A row of ColorDotView children in dotContainer, one per digit, shows
 * progress through updateDots.
 */
package com.calnozo.locker.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ColorDotView;
import com.calnozo.locker.ui.LockGridPictureView;
import com.calnozo.locker.ui.PageListener;
import com.calnozo.locker.ui.ZTBottomBtns;

public class LockGPicturePasswordActivity extends BlurWallpaperActivity
                                             implements View.OnClickListener, PageListener {
     private View cancelButton;
     LinearLayout dotContainer;
     private int inputColor;
     TextView hintText;
     private PasswordStore lockPreference;
     private LockGridPictureView lockPictureLayout;
     private View positiveButton;
     /**
      * Both the number of dots built in onCreate and the length a complete entry must reach.
      */
     private int passwordDigit;
     /**
      * Code typed on the first pass; once confirmed it is the code that the positive button saves.
      */
     private String firstInput = "";
     String confirmInput = "";
     private Handler handler = new Handler();
     /**
      * The true default is replaced in onCreate by the TIME_PASSCODE preference, which defaults to
      * false.
      */
     private boolean verifyMode, appVerifyMode, closeAfterUnlock, timePasscode=true;
     /**
      * Filled only in verify mode; the two set-up entries stay in firstInput and confirmInput.
      */
     String verifyInput = "";
     private InputState state = InputState.NONE;
     /**
      * True after a digit and false after a backspace; updateDots pulses the newest filled dot
      * only when it is true.
      */
     private boolean digitEntered;
     private boolean changePasswordDigit;
     private boolean showTitle;
     private int verifyType;

     @Override
     protected void onCreate(Bundle bundle) {
          super.onCreate(bundle);
          setContentView(R.layout.lock_num_activity);
       Intent intent = getIntent();
       setTranslucentStatusBar(true);
       // The digit count comes from preferences. When the digit count is being changed, the
       // pending value in lockerSettings wins and is only persisted on OK.
       passwordDigit = configStore.getInt("UNLOCK_PASSWORD_DIGIT");
       if (intent != null) {
           verifyMode = intent.getBooleanExtra("verify_password", false);
           appVerifyMode = intent.getBooleanExtra("app_verify_password",
                   false);
           closeAfterUnlock = intent.getBooleanExtra("CLOSE_DIYLOCKER",
                   false);
           changePasswordDigit = intent.getBooleanExtra(
                   "CHANGE_PASSWORD_DIGIT", false);
           showTitle = intent.getBooleanExtra("PASSWORD_SET_TITLE", false);
           verifyType = intent.getIntExtra("VERIFY_TYPE", 1);
       }
       if (changePasswordDigit) {
           passwordDigit = lockerSettings.digitCount;
       }

       lockPreference = new PasswordStore(getApplicationContext());
       timePasscode=prefs.getBoolean("TIME_PASSCODE", false);
       inputColor = getApplicationContext().getResources().getColor(
               R.color.white);
       dotContainer = (LinearLayout) findViewById(R.id.pwd_dot_container);
       int dotIndex = 0;
       // One dot per digit, added in order, so updateDots can reach dot j through getChildAt(j).
       for (int i = 0; i < passwordDigit; i++) {
    	   ColorDotView colorDotView = new ColorDotView(this);
           dotContainer.addView(colorDotView, dotIndex);
           dotIndex++;
       }

       lockPictureLayout = (LockGridPictureView) findViewById(R.id.lock_picture_layout);
       lockPictureLayout.setOnPictureListener(this);
       lockPictureLayout.setPasswordDigit(passwordDigit);
       ZTBottomBtns btns=(ZTBottomBtns) findViewById(R.id.ztbottombar);
       btns.setPositiveBtnClickListener(this);
       btns.setCancelBtnClickListener(this);
       positiveButton=btns.getPositiviBtn();
       cancelButton=btns.getCancelBtn();
       hintText = (TextView) findViewById(R.id.hint_text_onlock);
       // In verify mode both buttons are hidden, so only a correct code ends the screen.
       if (verifyMode) {
          positiveButton.setVisibility(View.GONE);
          cancelButton.setVisibility(View.GONE);
       }else if (showTitle) {
          setTitle(R.string.title_set_password);
      	}
       
       // The grid font color set in the style editor colors the dots and the grid.
       inputColor = lockerSettings.gridFontColor;
       lockPictureLayout.setupStyle(1.0f, prefs.getFloat("GRID_PICTURE_SCALE", 1.0f), inputColor, true);
       // -1 stands for no key, so this only leaves NONE, hides the positive button and sets the
       // first hint.
       handleInput(-1);
       updateDots(0);
  }

	  @Override
	  protected void setupToolbar() {
	       
	  }

     
	  /**
	   * Dots before dotIndex are filled and the rest emptied, each repainted in inputColor. For
	   * example, with 4 digits and dotIndex 2, dots 0 and 1 are filled, dot 1 pulses if a digit
	   * was just entered, and dots 2 and 3 are empty.
	   */
	  final void updateDots(int dotIndex) {
        
        for (int j = 0; j < passwordDigit; j++) {
        	ColorDotView colorDotView = (ColorDotView) dotContainer.getChildAt(j);
        	colorDotView.setFontColor(inputColor);
            if (j < dotIndex) {
            	 if (j == dotIndex - 1 && digitEntered) {
            		 colorDotView.pulse();
            	 }

            	 colorDotView.setmHasPut(true);
             }else{
            	 colorDotView.setmHasPut(false);
             }

     }
   }


     /**
      * Key codes shared by all states: 12 drops the last character, 10 clears the entry, and any
      * other value is appended as its decimal text. With 4 digits, keys 1, 2, 3, 4 give firstInput
      * "1234" and move to NeedToConfirm; the same four keys then fill confirmInput and, as the two
      * match, reach Over.
      */
     private void handleInput(final int i) {
          // In NONE the key itself is never recorded; -1 hides the positive button and any other
          // key shows cancel.
          if (this.state == InputState.NONE) {
              if (i == -1) {
                  this.positiveButton.setVisibility(View.GONE);
              } else {
                  this.cancelButton.setVisibility(View.VISIBLE);
              }
              // The move to NeedToInput happens only when no first entry is held.
              if (TextUtils.isEmpty(this.firstInput)) {
                   this.state = InputState.NeedToInput;
                   if (verifyMode) {
                   hintText.setText(R.string.input_old_password);
               }else {
                   hintText.setText(R.string.input_password);
               }
                   
              }
          } else if (this.state == InputState.NeedToInput) {
              if (i != -1) {
                  if (i == 12) { // when i =12
                	  digitEntered = false;
                      if (this.firstInput.length() > 0) {
                          this.firstInput = this.firstInput.substring(0, this.firstInput.length() - 1);
                      } else {
                          this.firstInput = "";
                      }
                  } else if (i == 10) {    // when i = 10
                      this.firstInput = "";
                  } else {  // all shown  digits
                      digitEntered = true;
                      this.firstInput += i;
                  }
              }
              updateDots(this.firstInput.length());
              // A full entry switches to confirming at once and hides cancel, while
              // ConfirmStepTask runs after 250 ms.
              if (this.firstInput.length() == passwordDigit) {
                  this.cancelButton.setVisibility(View.INVISIBLE);
                  this.state = InputState.NeedToConfirm;
                  hintText.setText(R.string.input_again);
                  this.handler.postDelayed(new ConfirmStepTask(this), 250);
              } else {
                  updateDots(this.firstInput.length());
              }
          } else if (this.state == InputState.NeedToConfirm) {
              if (i != -1) {
                  if (i == 12) {    // when i =12
                	  digitEntered = false;
                      if (this.confirmInput.length() > 0) {
                          this.confirmInput = this.confirmInput.substring(0, this.confirmInput.length() - 1);
                      } else {
                          this.confirmInput = "";
                      }
                  } else if (i == 10) {    // when i = 10
                      this.confirmInput = "";
                  } else {   // all shown  digits
                      digitEntered = true;
                      this.confirmInput += i;
                  }
              }
              // Compared only at full length; a mismatch posts MismatchResetTask after 250 ms and
              // leaves the state as it is.
              if (this.confirmInput.length() == passwordDigit) {
                  if (this.firstInput.equals(this.confirmInput)) {
                      this.state = InputState.Over;
                      this.cancelButton.setVisibility(View.VISIBLE);
                      this.positiveButton.setVisibility(View.VISIBLE);
                      hintText.setText(R.string.pwd_confirm);

                      updateDots(passwordDigit);
                  } else {
                      this.handler.postDelayed(new MismatchResetTask(this), 250);
                     
                  }
              } else {
                  this.cancelButton.setVisibility(View.VISIBLE);

                  updateDots(this.confirmInput.length());
              }
          } else if (this.state == InputState.Over) {
                      positiveButton.setVisibility(View.GONE);
                      cancelButton.setVisibility(View.VISIBLE);
                      firstInput = "";
                      confirmInput = "";
                      state = InputState.NeedToInput;
                      hintText.setText(R.string.repeat_password);
                      updateDots(0);
                     
          }
     }

     @Override
     public void onClick(final View view) {
          switch (view.getId()) {
               default:
                    return;
               // Cancel returns to NONE and reruns handleInput(-1), which lands in NeedToInput
               // with the positive button hidden.
               case R.id.bottom_btn_cancel:
                    this.firstInput = "";
                   confirmInput = "";
                    this.state = InputState.NONE;
                    updateDots(0);
                    handleInput(-1);
                    return;
               case R.id.bottom_btn_positive:
                    // firstInput is the confirmed code. An empty one still goes into
                    // lockerSettings but is not saved to the store, and the result is OK
                    // either way.
                    lockerSettings.setPassword(this.firstInput);
                    if (!TextUtils.isEmpty(lockerSettings.getPassword())) {
                    lockPreference.savePassword(lockerSettings.getPassword());
                    }
                    // The new digit count is persisted only when this screen was opened to change
                    // it, and only on OK.
                    if (changePasswordDigit) {
                        configStore.putInt("UNLOCK_PASSWORD_DIGIT", lockerSettings.digitCount);
                    }
					// The toast appears only when the screen was opened with the set-password
					// title.
					if (showTitle) {
						ToastUtils.showToastResId(this, R.string.password_set);
					}
					setResult(Activity.RESULT_OK, getIntent());
                    finish();
                    return;
          }
     }

     @Override
     public void onSelected(int index) {
          // Verify mode reuses the 12 and 10 key codes on verifyInput but skips the state machine;
          // matching waits for onDeselected.
          if (verifyMode) {
              if (index != -1) {
                  if (index == 12) {
                     digitEntered = false;
                      if (this.verifyInput.length() > 0) {
                          this.verifyInput = this.verifyInput.substring(0, this.verifyInput.length() - 1);
                      } else {
                          this.verifyInput = "";
                      }
                  } else if (index == 10) {    // when i = 10
                      this.verifyInput = "";
                  } else {   // all shown  digits
                     digitEntered = true;
                     this.verifyInput += index;
                  }
              }
              updateDots(this.verifyInput.length());
          } else {
              handleInput(index);
          }
     }

     // Checks the entered code once all digits are in; too many digits start over.
     @Override
     public void onDeselected(int index) {
    	 // Outside verify mode verifyInput stays empty, so with a digit count above zero nothing
    	 // here fires.
    	 if(this.verifyInput.length()==passwordDigit){
    	          // The time passcode is tried only when TIME_PASSCODE is on and the stored code
    	          // did not match.
    	          if(lockPreference.verify(this.verifyInput) || (timePasscode ? AppUtils.checkTimePasscode(this, this.verifyInput):false)) {
    	        		  onPasswordVerified();
    		          }else {
    					// A wrong full entry posts WrongPasswordResetTask after 250 ms.
    					handler.postDelayed(new WrongPasswordResetTask(this), 250);
    				}
    	                  
    	      } else if (this.verifyInput.length() > passwordDigit) {
    	          this.verifyInput = "";
    	          updateDots(0);
    	      }
	}

     /**
      * The branch order matters. A direct-unlock style finishes at once. App verification chains
      * to the style's own screen as request 1, or relaunches this intent if there is none. The
      * close flag comes next, and otherwise openActionScreen runs with the VERIFY_TYPE extra, which
      * defaults to 1.
      */
     private void onPasswordVerified() {
         if (UnlockStyleUtils.isNoneStyle(lockerSettings.unlockStyle)) {
        	 setResult(Activity.RESULT_OK);
             finish();
         } else if (appVerifyMode) {
             Intent verifyIntent = UnlockStyleUtils.getStyleIntent(
            		 LockGPicturePasswordActivity.this, lockerSettings.unlockStyle);
             if (verifyIntent != null) {
            	 startActivityForResult(verifyIntent, 1);
             } else {
            	 startActivityForResult(getIntent(), 1);
             }
         } else if (closeAfterUnlock) {
        	 setResult(Activity.RESULT_OK, getIntent());
        	 finish();
         } else {
             openActionScreen(verifyType);
             finish();
         }
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode,
             Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Every request code is handled alike: an OK from the chained screen is passed up as OK,
         // and anything else finishes without setting a result here.
         if (resultCode == Activity.RESULT_OK) {
        	 setResult(Activity.RESULT_OK);
             finish();
         } else {
             finish();
         }
     }
  
}
