/*
 * Screen whose image opens a details URI for this package through an EDIT intent. A toast appears
 * when the screen opens, and pressing back finishes it and ends the whole process.
 */
package com.weltalia.madahi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class back extends Activity {
	ImageView like;
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.back);
	        like = (ImageView) findViewById(R.id.like);
	        like.setOnClickListener(new View.OnClickListener() {

	        	@Override
	        	public void onClick(View v) {
	        	  String url = "bazaar://details?id=com.weltalia.madahi";
	        	    // The URI goes in as the intent data; if no activity handles this action,
	        	    // startActivity throws.
	        	    Intent j = new Intent("android.intent.action.EDIT");
	        	    j.setData(Uri.parse(url));
	        	    startActivity(j);
	        	}

	        	});
	        Toast.makeText(this, " \u0628\u0631\u0627\u064a \u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u06a9\u0645\u0647 \u0628\u0631\u06af\u0634\u062a \u0631\u0627 \u0628\u0632\u0646\u064a\u062f ", 200).show();
	        
	 }

		
	@Override 
	 public void onBackPressed() {
	        
	       finish();
	       // System.exit stops the whole app process, not just this screen.
	       System.exit(0);
	        
	    }
	

}
