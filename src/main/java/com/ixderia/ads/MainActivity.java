/*
 * Full-screen demo screen for game id 1 that starts the popup ad download when created and offers
 * one button for the ad wall and one for the popup.
 */
package com.ixderia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixderia.bubble.R;

public class MainActivity extends Activity {
	
	private final String GAMEID = "1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Started at creation so the ad list can be ready before the popup button is pressed;
		// until then that press shows nothing.
		IxdeRiaAD.initAdPopup(this, GAMEID);
		
		Button adwallButton = (Button)findViewById(R.id.adwall);
		adwallButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				IxdeRiaAD.showAdWall(MainActivity.this, GAMEID);
			}
			
		});
		
		Button popupButton = (Button)findViewById(R.id.popup);
		popupButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				IxdeRiaAD.showAdPopup();
			}
			
		});
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
}
