/*
 * Activity that lists the song titles and, on a tap, opens zoomimage for that song. Row n passes
 * the picture name "b"+n, the sound name "a"+n, the title and n itself. The options menu opens
 * darbare, and back opens the back screen instead of leaving normally.
 */
package com.weltalia.madahi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class list1 extends Activity {

	ListView list1;

	// The 112 song titles, numbered from 1 as in darbare's text. Song n is raw bn's picture and
	// an's sound.
	String[] titles = new String[] {
			"ابوالفضل",
			"عباس يعني ...",
			"عباس حيدر",
			"اگه ديوونه نديده اي",
			"آقام آقام حسين",
			"آهاي اهل زمونه",
			"المنت لله",
			"عمو عباس",
			"عمو نيومده زه سفر",
			"آن دم كه",
			"آسمونه قلبم",
			"اذان 1",
			"اذان 2",
			"باز محرم شد",
			"باز محرم شد 2",
			"دوباره اين دل بي قراره",
			"دوباره توي اين دلم",
			"اي دل بي قرار",
			"اي همه نيروي لشكرم",
			"فاطمه جان",
			"اي فاطمه",
			"فاطمه يا فاطمه",
			"غزال خوشكل امم البنين",
			"قوربون بين الحرمين",
			"هر چه داريم",
			"هر دم به ياد علمدار",
			"حيدر كربلا",
			"حسين حسين 1",
			"حسين حسين 2",
			"حسين حسين 3",
			"اينجا كجاست",
			"جان زهرا",
			"كربلا بي تو ميميرم",
			"خبر عمو اومده",
			"خسته از",
			"خيلي وقته كه دلم",
			"شبهايي كه ..",
			"اگر كشتند چرا ...",
			"عالم عشق",
			"يه مدينه يه بقيع",
			"توبه روي خاك و من دلم",
			"من مثل پرهاي علم",
			"گل نيلوفري",
			"من علمدارم علمدار",
			"عمو عباس جان",
			"جوان برومند كربلا",
			"به مژگان سيه كردي",
			"كربلاي كربلا...",
			"مني كه در عشق تو اسيرم",
			"مرو اي عشق علي",
			"مسته توام",
			"مذهبي 1",
			"مذهبي 2",
			"مذهبي 3",
			"مذهبي 4",
			"مذهبي 5",
			"مذهبي 6",
			"مذهبي 7",
			"مذهبي 8",
			"منت ال لله",
			"ميونه اين همه ...",
			"نه علم و نه علمدار",
			"محرم 1",
			"محرم 2",
			"محرم 3",
			"محرم 4",
			"محرم 5",
			"محرم 6",
			"محرم 7",
			"محرم 8",
			"محرم 9",
			"محرم 10",
			"محرم 11",
			"محرم 12",
			"محرم 13",
			"محرم 14",
			"محرم 15",
			"محرم 16",
			"محرم 17",
			"محرم 18",
			"محرم 19",
			"مولا حسين",
			"اونا كه يوسف رو ديدن",
			"پيش چشم بابا",
			"صلوات 1",
			"صلوات 2",
			"صلوات 3",
			"صلوات 4",
			"صلوات 5",
			"صلوات 6",
			"صلوات 7",
			"صلوات 8",
			"صلوات 9",
			"صلوات 10",
			"شبايي كه دلهارو غم ميگيره",
			"شهيد...",
			"شهزاده خيرالنسا",
			"تموم هستي",
			"يا حسين",
			"يا عمره..",
			"الهي الله الله",
			"آهنگ 1",
			"آهنگ 2",
			"بسم الله",
			"بوي سيب",
			"حسين واي",
			"خاك سرخ",
			"عاشقانه",
			"عاشقا بياييد تماشا",
			"یا الله یا رب العالمین",
			"ياس ميگويد حسين",
			"یه خیابون بهشتی" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list1);
		list1 = (ListView) findViewById(R.id.list1);
		// Each row is inflated from listf with its title written into textView1.
		list1.setAdapter(new ArrayAdapter<String>(this, R.layout.listf, R.id.textView1, titles));
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows count from 0, resources from 1: the ninth row, position 8, gives "b9",
				// "a9", clicked2 9 and titles[8].
				int n = position + 1;
				Intent runzoom = new Intent(list1.this, zoomimage.class);
				Bundle b = new Bundle();
				b.putString("imageselect", "b" + n);
				// The title is read by position, not by n, since the array starts at 0.
				b.putString("textselect", titles[position]);
				b.putString("mp3select", "a" + n);
				b.putInt("clicked2", n);
				runzoom.putExtras(b);
				startActivity(runzoom);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menua1)
			startActivity(new Intent(list1.this, darbare.class));
		// Whatever super returns is the answer, also after darbare has been started.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action: the back screen starts, then finish closes this list.
		startActivity(new Intent(list1.this, back.class));
		finish();
	}
}
