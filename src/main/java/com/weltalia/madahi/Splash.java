/*
 * Shows a splash screen where a background thread fills the progress bar while folders under
 * external storage are created. After delayMillis, a main-thread callback closes the splash and
 * opens list1 with an int extra. Both timers start in onCreate and run independently of each
 * other. Dialog id 0 is an alert whose only button exits the app.
 */
package com.weltalia.madahi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.File;

public class Splash extends Activity 
{
    ProgressBar prog;
    /**
     * Set by onCreate before myThread starts, which reads it as its loop bound.
     */
    int delayMillis=0;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      
        setContentView(R.layout.main);
        prog = (ProgressBar) findViewById(R.id.progressBar);
        prog.setVisibility(View.VISIBLE);
        // The list screen opens this many milliseconds later; myThread reads it as its loop bound.
        delayMillis=2000;
        // prog must be assigned before this, because myThread dereferences it on every step.
        Thread progressThread = new Thread(myThread);
        progressThread.start();
        
    	// The folders are created one level at a time, parent first, because File.mkdir makes only
    	// the last folder and fails when its parent is missing; the results are ignored.
    	File androidDir=new File(Environment.getExternalStorageDirectory()+"/Android");
  
        if(!androidDir.exists()){
        	androidDir.mkdir();
        }
    	File dataDir=new File(Environment.getExternalStorageDirectory()+"/Android/data");
 
          if(!dataDir.exists()){
        	dataDir.mkdir();
          }
    	File appDir=new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi");
          if(!appDir.exists()){
          appDir.mkdir();
        }
        File wmaDir=new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma");
        if(!wmaDir.exists()){
        wmaDir.mkdir();
      }

        
        // A Handler built here posts to the main thread, so run happens on the UI thread after
        // delayMillis, whether or not the progress loop has finished.
        new Handler().postDelayed(new Runnable() {
        	 
            @Override
            public void run() {
                 Intent runlist=new Intent(Splash.this,list1.class);
         	    Bundle b=new Bundle();
         	    b.putInt("clicked1", 31);
         	    runlist.putExtras(b);
         	    // Finishing first keeps the splash out of the back stack, so pressing back from
         	    // the list does not return here.
         	    Splash.this.finish();
                startActivity(runlist);
            }
        }, delayMillis);
        
       

    }

    
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	
    	Dialog dialog = null;
  
    	// Only id 0 builds a dialog here; every other id falls through to the framework default.
    	if(id==0){
    		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
           
    		builder1.setTitle("\u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647");
            // The dialog is not cancelable, so back cannot dismiss it; the button below, which
            // ends the process, is the only way out.
            builder1.setCancelable(false);
            builder1.setMessage("\u0644\u0637\u0641\u0622 \u0646\u0633\u062e\u0647 \u0627\u0635\u0644\u064a \u0631\u0627 \u0627\u0632 \u0628\u0627\u0632\u0627\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u0643\u0646\u064a\u062f");
                        
            builder1.setIcon(R.drawable.ic);

            builder1.setNegativeButton("\u062e\u0631\u0648\u062c", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which){
                	finish();
                	System.exit(0);
                    
                }
            });
		
			dialog = builder1.create();
            		
    		
    	}
    	else{
    		dialog = super.onCreateDialog(id);
    	}
    	return dialog;
    }
	private Runnable myThread = new Runnable(){
		public void run(){
			// One step a millisecond, so the bar fills over delayMillis. Any failure in setProgress
			// is ignored, so the loop always reaches delayMillis.
			for(int sec=1;sec<=delayMillis;sec++){
				try{
					prog.setProgress(sec);
					Thread.sleep(1);
					
				}
				catch(Throwable t){
					
				}
			}

		}
	};

 
 
}
