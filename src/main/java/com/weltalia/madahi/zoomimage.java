/*
 * Shows one item as a zoomable image with a caption and an audio track, and lets the user play,
 * seek, share, re-download the track, set it as the ringtone, or change the caption font. The
 * launching intent picks the image, caption and audio by name, and clicked2 picks the audio
 * source: at 6 or below it is a bundled raw resource, above 6 it is a file under external storage
 * that DownloadFileFromURL fetches and resumes with HTTP Range requests. The download task, its
 * progress dialog (id 1) and onPostExecute share the int flags downloadshode, breakdown, enddown
 * and kamele; onPostExecute reloads the shared player mp from the file. The font choice is stored
 * in a small text file and applied by restarting through Splash.
 */
package com.weltalia.madahi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class zoomimage extends Activity {

ImageButton down,stop,start,pause,share1;
TextView downtxt,zoomtxt;
Drawable drawable;
protected GestureImageView view;
String imageselect,textselect,mp3select;
MediaPlayer mp;
/**
 * mp3 is the raw resource id of a bundled track. The stop button sets tekrarmp3 to 1 so the next
 * start builds a new player. clicked2 chooses the audio source for every button.
 */
int mp3,tekrarmp3=0,clicked2;
private final Handler handler = new Handler();
private ProgressDialog pDialog;
private SeekBar seekBar;
ImageButton zang;
Uri mp3Uri;
ProgressDialog dialog;
File filename;
String inputpath;
Dialog font;
Button changefont;
Button fontOk,fontback,downno,downyes;
Spinner spinnerfont,spinnerSize;
Dialog newdownload;
TextView fontTxt;
/**
 * FontName 1 to 3 picks a typeface asset and 0 keeps the default; spinnerfont1 is the spinner
 * position plus one, so it uses the same 1 to 3 range when saved.
 */
int FontSize=20,FontName=0,spinnerfont1=0;
/**
 * Saved as is when no size is picked; "0" is read back as FontSize 0, which onCreate turns into
 * 18.
 */
String spinnerSize1="0";
String[] fontsizes,fontnames;
Typeface face;
String strfont;
/**
 * Download flags: downloadshode 1 means use the file on disk, breakdown 1 means the user pressed
 * the dialog's stop button, enddown 1 means the transfer ended, kamele 1 means the file was found
 * complete, and connectast 1 means a network was connected at creation.
 */
int downloadshode=0,breakdown=0,enddown=0,connectast=0,kamele=0;


/**
 * Builds the whole screen in order: reads the extras, loads the saved font, builds the font
 * dialog, shows the image and caption, checks the network, prepares or downloads the audio, then
 * wires the buttons and the re-download dialog.
 */
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
	setContentView(R.layout.zoomimage);
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    this.setFinishOnTouchOutside(false);
	}
	
// The launching intent must carry these four extras; textselect is compared later, so the caption
// must be present.
Bundle extras = getIntent().getExtras(); 
		imageselect = extras.getString("imageselect");
		textselect = extras.getString("textselect");
		mp3select = extras.getString("mp3select");
		clicked2 = extras.getInt("clicked2");
zoomtxt = (TextView) findViewById(R.id.zoomtxt);
	mp =new MediaPlayer();
	
    fontsizes=new String[]{"18","22","26","30","34","38"};
    fontnames=new String[]{"نازنين","نسيم","سينا"};
    
	// A missing settings file is first written with the default body, so the read below normally
	// finds a file.
	File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.weltalia.madahi/font.txt");
	if(!myFile.exists())
			generateNoteOnSDfont("font.txt",";0;0;");
		
	if(myFile.exists())
		{
		String path1="/sdcard/Android/data/com.weltalia.madahi/font.txt";
		try {
			strfont=readfont(this, path1);
		} catch (UnsupportedEncodingException e1) {
				}
		
		// font.txt holds ";<font>;<size>;"
		int shroh=0;
		// The loop has no bound of its own and ends at the first ';'. For ";2;26;" shroh becomes
		// 0, the next loop collects "2" and stops at index 2, and the last collects "26", giving
		// FontName 2 and FontSize 26.
		for (int i = shroh; i >-1; i++)
			{
			char c=strfont.charAt(i);
			if(c==';'){shroh=i;
			   break;}
			}
		
		String field="";
		for (int i = shroh+1; i >-1; i++)
		{
		char c=strfont.charAt(i);
		if(c!=';')
		{field=field+c;}
		if(c==';'){shroh=i;
		   break;}
		}
		// A body that does not follow the three-semicolon form makes charAt or parseInt throw
		// here; readfont itself falls back to ";0;0;" when the file can't be read.
		FontName=Integer.parseInt(field);
		
		field="";
		for (int i = shroh+1; i >-1; i++)
		{
		char c=strfont.charAt(i);
		if(c!=';')
		{field=field+c;}
		if(c==';')
		   break;
		}
        FontSize=Integer.parseInt(field);
        
		}
	// A stored size of 0 comes from the default body or from saving before a size was chosen.
	if(FontSize==0) FontSize=18;
	// Index 0 and index 1 both give this typeface.
	face = Typeface.createFromAsset(getAssets(),"font/bnazanin.TTF");
	if(FontName==1)	face = Typeface.createFromAsset(getAssets(),"font/bnazanin.TTF");
	if(FontName==2)	face = Typeface.createFromAsset(getAssets(),"font/nasim.TTF");
	if(FontName==3)	face = Typeface.createFromAsset(getAssets(),"font/sina.TTF");

	// The font dialog is built once here and shown by the changefont button; its spinners are
	// filled by addfont.
	font =new Dialog(this);
	font.setContentView(R.layout.font);
	fontOk=(Button)font.findViewById(R.id.fontOk);
	fontback=(Button)font.findViewById(R.id.fontback);
	spinnerfont= (Spinner) font.findViewById(R.id.spinnerfont);
	spinnerSize= (Spinner) font.findViewById(R.id.spinnerSize);
	fontTxt=(TextView)font.findViewById(R.id.fontTxt);
	
	fontOk.setTypeface(face);
	fontback.setTypeface(face);
	fontTxt.setTypeface(face);
		
	fontOk.setText("تغيير فونت");
	fontback.setText("برگشت");
	fontTxt.setText("لطفآ نوع فونت و سايز آن را انتخاب کنيد");
	
	font.setTitle("تغيير فونت");
	font.setCancelable(true);

	// addfont's background step is empty, so the adapters are set in onPostExecute on the UI
	// thread.
	new addfont().execute("");
	spinnerfont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
	// Position is 0-based, so position 1 saves font 2, which onCreate maps to the nasim asset.
	spinnerfont1=arg2+1;}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
	});
	spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    spinnerSize1=fontsizes[position];
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {
	    }});
    
    
	fontOk.setOnClickListener(new View.OnClickListener() 
	{			
		public void onClick(View v) 
		{ font.cancel();
		  // Writes the same ";font;size;" form that onCreate parses, then ends playback and this
		  // activity and starts Splash so the new font applies.
		  generateNoteOnSDfont("font.txt",";"+spinnerfont1+";"+spinnerSize1+";");
		  Toast.makeText(zoomimage.this, "فونت موردنظر انتخاب شد", Toast.LENGTH_SHORT).show();
		  mp.stop(); 
		Intent runsplash = new Intent(zoomimage.this, Splash.class);
		Bundle bundle = new Bundle();
		runsplash.putExtras(bundle);
		finish();
		startActivity(runsplash);
		
		}});
	
	fontback.setOnClickListener(new View.OnClickListener() 
	{			
		public void onClick(View v) 
		{ font.cancel();
		 
		
		}});
	
	// The image is looked up by name among raw resources; an unknown name gives id 0, getDrawable
	// throws, and the bundled "ic" drawable is shown.
	try {drawable =getResources().getDrawable(getResources().getIdentifier(imageselect, "raw", getPackageName()));
	} catch(Exception e) {drawable =getResources().getDrawable(getResources().getIdentifier("ic", "drawable",getPackageName())); }

// The zoomable view is made in code and added to the layout's container rather than inflated.
view=new GestureImageView(this);

	view.setImageDrawable(drawable);
	
	ViewGroup layout=(ViewGroup)findViewById(R.id.layout);
	layout.addView(view);
	 
zoomtxt.setTextSize(FontSize);
zoomtxt.setTypeface(face);
	zoomtxt.setText(textselect);
	 zang = (ImageButton)findViewById(R.id.zang);
	 share1 = (ImageButton)findViewById(R.id.share1);
	 // Sharing is hidden when the caption is empty.
	 if(textselect.compareTo("")==0)
	 share1.setVisibility(View.INVISIBLE);
	 share1.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{ 
			// A downloaded track is shared straight from its file; if the file is missing only a
			// toast is shown.
			if(clicked2>6)
			{
			String path3="/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
			File extStore = Environment .getExternalStorageDirectory();
			File myFile = new File(extStore.getAbsolutePath() +  path3);
		    if(myFile.exists())
		    	 {Toast.makeText(zoomimage.this, "در حال اشتراک گزاری", 20).show();
		    	 Uri songUri = Uri.fromFile(myFile);
				   Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				   intent.setType("*/*");
				   intent.putExtra(android.content.Intent.EXTRA_STREAM, songUri);
				   startActivity(Intent .createChooser(intent, "Share"));
				   }
		    if(!myFile.exists())
		          {Toast.makeText(zoomimage.this, "فايل موجود نيست", 20).show();}
			}
			// A bundled track is first copied from its raw resource to the same external path a
			// downloaded track uses, so it can be shared as a file URI.
			if(clicked2<=6)
			{
			// copy the bundled audio to external storage so it can be shared
	    	String path3=Environment .getExternalStorageDirectory() + "/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
			int res =zoomimage.this.getResources().getIdentifier(mp3select, "raw", zoomimage.this.getPackageName());
	    	InputStream in = zoomimage.this.getResources().openRawResource(res);
	    	FileOutputStream out = null;
			try {
				out = new FileOutputStream(path3);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			byte[] buff = new byte[1024];
			int read = 0;
			try {
				// Copies in 1024-byte chunks until read returns -1 at the end of the resource.
				while ((read = in.read(buff)) > 0) {
				    out.write(buff, 0, read);
				  }
			} catch (IOException e1) {e1.printStackTrace();
			}finally {
			    try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			    try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			
			String path4="/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
			File extStore = Environment .getExternalStorageDirectory();
		    File myFile = new File(extStore.getAbsolutePath() +  path4);
	    if(myFile.exists())
	    	 {Toast.makeText(zoomimage.this, "در حال اشتراک گزاری", 20).show();
	    	 Uri songUri = Uri.fromFile(myFile);
			   Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			   intent.setType("*/*");
			   intent.putExtra(android.content.Intent.EXTRA_STREAM, songUri);
			   startActivity(Intent .createChooser(intent, "Share"));
			   }
	    if(!myFile.exists())
	          {Toast.makeText(zoomimage.this, "فايل موجود نيست", 20).show();}}

		}});
	 
	// Connectivity is read once here; connectast is not refreshed, and later download decisions
	// use this value.
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo n = cm.getActiveNetworkInfo(); 
        if (n != null) {if (n.isConnected() && n.isAvailable())
           {connectast=1;} else {connectast=0;}}
    else {connectast=0;}
	

start = (ImageButton)findViewById (R.id.start);
pause = (ImageButton)findViewById (R.id.pause);
stop = (ImageButton)findViewById (R.id.stop);
seekBar = (SeekBar)findViewById(R.id.SeekBar);
if(clicked2<=6){
// MediaPlayer.create returns an already prepared player, so the extra prepare() throws
// IllegalStateException, which the catch absorbs; the seek bar max is the duration in
// milliseconds.
mp3 = getResources().getIdentifier(mp3select, "raw", getPackageName());
try{mp.release(); mp=MediaPlayer.create(this ,mp3); mp.prepare();} catch (Exception e1){e1.printStackTrace();}
seekBar.setMax(mp.getDuration());
}
if(clicked2>6){

// Offline, a file longer than 10 bytes is loaded by calling onPostExecute directly on a task that
// never runs, which on the UI thread builds the player from the file because downloadshode is 1.
if(connectast==0)
	{Toast.makeText(this, "دستگاه به اينترنت وصل نيست مشاهده اطلاعات به صورت آفلاين", Toast.LENGTH_LONG).show();
	File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
   	if(myFile1.exists())
   		{
   		long length=myFile1.length();
   		if(clicked2<=6){length=100;}
   		if(length>10){
   		downloadshode=1;
   		new DownloadFileFromURL().onPostExecute("");}
   		if(length<10)
   			{
   			Toast.makeText(this, "فايل موجود نيست دوباره دانلود کنيد", 20).show();
   			}
   		}    		
						}

if(connectast==1)
	{
	File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
   	if(!myFile1.exists())
   		{  
   		inputpath="http://media.example/apps/download/madahi/"+mp3select+".wma";
	   // From Honeycomb on, executeOnExecutor uses the thread pool so this task does not queue
	   // behind other AsyncTasks; older versions only have execute.
	   if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		      {new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);}
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
					{new DownloadFileFromURL().execute(inputpath);}
   		}  
	// Checked when no download started above (inputpath is set then), as that download writes this
	// file. A file at 10 bytes or less is downloaded again and resumed from its current length.
   	if(myFile1.exists()&&inputpath==null)
   		{ long length=myFile1.length();
   		if(clicked2<=6){length=100;}
   		  if(length>10){
   			  downloadshode=1;
   			  new DownloadFileFromURL().onPostExecute("");}
   		  if(length<10){
   		   inputpath="http://media.example/apps/download/madahi/"+mp3select+".wma";
   			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
   		      {new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);}
   					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){new DownloadFileFromURL().execute(inputpath);}
   	   		   }
   		}} }

// Every player button checks that the track file has more than 10 bytes; for bundled tracks the
// length is forced to 100 so the check passes.
start.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{ 
		try{
	    	File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
       		long length=myFile1.length();
       		if(clicked2<=6){length=100;}
       		if(length>10){ 
       	    	   // After stop the player can't start again without preparing, so it is released
       	    	   // and rebuilt from the raw resource or the file path before start.
       	    	   if(tekrarmp3==1){
       	    	 	try 
       	    		 {if(mp!=null)mp.release();
       	    		  if(clicked2<=6){mp=MediaPlayer.create(zoomimage.this ,mp3);}
       	    		  if(clicked2>6){String path="/sdcard/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
       	    		  mp3Uri = Uri.parse(path);
       	    		  mp=MediaPlayer.create(zoomimage.this ,mp3Uri);}
       	    		 mp.prepare();} catch (Exception e) {e.printStackTrace();}
       	    		 tekrarmp3=0; }
       	    		 mp.start();
       	    		 // Starts the once-a-second seek bar refresh that keeps going while playback
       	    		 // runs.
       	    		 startPlayProgressUpdater();
       		}} catch(Exception e) 
  		{Toast.makeText(zoomimage.this, "فايل موجود نيست دوباره دانلود کنيد", 20).show();}
	}});

pause.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{
		
		try{File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
  		long length=myFile1.length();
  		if(clicked2<=6){length=100;}
  		if(length>10){
  					mp.pause();}
  				} catch(Exception e) 
  			{Toast.makeText(zoomimage.this, "فايل موجود نيست دوباره دانلود کنيد", 20).show();}
	}});

stop.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{
		try{File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
  		long length=myFile1.length();
  		if(clicked2<=6){length=100;}
  		if(length>10){
		// Marks the stopped player for rebuilding on the next start.
		mp.stop(); tekrarmp3=1;}
	} catch(Exception e) 
	{Toast.makeText(zoomimage.this, "فايل موجود نيست دوباره دانلود کنيد", 20).show();}
	}});

// Returning false lets the SeekBar still handle the drag; seekChange runs on each touch event and
// reads the bar's current progress.
seekBar.setOnTouchListener(new View.OnTouchListener() 
{
public boolean onTouch(View v, MotionEvent event) 
{
try{File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
	long length=myFile1.length();
	if(clicked2<=6){length=100;}
	if(length>10){
seekChange(v);} } catch(Exception e) 
{Toast.makeText(zoomimage.this, "فايل موجود نيست دوباره دانلود کنيد", 20).show();}
return false;}
});

zang.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
		{showDialog(2);
	    }});

changefont = (Button)findViewById(R.id.changefont);
changefont.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
		{font.show();
	    }});

down = (ImageButton)findViewById(R.id.down);
// Only downloaded tracks with a network at creation react: a missing file starts a download, an
// existing one opens the re-download dialog.
down.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{   if(clicked2>6){
		if(connectast==1)
			{
		    File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
	    	if(!myFile1.exists())
	    		{  
	    		inputpath="http://media.example/apps/download/madahi/"+mp3select+".wma";
	    		 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
	    		      {new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);}
	    					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){new DownloadFileFromURL().execute(inputpath);}
	    		}
	    	if(myFile1.exists())
	    		{
	    		newdownload.show();}
				}	 }}});

// Built after the down listener is set, but before any click can reach it, because onCreate
// returns first.
newdownload =new Dialog(zoomimage.this);
newdownload.setContentView(R.layout.newdownload);
downtxt=(TextView)newdownload.findViewById(R.id.downtxt);
downyes=(Button)newdownload.findViewById(R.id.downyes);
downno=(Button)newdownload.findViewById(R.id.downno);

downtxt.setTypeface(face);
downyes.setTypeface(face);
downno.setTypeface(face);
	
downtxt.setText(" کاربر گرامي آهنگ دانلود شده است. اگر آهنگ ناقص دانلود شده روي دانلود کليک کنيد تا دوباره دانلود شود ");
downyes.setText("دانلود");
downno.setText(" برگشت ");

newdownload.setTitle("دانلود مجدد");
newdownload.setCancelable(true);

downno.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{ 
		// Keeps the file on disk and loads it into the player the same way the offline path does.
		downloadshode=1;	
		new DownloadFileFromURL().onPostExecute("");						
		newdownload.hide();}});

downyes.setOnClickListener(new View.OnClickListener() 
{			
	public void onClick(View v) 
	{  downloadshode=0;
	   try{mp.stop();} catch(Exception e){}

		if(connectast==1)
		{
    		inputpath="http://media.example/apps/download/madahi/"+mp3select+".wma";
	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			      {new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);}
						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
						{new DownloadFileFromURL().execute(inputpath);}
						}newdownload.hide();}});
	
	}

/**
 * Called after mp.start(); it reposts itself through the main-thread handler, so every run touches
 * the seek bar and player on the UI thread.
 */
public void startPlayProgressUpdater() {
seekBar.setProgress(mp.getCurrentPosition());
if (mp.isPlaying()) 
	{
	Runnable notification = new Runnable() {
	public void run() {startPlayProgressUpdater();}};
	// Refreshes the seek bar every 1000 ms while playing. Progress and max are both in
	// milliseconds. Rescheduling stops once playback stops. pause() throws on a player that stop or
	// a new load left unstarted; that exception is ignored.
	handler.postDelayed(notification,1000);}
else{try{mp.pause();} catch(Exception e){} }}

/**
 * Seeks only while playing; progress is in milliseconds because the max was set from
 * getDuration().
 */
private void seekChange(View v){
if(mp.isPlaying()){
SeekBar sb = (SeekBar)v;
mp.seekTo(sb.getProgress());}}


/**
 * Creates the folder if needed and replaces the whole file with sBody, since FileWriter opens
 * without append; write errors are only printed.
 */
public void generateNoteOnSDfont(String sFileName, String sBody) {
        try
        {
          File root = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.weltalia.madahi/");
            if (!root.exists()) {
                root.mkdirs();
            }
            File noteFile = new File(root,sFileName );
            FileWriter writer = new FileWriter(noteFile);
            writer.append(sBody);
            writer.flush();
            writer.close();
       }
        catch(IOException e){e.printStackTrace();}
    }

/**
 * Returns the file's lines, each followed by '\n', so ";2;26;" comes back as ";2;26;\n" and the
 * parser in onCreate stops before the newline. When the file can't be opened the stream is null,
 * the reader constructor throws, and the outer catch returns ";0;0;".
 */
public static String readfont(Context ctx , String filePath) throws UnsupportedEncodingException {
	String s="";
	try{
    // Get the text file
    InputStream inputStream = null;
	try {inputStream = new FileInputStream(filePath);} 
	catch (FileNotFoundException e) {e.printStackTrace();}
	InputStreamReader inputreader = new InputStreamReader(inputStream, "UTF-8");
    BufferedReader bufferedreader = new BufferedReader(inputreader);
    StringBuilder stringBuilder = new StringBuilder();
    s=";0;0;";
    try {String line;
    line = bufferedreader.readLine();
	while (line != null) {
        stringBuilder.append(line).append('\n');
        line = bufferedreader.readLine();
    }s= stringBuilder.toString();} catch (IOException e) {return s;}
	}catch (Exception e) {s=";0;0;";}
	return s; }

protected void onDestroy() {
// The seek bar's updater would read the released player.
handler.removeCallbacksAndMessages(null);
if(mp!=null)mp.release(); super.onDestroy();
  }
public void onBackPressed() {
// stop() throws on a player that is not in a stoppable state; that is ignored so back always
// works.
try{mp.stop(); }catch(Exception e){} super.onBackPressed();
  }
/**
 * One download run: onPreExecute shows progress dialog 1, doInBackground streams the response to
 * the track file and may start a retry task, and onPostExecute loads the file into the player and
 * reports completion.
 */
class DownloadFileFromURL extends AsyncTask<String, String, String> {
	 
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
        showDialog(1);
    	}


    @Override
    protected String doInBackground(String... f_url) {
    	// Starts from the bytes already on disk so the percentage and the append mode account for
    	// them.
    	long downloadedsize=0;
    	kamele=0;
    	HttpURLConnection connection=null;
    	BufferedInputStream in=null;
    	BufferedOutputStream bout=null;
    	try {
    		URL url = new URL(f_url[0]);
    		connection= (HttpURLConnection) url.openConnection();
			String DESTINATION_PATH = "/sdcard/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
    		File file = new File(DESTINATION_PATH);
    		// resume a partial download from the bytes already on disk
    		if(file.exists()){downloadedsize = file.length();	connection.setRequestProperty("Range", "bytes="+(file.length())+"-");}
            // With no file the length is 0, so this asks for "bytes=0-", the whole file.
            if(!file.exists()){connection.setRequestProperty("Range", "bytes="+(file.length())+"-");}
            
            in =new BufferedInputStream(connection.getInputStream());
            FileOutputStream fos;
            // A resume appends to the existing bytes; a fresh download creates or truncates the
            // file.
            if(downloadedsize==0){fos = new FileOutputStream(DESTINATION_PATH);}
            else {fos = new FileOutputStream(DESTINATION_PATH , true); }
            bout =new BufferedOutputStream(fos, 1024);
            byte[] data = new byte[1024];
			int x=0;
            // Total size is the bytes still to come plus those on disk: with 300000 on disk and
            // 700000 announced, the total is 1000000, and after 100000 more bytes the reported
            // progress is 400000*100/1000000 = 40.
            long lengthOfFile = connection.getContentLength() + downloadedsize;
               // A server that ignores Range sends the whole file (200): when that is as long as the
               // file on disk, the file is already whole. A 206 carries only the rest, whatever its length.
               while ((x = in.read(data, 0, 1024)) != -1)
            	  {if(connection.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL&&downloadedsize==connection.getContentLength())
            	     {
            	   	   // Marks the file as complete so onPostExecute shows the completion toast
            	   	   // and loads the player.
            	   	   enddown=1;
                       kamele=1;
                       dismissDialog(1);
            		   break;}

                      bout.write(data, 0, x);
                      downloadedsize += x;
                      publishProgress(""+(int)((downloadedsize*100)/lengthOfFile));
                      
                    // The dialog's stop button dismisses it, so the loop ends after the current
                    // chunk and the partial file stays on disk.
                    if(pDialog.isShowing()==false){
                    	downloadshode=0;
                    	break;}
            	  }
               x = in.read(data, 0, 1024);
               // A second read returning -1 confirms the end of the stream; a run stopped by the
               // user does not count as finished.
               if(x==-1&&breakdown!=1){ enddown=1; dismissDialog(1); }
			bout.flush();
		    bout.close();
            in.close();
		}
		catch (Exception e) {
		// Closing saves what was read so far, which a retry resumes from.
		try{bout.close();} catch(Exception e1){}
		try{in.close();} catch(Exception e1){}
		// A failure at 0% or 100% with bytes on disk is taken as finished. Any other failure that
		// the user did not stop starts a new task, which resumes from the file's new length, so
		// retries repeat until a run ends or the user stops.
		if(pDialog.getProgress()==100||pDialog.getProgress()==0){
			if(downloadedsize>0){
				dismissDialog(1); enddown=1; kamele=1; } }
			if(enddown!=1)
			{
			// A task starts on the UI thread, where its onPreExecute shows the dialog.
			runOnUiThread(new Runnable() { public void run() {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB&&breakdown!=1)
				{new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);}
			
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB&&breakdown!=1)
			{new DownloadFileFromURL().execute(inputpath);}}});}	}
		connection.disconnect();
	return null;
    }
    protected void onProgressUpdate(String... progress) {
    	// Receives the percentage as a string and sets it on the 0 to 100 bar.
    	pDialog.setProgress(Integer.parseInt(progress[0]));
	}
	@Override
    protected void onPostExecute(String file_url) {
		// Progress dialog 1 is reused between runs without a reset, so its progress can still be
		// 100 from an earlier run when this is checked.
		if(downloadshode!=1&&pDialog.getProgress()==100) 
			{
			dismissDialog(1);
			}
		
		if(kamele==1){
		 Toast.makeText(zoomimage.this, "فايل به طور کامل دانلود شده است", 20).show();}
		 // Loads the file into a new player when the transfer ended, the user stopped it, or the
		 // file on disk is to be used, then clears enddown and breakdown for the next run.
		 if(enddown==1||breakdown==1||downloadshode==1)
	   		{
	    File myFile1 = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma");
	    long length=myFile1.length();
	    if(clicked2<=6){length=100;}
	    if(length>10){
			String path="/sdcard/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
		    mp3Uri = Uri.parse(path);
		try{if(mp!=null)mp.release(); mp=MediaPlayer.create(zoomimage.this ,mp3Uri);mp.prepare();} catch (Exception e){}	    	 	    
		try{seekBar.setMax(mp.getDuration());} catch (Exception e){} }
		enddown=0;breakdown=0; 	   		
	   		}
		
	}}

/**
 * Fills both font dialog spinners on the UI thread from the fixed name and size arrays.
 */
class addfont extends AsyncTask<String, String, String> {

	@Override
	public String doInBackground(String... f_url) {
	return null;}

	@Override
	public void onPostExecute(String file_url) {
	spinnerfont.setAdapter(new ArrayAdapter<String>(zoomimage.this, R.layout.spinner, R.id.spinnertxt, fontnames));
	spinnerSize.setAdapter(new ArrayAdapter<String>(zoomimage.this, R.layout.spinner, R.id.spinnertxt, fontsizes));}}
	 

@Override  
    protected Dialog onCreateDialog(int id) { 
        switch (id) { 
            case 1: 
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("در حال دانلود آهنگ مورد نظر");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                // The stop button sets breakdown and dismisses, which ends the download loop
                // through isShowing() and blocks the automatic retry.
                pDialog.setButton("توقف",new DialogInterface.OnClickListener() {
                	  public void onClick(DialogInterface dialogInterface, int i) {
                	  breakdown=1; pDialog.dismiss(); 
                        }}
                	        	    );
                pDialog.show(); 
                return pDialog; 
            case 2: 
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this); 
                builder1.setTitle("انتخاب به عنوان زنگ گوشي");
                builder1.setMessage("آيا مي خواهيد اين آهنگ به عنوان زنگ گوشي انتخاب شود");
                builder1.setIcon(R.drawable.ick); 
                // The negative-slot button runs the ringtone action and the positive-slot button
                // only closes the dialog.
                builder1.setNegativeButton("بله", new DialogInterface.OnClickListener() {    
                   public void onClick(DialogInterface dialog, int which) { 
            		
                	 if(clicked2>6){
            		String path3="/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
           			File extStore = Environment .getExternalStorageDirectory();
           			 File ringtoneFile = new File(extStore.getAbsolutePath() +  path3);
          			if(ringtoneFile.exists())
          				{
                        // Registers the track file in the MediaStore as a ringtone and makes the
                        // inserted entry the default ringtone.
                        ContentValues content = new ContentValues();

                        content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

                        content.put(MediaStore.MediaColumns.TITLE, textselect);

                        content.put(MediaStore.MediaColumns.SIZE, 215454);

                        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

                        content.put(android.provider.MediaStore.Audio.Media.ARTIST, "artist");

                        content.put(MediaStore.Audio.Media.DURATION, 230);

                        content.put(android.provider.MediaStore.Audio.Media.IS_RINGTONE, true);

                        content.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, false);

                        content.put(android.provider.MediaStore.Audio.Media.IS_ALARM, false);

                        content.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, false);
                        Uri uri =MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
         			    Uri newUri = getContentResolver().insert(uri, content);
         			    RingtoneManager.setActualDefaultRingtoneUri(zoomimage.this, RingtoneManager.TYPE_RINGTONE, newUri);

             	   		Toast.makeText(zoomimage.this, "آهنگ به عنوان زنگ گوشي انتخاب شد", 20).show();
          				}
          			if(!ringtoneFile.exists())
                    	{Toast.makeText(zoomimage.this, "فايل موجود نيست", 20).show();}
            		 }
                	// A bundled track is copied to the external file path first, as the share
                	// button does, so the MediaStore entry can point to a real file.
                	if(clicked2<=6){
                    	String path3=Environment .getExternalStorageDirectory() + "/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
            			int res =zoomimage.this.getResources().getIdentifier(mp3select, "raw", zoomimage.this.getPackageName());
            	    	InputStream in = zoomimage.this.getResources().openRawResource(res);
            	    	FileOutputStream out = null;
            			try {
            				out = new FileOutputStream(path3);
            			} catch (FileNotFoundException e1) {
            				e1.printStackTrace();
            			}
            			byte[] buff = new byte[1024];
            			int read = 0;
            			try {
            				while ((read = in.read(buff)) > 0) {
            				    out.write(buff, 0, read);
            				  }
            			} catch (IOException e1) {e1.printStackTrace();
            			}finally {
            			    try {
            					in.close();
            				} catch (IOException e1) {
            					e1.printStackTrace();
            				}
            			    try {
            					out.close();
            				} catch (IOException e1) {
            					e1.printStackTrace();
            				}
            			}
            			
	                	String path4="/Android/data/com.weltalia.madahi/wma/"+mp3select+".wma";
            			File extStore = Environment .getExternalStorageDirectory();
            			 File ringtoneFile = new File(extStore.getAbsolutePath() +  path4);
	          			if(ringtoneFile.exists())
	          				{
	                        ContentValues content = new ContentValues();

	                        content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

	                        content.put(MediaStore.MediaColumns.TITLE, textselect);

	                        content.put(MediaStore.MediaColumns.SIZE, 215454);

	                        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

	                        content.put(android.provider.MediaStore.Audio.Media.ARTIST, "artist");

	                        content.put(MediaStore.Audio.Media.DURATION, 230);

	                        content.put(android.provider.MediaStore.Audio.Media.IS_RINGTONE, true);

	                        content.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, false);

	                        content.put(android.provider.MediaStore.Audio.Media.IS_ALARM, false);

	                        content.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, false);
	                        Uri uri =MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
	         			    Uri newUri = getContentResolver().insert(uri, content);
	         			    RingtoneManager.setActualDefaultRingtoneUri(zoomimage.this, RingtoneManager.TYPE_RINGTONE, newUri);

	             	   		Toast.makeText(zoomimage.this, "آهنگ به عنوان زنگ گوشي انتخاب شد", 20).show();
	          				}
	          			if(!ringtoneFile.exists())
	                    	{Toast.makeText(zoomimage.this, "فايل موجود نيست", 20).show();}
                	}
                   }
                }); 
                 builder1.setPositiveButton("خير", new DialogInterface.OnClickListener() {    
                      public void onClick(DialogInterface dialog, int which) {   
                         }}); 
                 return builder1.create();
            default: 
                return super.onCreateDialog(id); 

            } 
        } }
