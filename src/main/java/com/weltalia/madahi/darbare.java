/*
 * Fills a screen's text view with a fixed Persian description drawn in a font loaded from the
 * app's assets. All of the work happens in onCreate, which sets the layout and creates the
 * typeface. It then picks the text and an image resource name, and looks that image up by name,
 * falling back to a second name. The drawable goes to a gesture image view built in code, while
 * the text and font go to the text view taken from the layout.
 */
package com.weltalia.madahi;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

public class darbare extends Activity {

	/**
	 * Text view taken from the inflated layout; it receives both textselect and face.
	 */
	TextView darbaretxt;

	String textselect;
	/**
	 * Resource name that is resolved at run time under the raw type instead of through a generated
	 * R constant.
	 */
	String imageselect;

	Typeface face;

	Drawable drawable;

	/**
	 * Built in code with this activity as its context instead of being inflated from the layout.
	 */
	protected GestureImageView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout that holds the text view; findViewById below can only find it after
		// this call has run.
		setContentView(R.layout.darbare);
		
		// The path is resolved relative to the app's assets folder, so the file name and its
		// upper-case extension must match the packaged asset exactly.
		face = Typeface.createFromAsset(getAssets(),
				"font/bnazanin.TTF");
		
		imageselect = "tafga";
		// Fixed text shown exactly as written, with the newline characters giving its line and
		// paragraph breaks.
		textselect = ""
				+ "** بزرگترين گالري رينگتون هاي مذهبي** \n\n"
				+ "** 112 زنگ مذهبي و مداحي و صلوات با كيفيت مناسب **\n\n"
				+ "در اين برنامه 6 آهنگ اول بصورت آفلاين در برنامه قرار داده شده است و بقيه آهنگ ها با كليك كردن روي آنها از سرور مركزي دانلود و ذخيره ميشوند. هدف از اين كار سهولت دانلود برنامه (برنامه با حجم پايين تر) و بازديد كاربران از محيط برنامه قبل از خريد صورت گرفته و در صورت تمايل به خريد ميتوانيد بقيه آهنگ ها را از داخل برنامه دانلود كنيد.\n"
				+ "توجه داشته باشيد كه اين روش برنامه نويسي به مراتب پيشرفته تري نسبت به نسخه كاملا آفلاين(برنامه با حجم بالا) نياز داشته است و گروه نمونه در راستاي رضايت كاربران اين فرمت منحصر بفرد را تهيه نموده است.\n"
				+ "اميدواريم مورد پسند شما قرار گيرد.\n"
				+ "\n**با قابليت به اشتراك گذاري آهنگ ها **\n\n"
				+ "سرفصل زنگ ها (112 زنگ) :\n\n"
				+ "1.	ابوالفضل\n"
				+ "2.	عباس يعني ...\n"
				+ "3.	عباس حيدر\n"
				+ "4.	اگه ديوونه نديده اي\n"
				+ "5.	آقام آقام حسين\n"
				+ "6.	آهاي اهل زمونه\n"
				+ "7.	المنت لله\n"
				+ "8.	عمو عباس\n"
				+ "9.	عمو نيومده زه سفر\n"
				+ "10.	آن دم كه\n"
				+ "11.	آسمونه قلبم\n"
				+ "12.	اذان 1\n"
				+ "13.	اذان 2\n"
				+ "14.	باز محرم شد\n"
				+ "15.	باز محرم شد 2\n"
				+ "16.	دوباره اين دل بي قراره\n"
				+ "17.	دوباره توي اين دلم\n"
				+ "18.	اي دل بي قرار\n"
				+ "19.	اي همه نيروي لشكرم\n"
				+ "20.	فاطمه جان\n"
				+ "21.	اي فاطمه\n"
				+ "22.	فاطمه يا فاطمه\n"
				+ "23.	غزال خوشكل امم البنين\n"
				+ "24.	قوربون بين الحرمين\n"
				+ "25.	هر چه داريم\n"
				+ "26.	هر دم به ياد علمدار\n"
				+ "27.	حيدر كربلا\n"
				+ "28.	حسين حسين 1\n"
				+ "29.	حسين حسين 2\n"
				+ "30.	حسين حسين 3\n"
				+ "31.	اينجا كجاست\n"
				+ "32.	جان زهرا\n"
				+ "33.	كربلا بي تو ميميرم\n"
				+ "34.	خبر عمو اومده\n"
				+ "35.	خسته از\n"
				+ "36.	خيلي وقته كه دلم\n"
				+ "37.	شبهايي كه ..\n"
				+ "38.	اگر كشتند چرا ...\n"
				+ "39.	عالم عشق\n"
				+ "40.	يه مدينه يه بقيع\n"
				+ "41.	توبه روي خاك و من دلم\n"
				+ "42.	من مثل پرهاي علم\n"
				+ "43.	گل نيلوفري\n"
				+ "44.	من علمدارم علمدار\n"
				+ "45.	عمو عباس جان\n"
				+ "46.	جوان برومند كربلا\n"
				+ "47.	به مژگان سيه كردي\n"
				+ "48.	كربلاي كربلا...\n"
				+ "49.	مني كه در عشق تو اسيرم\n"
				+ "50.	مرو اي عشق علي\n"
				+ "51.	مسته توام\n"
				+ "52.	مذهبي 1\n"
				+ "53.	مذهبي 2\n"
				+ "54.	مذهبي 3\n"
				+ "55.	مذهبي 4\n"
				+ "56.	مذهبي 5\n"
				+ "57.	مذهبي 6\n"
				+ "58.	مذهبي 7\n"
				+ "59.	مذهبي 8\n"
				+ "60.	منت ال لله\n"
				+ "61.	ميونه اين همه ...\n"
				+ "62.	نه علم و نه علمدار\n"
				+ "63.	محرم 1\n"
				+ "64.	محرم 2\n"
				+ "65.	محرم 3\n"
				+ "66.	محرم 4\n"
				+ "67.	محرم 5\n"
				+ "68.	محرم 6\n"
				+ "69.	محرم 7\n"
				+ "70.	محرم 8\n"
				+ "71.	محرم 9\n"
				+ "72.	محرم 10\n"
				+ "73.	محرم 11\n"
				+ "74.	محرم 12\n"
				+ "75.	محرم 13\n"
				+ "76.	محرم 14\n"
				+ "77.	محرم 15\n"
				+ "78.	محرم 16\n"
				+ "79.	محرم 17\n"
				+ "80.	محرم 18\n"
				+ "81.	محرم 19\n"
				+ "82.	مولا حسين\n"
				+ "83.	اونا كه يوسف رو ديدن\n"
				+ "84.	پيش چشم بابا\n"
				+ "85.	صلوات 1\n"
				+ "86.	صلوات 2\n"
				+ "87.	صلوات 3\n"
				+ "88.	صلوات 4\n"
				+ "89.	صلوات 5\n"
				+ "90.	صلوات 6\n"
				+ "91.	صلوات 7\n"
				+ "92.	صلوات 8\n"
				+ "93.	صلوات 9\n"
				+ "94.	صلوات 10\n"
				+ "95.	شبايي كه دلهارو غم ميگيره\n"
				+ "96.	شهيد...\n"
				+ "97.	شهزاده خيرالنسا\n"
				+ "98.	تموم هستي\n"
				+ "99.	يا حسين\n"
				+ "100.	يا عمره..\n"
				+ "101.	الهي الله الله\n"
				+ "102.	آهنگ 1\n"
				+ "103.	آهنگ 2\n"
				+ "104.	بسم الله\n"
				+ "105.	بوي سيب\n"
				+ "106.	حسين واي\n"
				+ "107.	خاك سرخ\n"
				+ "108.	عاشقانه\n"
				+ "109.	عاشقا بياييد تماشا\n"
				+ "110.	یا الله یا رب العالمین\n"
				+ "111.	ياس ميگويد حسين\n"
				+ "112.	یه خیابون بهشتی\n"
				+ "\n"
				+ "توجه : \n"
				+ "برنامه بصورت پرداخت درون برنامه ای می باشد و در نسخه ی رایگان 10 آهنگ اول قابل دسترسي است. در صورت تمایل به خرید میتونید از داخل خود برنامه اقدام کنید.\n\n"
				+ "با تشكر\n" + "گروه نمونه\n";

		// getIdentifier returns 0 when no raw resource has this name, and getDrawable then throws
		// Resources.NotFoundException, which sends control to the fallback below.
		try {
			drawable = getResources().getDrawable(
					this.getResources().getIdentifier(imageselect, "raw",
							getPackageName()));

		} catch (Exception e) {
			// Same lookup with a different name under the drawable type; an exception thrown here
			// is not caught, so onCreate itself would fail.
			drawable = getResources().getDrawable(
					this.getResources().getIdentifier("wallz", "drawable",
							getPackageName()));
		}

		view = new GestureImageView(this);

		view.setImageDrawable(drawable);
		
		darbaretxt = (TextView) findViewById(R.id.darbaretxt);

		// Applies the asset font so the Persian text is drawn with it instead of the system
		// default.
		darbaretxt.setTypeface(face);

		darbaretxt.setText(textselect);
	}

}
