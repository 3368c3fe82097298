/*
 * Shows a swipeable set of help images. onCreate tints the close button icon, wires the button and
 * sends a HELPLIST request when online, or shows an error alert when offline. The reply comes back
 * through onServiceResponse, which parses it and reads one locally stored image file for each
 * listed item. It then hands the decoded images to a pager adapter and binds the page indicator.
 * Items whose file cannot be opened or read are logged and skipped, so there can be fewer pages
 * than listed items.
 */
package it.nbf.jalvoro;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.nbf.jalvoro.helpers.CirclePageIndicator;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.PhotoView;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.AppInfoRequest;
import it.nbf.jalvoro.q.HelpListResponse;
import it.nbf.jalvoro.q.ResponseParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.w3c.dom.Document;

public class HelpActivity extends BaseActivity {

	public ViewPager viewPager;
	
	/**
	 * Builds one full-screen PhotoView per drawable. instantiateItem adds the view to the
	 * container and returns the view itself as the page key, so isViewFromObject can compare by
	 * identity and destroyItem can remove that same view.
	 */
	static class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Being static, this list is shared by every adapter instance, and each constructor call
		 * replaces it for all of them.
		 */
		private static ArrayList<Drawable> images;

		public ImagePagerAdapter(ArrayList<Drawable> imageIdList) {
			images = imageIdList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	 
	    }

		@SuppressLint("InlinedApi") @Override
	    public View instantiateItem(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(container.getContext(), false);
	        imageView.setImageDrawable(images.get(position));
	        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        return imageView;
	    }

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//inizializzazioni
		setContentView(R.layout.help_layout);

		Button button = (Button) findViewById(R.id.help_btnClose);

		viewPager = (ViewPager) findViewById(R.id.help_viewPager);

		new AppInfoRequest(this, "", "YOUR_APP_KEY", getString(R.string.s_software_version), "YOUR_APP_ID");
		
		try {
			// A failure while tinting is logged with the tag 1- and does not stop the rest of the
			// setup.
			getResources().getDrawable(R.drawable.ic_close).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		} catch (Exception e) {
			getResources().getDrawable(R.drawable.ic_close).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			LogHelper.error("SP_HelpActivity", "1-", e);
		}
		
		button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close), null, null,null);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
		});

		//inizializza classe comune
		initCommon();
		
		// invia richiesta al servizio
		if (online) {
			// The reply is handled in onServiceResponse, which acts only when the message code is
			// HELPLIST.
			ServerRequest.send(this, "HELPLIST", null, 
						"SP_HelpActivity");
		} else {
			// When offline only the alert appears; the pager never gets an adapter.
			AlertHelper alert = new AlertHelper(this);
			alert.setMessage(getString(R.string.lbl_erroreope));
			alert.setCancelable(true);
			alert.show();
		}

	}

	/**
	 * Callback per la ricezione delle risposte da parte del servizio di backend
	 */
	@Override
	public void onServiceResponse(Boolean success, Document doc, String msgCode, String alternativeErrorString) {
		
		// This outer catch shows a generic error for failures in parsing or dispatch. Per-image
		// failures are caught inside the loop and never reach it.
		try {
			
			// Images are added in item order, so page positions follow the order of items in the
			// response.
			ArrayList<Drawable> theseImages = new ArrayList<Drawable>();
		
			// An unsuccessful reply shows nothing and raises no alert.
			if (success) {

				// DEFINIZIONI
				Bitmap myBitmap;
				
				ResponseParser myRS;

				if (msgCode.equals("HELPLIST")) {
					myRS = new HelpListResponse(this);
					myRS.setDocument(doc);
					myRS.process();
					HelpListResponse oTemp = (HelpListResponse) myRS;

					// The adapter is set whenever the parsed reply reports success, even with no
					// items; in that case the pager has zero pages.
					if (oTemp.isSuccess()) {
						if (oTemp.getItems() != null && oTemp.getItems().size() > 0) {

							for (int i=0; i < oTemp.getItems().size(); i++) {
								
								try {
									// The file name is the text after the last '/' of the URL, so
									// ".../help/page1.png" gives "page1.png". A URL with no '/'
									// has lastIndexOf -1, which plus 1 is 0, so the whole URL is
									// used. The same name is passed as both arguments.
									String s = StringStore.getString(oTemp.getItems().get(i).getUrl().substring(oTemp.getItems().get(i).getUrl().lastIndexOf('/') + 1), oTemp.getItems().get(i).getUrl().substring(oTemp.getItems().get(i).getUrl().lastIndexOf('/') + 1));
									// openFileInput reads from the app's private files. A missing
									// file throws FileNotFoundException, which is logged at 2a-,
									// and that page is skipped.
									FileInputStream fis = openFileInput(s);
									if (fis != null) {
										myBitmap = BitmapFactory.decodeStream(fis);
										theseImages.add(new BitmapDrawable(getResources(), myBitmap));
									} 
								} catch(FileNotFoundException e) {
									LogHelper.error("SP_HelpActivity", "2a-", e);
								} catch(Exception ex) {
									LogHelper.error("SP_HelpActivity", "2b-", ex);
								}
								
							}
							
						}

						//visualizza i risultati
						try {
							// Each successful reply builds a new adapter, and the indicator is
							// bound to the pager after the adapter is set.
							viewPager.setAdapter(new ImagePagerAdapter(theseImages));

							CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.help_indicator);
							indicator.setViewPager(viewPager);
							
						} catch(Exception ex) {
							LogHelper.error("SP_HelpActivity", "3-", ex);
						}
					}
					
				}
				
			}
		
		} catch(Exception ex) {
			AlertHelper.showError(HelpActivity.this);
			LogHelper.error("SP_HelpActivity", "4-", ex);
		}

	}

}
