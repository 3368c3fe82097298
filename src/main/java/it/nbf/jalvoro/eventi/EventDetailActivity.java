/*
 * Shows one event received through the launching intent: it fills styled text fields, builds an
 * optional menu of route and website entries, shows a link carousel, places a map marker and sets
 * up a primary action button. onCreate drives all of this and returns early when no event arrived
 * or there is no connection. The click handlers read the same eventItem and actList that onCreate
 * prepared. The map callback runs later, asynchronously, and also reads eventItem.
 */
package it.nbf.jalvoro.eventi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.ImageCarousel;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.booking.BookingData;
import it.nbf.jalvoro.booking.BookingFormActivity;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.MapLayout;
import it.nbf.jalvoro.helpers.ViewStyler;
import it.nbf.jalvoro.model.ActionItem;
import it.nbf.jalvoro.model.EventItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Event detail activity
 */
public class EventDetailActivity extends BaseActivity{
	
	//GUI Controls
	private SupportMapFragment mapFragment;
	/**
	 * Holds the GoogleMap passed to onMapReady; it stays null until that callback has run.
	 */
	private GoogleMap map;
	/**
	 * Container around the map fragment; it is hidden when the event has no coordinates or when
	 * map setup throws.
	 */
	private MapLayout mapLayout;
	
	//Data
	private EventItem eventItem;
	/**
	 * Intent for the route entry; the dialog listener builds it in one try block and starts it in
	 * a separate one, so it lives in a field.
	 */
	private Intent intent;
	
	/**
	 * Titles shown in the action dialog, added in actList order so a clicked position indexes both
	 * lists alike.
	 */
	private ArrayAdapter<String> adapterList;
	/**
	 * Action menu entries built by setupActionList: id "04" opens a route in a maps app and "05"
	 * opens the event website.
	 */
	private List<ActionItem> actList;		
		
	/**
	 * Show URL Link list
	 */
	private void showLinks(ImageCarousel minicar)
	{
		String[] links;
		
		// An empty links string means the carousel is never filled or shown.
		if(eventItem.getLinks().equals("")) return;
		else{
			// Splitting on '|' with limit -1 keeps trailing empty entries, so "a|b|" gives three
			// urls and the last is empty.
			links = eventItem.getLinks().split("\\|",-1);
			minicar.setUrls(links);
			minicar.show();			
		}	
	}
	
	/**
	 * Map setup and load data
	 */
	private void setupMap() {
		
		//Map
		if(eventItem.getLatitude().equals("") || eventItem.getLongitude().equals(""))
		{
			// If either coordinate is empty, the map area is hidden and no fragment lookup or
			// async map request happens.
			mapLayout.setVisibility(View.INVISIBLE);
			return;
		}
		
		try {
			// get the map fragment
			mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.eventodettaglio_map);
			
			// Without the fragment the method only logs and leaves the map layout as it is.
			if (mapFragment == null) {
				LogHelper.d("SP_EventDetailAct", "502");
				return;
			}
			
			// Asynchronous GoogleMap
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					
					try {
						
						// GoogleMaps
						map = googleMap;
						
						// Can we load ?
						if (mapFragment.getView() == null)
							return;
						
						// Get coordinate
						double lat;
						double lon;
						// Coordinates may use a comma as decimal separator; replacing it turns
						// "45,07" into 45.07. A non-numeric value throws, which the catch below
						// logs, so the listeners, visibility change, marker and camera steps are
						// all skipped.
						lon = Double.parseDouble(eventItem.getLongitude().replace(",", "."));
						lat = Double.parseDouble(eventItem.getLatitude().replace(",", "."));		
						LatLng place = new LatLng(lat, lon);
						
						//Intercept touch events for mapfragment to enable scroll view
						map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
					    	@Override
					        public void onCameraMoveStarted(int i) {
					        	
								// When the map camera starts moving, the enclosing scroll view is
								// told not to intercept touches, so drags pan the map instead of
								// scrolling the page.
								NestedScrollView sv = (NestedScrollView) findViewById(R.id.scroll_view);
								sv.requestDisallowInterceptTouchEvent(true);
					            
					        }
					    });
			
						//Return scrollview control to scrollview
						map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
						    @Override
					        public void onCameraIdle() {
							
								NestedScrollView sv = (NestedScrollView) findViewById(R.id.scroll_view);
								// Once the camera stops, the scroll view may intercept touches
								// again; this listener and the move-started one work as a pair.
								sv.requestDisallowInterceptTouchEvent(false);
								
					        }
					    });
						
						// The map is made visible only after both coordinates parsed, so a bad
						// value never shows an unplaced map.
						mapLayout.setVisibility(View.VISIBLE);
						mapFragment.getView().setVisibility(
								View.VISIBLE);
						
						// add a marker
						map.addMarker(new MarkerOptions()
								.position(place)
								.icon(BitmapDescriptorFactory.defaultMarker(0)));
						
						
						// centro la cam
						CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(place,
										13.8f);
						
						// moveCamera jumps without animation to the marker at zoom level 13.8.
						map.moveCamera(cu);
						
					}
					catch (Exception ez) {
						LogHelper.e("SP_EventDetailAct", "14-", ez);
					}
				}
			});
		}
		catch (Exception ex) {
			// Failures raised before the async request hide both the container and, when it
			// exists, the fragment view.
			mapLayout.setVisibility(View.INVISIBLE);
			if (mapFragment.getView() != null)
				mapFragment.getView().setVisibility(
						View.INVISIBLE);
			LogHelper.e("SP_EventDetailAct", "15-", ex);
		}

	}
	
	/**
	 * Short cut method for populate action list and behavior
	 */
	private void setupActionList() {
		
		try {
			//Array helper for action list
			
			adapterList = new ArrayAdapter<String>(this,
					R.layout.customdialog_layout) {
				// Last row view produced by getView; each call overwrites it before returning it.
				private View getV;
	
				@Override
				@SuppressWarnings("deprecation")
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// ArrayAdapter inflates customdialog_layout and binds the title string; the
					// code below then restyles the text view.
					getV = super.getView(position, convertView, parent);
	
					// Set text size and align
					final TextView txt = (TextView) getV
							.findViewById(R.id.customDialog_txtDescr);
					txt.setGravity(Gravity.CENTER);
					txt.setTextSize(18f);
	
					// Background and text colors come from preferences pref_c11 and pref_fc11
					// (each with a string-resource default), prefixed by lbl_prefcolor. Each is in
					// its own try, so an unparsable value for one still leaves the other applied.
					try {
						// Background color for items listed in context menu
						txt.setBackgroundColor(Color.parseColor(EventDetailActivity.this
								.getString(R.string.lbl_prefcolor)
								+ EventDetailActivity.this.getAppPreferences().getString(
										"pref_c11",
										EventDetailActivity.this.getString(
												R.string.lbl_c11))));
					} catch (Exception ex) {
						LogHelper.e("SP_EventDetailAct", "2-", ex);
					}
	
					try {
						// Color for items listed in context menu
						txt.setTextColor(Color.parseColor(EventDetailActivity.this
								.getString(R.string.lbl_prefcolor)
								+ EventDetailActivity.this.getAppPreferences().getString(
										"pref_fc11",
										EventDetailActivity.this.getString(
												R.string.lbl_fc11))));
					} catch (Exception ex) {
						LogHelper.e("SP_EventDetailAct", "3-", ex);
					}
	
					return getV;
				}
			};
			
			//Fill action list
			actList = new LinkedList<ActionItem>();
			
			// The route entry needs both coordinates, the same condition setupMap uses before
			// showing the map.
			if(!eventItem.getLatitude().equals("") && !eventItem.getLongitude().equals(""))
				actList.add(new ActionItem(
						"04",							
						getString(R.string.lbl_mostrapercorso)
						));
			
			// The website entry is added only when a website string is present.
			if(!eventItem.getWebsite().equals("")) actList.add(new ActionItem(
					"05",							
					getString(R.string.lbl_vaialsito)
					));	
								
			//Show or hide the header action button
			if(actList.size() > 0)
			{
				
				// The header action button appears only when at least one entry exists. The
				// adapter is cleared and refilled in actList order so a dialog position maps to
				// the same ActionItem.
				showActionHeaderButton();
				
				adapterList.clear();
				for(int i = 0; i < actList.size(); i++)
				{
					adapterList.add(actList.get(i).getTitle());
				}
			}else{
				hideActionHeaderButton();				
				adapterList.clear();
			}
			
		}
		
		catch (Exception ex) {
			// Any failure while building the list hides the header button, so no dialog can be
			// opened from a half-built list.
			hideActionHeaderButton();
			LogHelper.e("SP_EventDetailAct", "5-", ex);
		}
	}
	
	/**
	 * Action Button OnClick Event
	 * 
	 * @param view
	 */
	public void eventodettaglio_onActionBtnClick(View view) {

		// The action type picks what the large button does: "01" and "02" open the action value as
		// a URI with ACTION_VIEW, "03" opens the booking form, and any other value does nothing.
		String actionId = eventItem.getActionType();
		
		switch (actionId) {
		case "01":
		case "02":
				
					try
					{
						// If no installed app can handle the URI, startActivity throws; the catch
						// below only logs it.
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(eventItem.getActionValue()));
						startActivity(i);
					}
					catch (Exception ez1)
					{
						Log.e("SP_EventDetailAct", "1-"+ez1.toString());
					}
					
				break;
		case "03":
			
			try
			{				
				//Create and Fill Booking helper
				BookingData bd = new BookingData(this);					
				// The booking form receives the action value as booking reference and the event
				// title, packed in BookingData under BookingData.EXTRA_KEY.
				bd.setBookingRef(eventItem.getActionValue());
				bd.setTitle(eventItem.getTitle());
					
				//Start activity
				Intent intent = new Intent(this, BookingFormActivity.class);
			    intent.putExtra(BookingData.EXTRA_KEY,bd);
				startActivity(intent);
					
			}
			catch (Exception ez1)
			{
				Log.e("SP_EventDetailAct", "2-"+ez1.toString());
			}
			
			break;
	}
	}
	
	@Override
	public void onBackHeaderButtonClick(View v) {
				
		super.onBackHeaderButtonClick(v);
		// After the base header handling, finish closes this screen and returns to the previous
		// one.
		finish();
	}
	
	@Override
	public void onActionHeaderButtonClick(View v) {
		
		super.onActionHeaderButtonClick(v);
		
		//Make sure model not null
		if (eventItem == null) {
			LogHelper.d("SP_EventDetailAct", "503");
			return;
		}
		
		//Show action list
		try
		{
			// The dialog is built only when actList has entries; otherwise the header click has no
			// visible effect.
			if(actList.size()>0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
			    builder.setAdapter(adapterList,
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    
		                    	// which is the clicked row index, valid for actList because both
		                    	// lists were filled in the same order.
		                    	switch(actList.get(which).getId())
		                    	{
		                    	case "04":
		                    		
		                    		try
		                    		{
		                    			// Builds a geo URI from the coordinates with the place as
		                    			// query; latitude "45,1" and longitude "7,6" give
		                    			// "geo:45.1,7.6?q=" followed by the place text.
		                    			intent = new Intent(android.content.Intent.ACTION_VIEW,
		    		                    	      Uri.parse("geo:"+eventItem.getLatitude().replace(",", ".")+","+eventItem.getLongitude().replace(",", ".")+"?q="+eventItem.getPlace()));
		                    		}
		                    		catch(Exception ez)
		                    		{
		                    			LogHelper.e("SP_EventDetailAct", "30-",ez);
		                    		}
		                    		
		                    		try
		                    		{
		                    			// The intent is pinned to a specific maps activity; when
		                    			// that activity is missing, startActivity throws and a
		                    			// generic error is shown.
		                    			intent.setClassName("com.google.android.apps.maps",
		                				          "com.google.android.maps.MapsActivity");
		    		                	startActivity(intent);
		    		                	
		                    		}
		                    		catch(Exception ez)
		                    		{
		                    			LogHelper.e("SP_EventDetailAct", "31-",ez);
		                    			AlertHelper.showGenericError(EventDetailActivity.this);
		                    			
		                    		}
		                    		
		                    		break;
		                    		
		                    	case "05":
		                    		try
			                    	{
			                    		Intent i = new Intent(Intent.ACTION_VIEW,
												Uri.parse(eventItem.getWebsite()));
												startActivity(i);
			                    	}
			                    	catch(Exception ez)
			                    	{
			                    		LogHelper.e("SP_EventDetailAct", "32-",ez);
			                    	}
		                    		break;
		                    		
		                    	}
		                    }
		                });
		    	
			    // The cancel label is rendered bold through Html.fromHtml and only dismisses the
			    // dialog.
			    builder.setNegativeButton(Html.fromHtml("<b>"+getString(R.string.btn_annulla)+"</b>"),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();   
                	                                        	
                    }
                });
			    
			    AlertDialog dialog = builder.create();		    
			    dialog.show();
				
			}
		}
		catch(Exception ex)
		{
			LogHelper.e("SP_EventDetailAct", "40-",ex);
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventodettaglio_layout);

		final RelativeLayout verticalLayout = (RelativeLayout) findViewById(R.id.eventodettaglio_Layout);
		mapLayout = (MapLayout) findViewById(R.id.eventodettaglio_mapLayout);
		final TextView txtTitle = (TextView) findViewById(R.id.eventodettaglio_txtTitolo);
		final TextView txtDate = (TextView) findViewById(R.id.eventodettaglio_txtDataOra);		
		final TextView txtAddress = (TextView) findViewById(R.id.eventodettaglio_txtLuogo);
		final TextView txtCategory = (TextView) findViewById(R.id.eventodettaglio_txtCategoria);
		final TextView txtDescr = (TextView) findViewById(R.id.eventodettaglio_txtDescrizione);
		final TextView txtPrice = (TextView) findViewById(R.id.eventodettaglio_txtPrezzo);
				
		// The event is a parcelable under EventExtras.EXTRA_EVENT_ITEM, as EventListActivity puts
		// it after a successful EVENTGET request.
		eventItem = this.getIntent().getParcelableExtra(EventExtras.EXTRA_EVENT_ITEM);

		if (eventItem == null) {
			// With no event, the layout stays empty: no header title, colors, texts, actions or
			// map are set.
			LogHelper.d("SP_EventDetailAct", "501");
			return;
		}
		
		// **********************************
		//
		// Apply preferences from parent view
		//
		// **********************************

		//Apply descriptive header bar
		setHeaderTitle(eventItem.getTitle());
				
		//Apply background
		applyBackground(verticalLayout);

		setupDetailHeader();
		
		// Title, date, address and category share the font color pref_fc02; description and price
		// share the background color pref_bc02. Each falls back to a string resource default.
		applyFontColor(txtTitle,getAppPreferences().getString(
				"pref_fc02", getResources().getString(R.string.lbl_fc02)));
		applyFontColor(txtDate,getAppPreferences().getString(
				"pref_fc02", getResources().getString(R.string.lbl_fc02)));
		applyFontColor(txtAddress,getAppPreferences().getString(
				"pref_fc02", getResources().getString(R.string.lbl_fc02)));
		applyFontColor(txtCategory,getAppPreferences().getString(
				"pref_fc02", getResources().getString(R.string.lbl_fc02)));
		applyBackColor(txtDescr,getAppPreferences().getString(
				"pref_bc02", getResources().getString(R.string.lbl_bc02)));
		applyBackColor(txtPrice,getAppPreferences().getString(
				"pref_bc02", getResources().getString(R.string.lbl_bc02)));
		
		// *********************************

		checkConnection();

		
		// Without a connection, only the error is shown; texts, actions, carousel, map and action
		// button stay unset, and actList stays null.
		if (!isConnected) {
			AlertHelper.showConnectionError(this);
			return;

		}
		
		
		ImageCarousel minicar = new ImageCarousel(this);
		
		//Prepare string formatter
		ViewStyler.setFormattedText(txtTitle, eventItem.getTitle());
		ViewStyler.setFormattedText(txtDate, eventItem.getDateTime());
		ViewStyler.setFormattedText(txtAddress, eventItem.getPlace());
		ViewStyler.setFormattedText(txtCategory, eventItem.getCategory());
		ViewStyler.setFormattedText(txtDescr, eventItem.getDescription());
		ViewStyler.setFormattedText(txtPrice, eventItem.getPrice());
		
		setupActionList();
		
		showLinks(minicar);
		
		setupMap();
		
		//Action button
		TextView setTDef = (TextView) findViewById(R.id.eventodettaglio_txtAction);
		// The button is hidden only when both action type and label are empty; a label with an
		// unknown type still shows a button whose click does nothing.
		if (eventItem.getActionType().equals("")
				&& eventItem.getActionLabel().equals("")) {
			setTDef.setVisibility(View.GONE);
		}
		else {
		
			//Apply bg color
			setTDef.getBackground().setColorFilter(
					getAccentColor(), PorterDuff.Mode.SRC_ATOP);
			// Text uses the contrast color so it stays readable on the accent-tinted background
			// set just above.
			setTDef.setTextColor(getContrastColor());
			
			setTDef.setText(eventItem.getActionLabel());
			setTDef.setVisibility(View.VISIBLE);
		}
		
	}

}
