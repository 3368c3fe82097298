/*
 * Shows one coupon's details from the launching Intent's extras and offers actions that depend on
 * its state: for state "A" showing its barcode or QR code, for state "N" requesting it or opening
 * its web link. onCreate reads the extras, fills the text views, picks which action icons are
 * visible and fills the options list. The header action button later turns that list into a picker
 * dialog whose choices run the same actions as the icons. A request goes through a confirmation
 * dialog to a server call, and onServiceResult reopens the coupon list when the reply reports
 * success.
 */
package it.nbf.jalvoro.coupon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.BarcodeActivity;
import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.ImageCarousel;
import it.nbf.jalvoro.QRCodeActivity;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.ServerRequest;
import it.nbf.jalvoro.q.ActionItem;
import it.nbf.jalvoro.q.CouponResponseHandler;
import it.nbf.jalvoro.q.ResponseParser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class CouponDetailActivity extends BaseActivity {
	
	/**
	 * Actions offered in the header picker, filled once in onCreate. Codes "01" and "02" are used
	 * for state A, "03" and "04" for state N, and onActionHeaderButtonClick dispatches on the same
	 * codes.
	 */
	private List<ActionItem> options = new LinkedList<ActionItem>();

    /**
     * Created in onCreate only when the coupon is available; onActionHeaderButtonClick refills it
     * from options each time the picker opens, so the two stay aligned by index.
     */
    ArrayAdapter<String> optionsAdapter;
    
	/**
	 * Set from the PREVACT extra in onCreate; "N" hides the back button, and only "C" lets the
	 * back button rebuild the coupon list. A missing extra leaves it null, so later equals calls
	 * throw and fall into their catch blocks.
	 */
	private String previousActivity = "N";
	private String[] imageUrls;
	/**
	 * getNumberInstance for this locale returns a DecimalFormat, so decimalFormat below is the
	 * same object; onCreate applies the "0.00" pattern to it before any price is formatted.
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALY);
	private DecimalFormat decimalFormat = (DecimalFormat)numberFormat;
	
	// ordina i codici e sposta le etichette insieme ai rispettivi codici
	private static void sortPairs(String[] codes, String[] labels) {
		// Only the first n entries of each array are sorted, so extra codes or labels past the
		// shorter array stay where they were.
		int n = Math.min(codes.length, labels.length);
		// Insertion sort, stable, by plain String order: a code equal to an earlier one never
		// moves ahead of it, and "10" sorts before "9". Example: codes {"04","03"} with labels
		// {"Web","Req"} become {"03","04"} and {"Req","Web"}.
		for (int i = 1; i < n; i++) {
			String c = codes[i];
			String l = labels[i];
			int j = i - 1;
			// Shifts every larger code, and its label with it, one place right until the slot for
			// c is found at j + 1.
			while (j >= 0 && codes[j].compareTo(c) > 0) {
				codes[j + 1] = codes[j];
				labels[j + 1] = labels[j];
				j--;
			}
			codes[j + 1] = c;
			labels[j + 1] = l;
		}
	}
	
	// mostra il dialogo di conferma della richiesta coupon
	private void showConfirmDialog() {
		// The dialog reference is final so the cancel listener can dismiss it.
		final AlertDialog b = new AlertDialog.Builder(this).create();
		
		b.setMessage(getResources().getString(R.string.msg_alert_confermi));
		
		b.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the request with the coupon's CODICE extra; the type "COUPONIMMEDIATE" is
				// the value onServiceResult checks before parsing the reply.
				ServerRequest.send(CouponDetailActivity.this, "COUPONIMMEDIATE", new String[] { getIntent().getStringExtra("CODICE") }, "SP_CouponDetailActivity");
			}
		});
		
		b.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btn_annulla), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				b.dismiss();
			}
		});
		
		b.show();
	}
	
	@Override
	public void onServiceResult(Boolean result, Document doc, String tipo, String message) {
		try {
			if (result) {
				// Replies of any other type are ignored here.
				if (tipo.equals("COUPONIMMEDIATE")) {
					ResponseParser parser = new CouponResponseHandler(this);
					parser.parse(doc);
					parser.process();
					// Only a parsed reply reporting success leads back to the list; otherwise
					// nothing more happens in this method.
					if (((CouponResponseHandler)parser).isSuccess()) {
						// Rebuilds the coupon list with the same PARAM01 to PARAM06 search extras
						// this screen received, so the list can show the same search again.
						Intent intent = new Intent(this, CouponListActivity.class);
			    		intent.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
			    		intent.putExtra("PARAM02", getIntent().getStringExtra("PARAM02"));
			    		intent.putExtra("PARAM03", getIntent().getStringExtra("PARAM03"));
			    		intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
			    		intent.putExtra("PARAM05", getIntent().getStringExtra("PARAM05"));
			    		intent.putExtra("PARAM06", getIntent().getStringExtra("PARAM06"));
			    		try {
			    			// The list's title is read from the TITLE extra here, while the rest
			    			// of this class reads TITOLO.
			    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITLE"));
			    		} catch(Exception e) {
			    			LogHelper.e("SP_CouponDetailActivity", "61-", e);
			    			intent.putExtra("TITOLO", "");
			    		}
			    		try {
			    			intent.putExtra("LASTSEARCHEDTAB", getIntent().getStringExtra("LASTSEARCHEDTAB"));
		    			} catch(Exception e) {
		    				LogHelper.e("SP_CouponDetailActivity", "82-", e);
		    			}
						// Finishing first removes this detail screen from the back stack, so going
						// back from the list does not return to it.
						finish();
						startActivity(intent);
					}
				}
			} else {
				// A failed request shows the server's message in a one-button dialog.
				AlertDialog b = new AlertDialog.Builder(this).create();
				b.setMessage(message);
				b.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				b.show();
			}
		} catch(Exception e) {
			LogHelper.e("SP_CouponDetailActivity", "70-", e);
			AlertHelper.showErrorAlert(this);
		}
	}
	
	@Override
	public void onActionHeaderButtonClick(View view) {
		super.onActionHeaderButtonClick(view);
		
		try {
			// Rebuilt on every click from options so the adapter's rows match the indexes used by
			// the click listener below.
			optionsAdapter.clear();
	        for (int i = 0; i < options.size(); i++) {
	            optionsAdapter.add(options.get(i).getLabel());
	        }
	        // With no options the click does nothing, matching onCreate hiding the action button
	        // in that case.
	        if (options.size() > 0) {
		
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(this);
				
				builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int position) {
				    	// position indexes options, which is valid because the adapter was just
				    	// filled from options in the same order.
				    	String value = options.get(position).getCode();
				    	
				    	if (value.equals("01")) {
				    		Intent intent = new Intent(CouponDetailActivity.this, BarcodeActivity.class);
				    		// Both code views receive the BARCODE extra as CODICE, not the
				    		// coupon's own CODICE.
				    		intent.putExtra("CODICE", getIntent().getStringExtra("BARCODE"));
				    		try {
				    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
				    		} catch(Exception e) {
				    			LogHelper.e("SP_CouponDetailActivity", "71-", e);
				    			intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
				    		}
				    		startActivity(intent);
				    	} else if (value.equals("02")) {
				    		Intent intent = new Intent(CouponDetailActivity.this, QRCodeActivity.class);
				    		intent.putExtra("CODICE", getIntent().getStringExtra("BARCODE"));
				    		try {
				    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
				    		} catch(Exception e) {
				    			LogHelper.e("SP_CouponDetailActivity", "72-", e);
				    			intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
				    		}
				    		startActivity(intent);
				    	} else if (value.equals("03")) {
				    		// The picker is closed before the confirmation dialog opens, so only
				    		// one dialog is on screen.
				    		dialog.dismiss();
				    		showConfirmDialog();
				    	} else if (value.equals("04")) {
				    		try {
				    			// A missing URL extra or no app able to open the link raises an
				    			// exception that is only logged.
				    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("URL")));
				    			startActivity(intent);
				    		} catch (Exception e) {
				    			LogHelper.e("SP_CouponDetailActivity", "73-", e);
				    		}
				    	}
				    }
				});

			    // The cancel label is bolded by wrapping it in HTML bold tags.
			    builder.setNegativeButton(Html.fromHtml("<b>" + getString(R.string.btn_annulla) + "</b>"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				});


				AlertDialog alert = builder.create();

				alert.show();
	        }
		}  catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "80-", e);
		}
	}
	
	@Override
	public void onBackHeaderButtonClick(View view) {
		super.onBackHeaderButtonClick(view);
		try {
    		// Only PREVACT "C" rebuilds the coupon list; any other value just logs, and a null
    		// value throws into the outer catch.
    		if (previousActivity.equals("C")) {
	    		Intent intent = new Intent(this, CouponListActivity.class);
	    		// Passes on the same search extras and tab as the success path in onServiceResult.
	    		intent.putExtra("PARAM01", getIntent().getStringExtra("PARAM01"));
	    		intent.putExtra("PARAM02", getIntent().getStringExtra("PARAM02"));
	    		intent.putExtra("PARAM03", getIntent().getStringExtra("PARAM03"));
	    		intent.putExtra("PARAM04", getIntent().getStringExtra("PARAM04"));
	    		intent.putExtra("PARAM05", getIntent().getStringExtra("PARAM05"));
	    		intent.putExtra("PARAM06", getIntent().getStringExtra("PARAM06"));
	    		try {
	    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITLE"));
	    		} catch(Exception e) {
	    			LogHelper.e("SP_CouponDetailActivity", "81-", e);
	    			intent.putExtra("TITOLO", "");
	    		}
	    		try {
	    			intent.putExtra("LASTSEARCHEDTAB", getIntent().getStringExtra("LASTSEARCHEDTAB"));
    			} catch(Exception e) {
    				LogHelper.e("SP_CouponDetailActivity", "82-", e);
    			}
				finish();
				startActivity(intent);
    		} else
    			LogHelper.d("SP_CouponDetailActivity", "errore click indietro");
    	} catch (Exception e) {
    		LogHelper.e("SP_CouponDetailActivity", "83-", e);
    	}
	}
	
	@SuppressLint("InlinedApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.coupondettaglio_layout);
        // With pattern "0.00" every price shows exactly two decimals, e.g. 12.5 becomes "12,50".
        decimalFormat.applyPattern("0.00");
        
        ImageView imgBarcode = (ImageView) findViewById(R.id.coupondettaglio_imgBarcode);
        ImageView imgInfo = (ImageView) findViewById(R.id.coupondettaglio_imgInfo);
        ImageView imgQRCode = (ImageView) findViewById(R.id.coupondettaglio_imgQRCode);
        ImageView imgRichiedi = (ImageView) findViewById(R.id.coupondettaglio_imgRichiedi);
        ImageView imgRichiediUrl = (ImageView) findViewById(R.id.coupondettaglio_imgRichiediUrl);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.coupondettaglio_Layout);
        LinearLayout riga1 = (LinearLayout) findViewById(R.id.coupondettaglio_layoutRiga1);
        LinearLayout riga2 = (LinearLayout) findViewById(R.id.coupondettaglio_layoutRiga2);
        TextView txtCarat1 = (TextView) findViewById(R.id.coupondettaglio_txtCaratt1);
        TextView txtCarat2 = (TextView) findViewById(R.id.coupondettaglio_txtCaratt2);
        TextView txtCarat3 = (TextView) findViewById(R.id.coupondettaglio_txtCaratt3);
        TextView txtCarat4 = (TextView) findViewById(R.id.coupondettaglio_txtCaratt4);
        TextView txtDescr = (TextView) findViewById(R.id.coupondettaglio_txtDescr);
        TextView txtPdv = (TextView) findViewById(R.id.coupondettaglio_txtPdv);
        TextView txtSottotitolo = (TextView) findViewById(R.id.coupondettaglio_txtSottotitolo);
        TextView txtTitolo = (TextView) findViewById(R.id.coupondettaglio_txtTitolo);
        TextView txtValidita = (TextView) findViewById(R.id.coupondettaglio_txtValidita);
        
        // All four action icons start hidden; the options code further down makes visible only
        // those that match an offered action.
        imgBarcode.setVisibility(View.GONE);
        imgQRCode.setVisibility(View.GONE);
        imgRichiedi.setVisibility(View.GONE);
        imgRichiediUrl.setVisibility(View.GONE);
        
        String statoCoupon = "N";
        
        // Falls back to the default coupon title resource when the TITOLO extra is missing.
        setHeaderTitle(getIntent().getStringExtra("TITOLO"), getResources().getString(R.string.title_def_coupon));
        applyLayoutStyle(layout);
        
        // Recupero lo stato del coupon:
        try {
        	// getStringExtra returns null rather than throwing when the extra is absent, so the
        	// catch does not cover that case.
        	statoCoupon = getIntent().getStringExtra("STATOCOUPON");
    	} catch (Exception e) {
    		LogHelper.e("SP_CouponDetailActivity", "2-", e);
    		statoCoupon = "N";
    	}
        
        // The carousel is only given images and loaded further down, when the IMMAGINI extra is
        // not empty.
        final ImageCarousel carousel = new ImageCarousel(this);
        
        //setto i colori delle scritte
        txtSottotitolo.setTextColor(getTextColor());
        txtTitolo.setTextColor(getTextColor());
        txtCarat1.setTextColor(getTextColor());
        txtCarat2.setTextColor(getTextColor());
        txtCarat3.setTextColor(getTextColor());
        txtCarat4.setTextColor(getTextColor());
        txtDescr.setTextColor(getTextColor());
        txtPdv.setTextColor(getTextColor());
        txtValidita.setTextColor(getTextColor());
        
        // Setto i colori delle icone:
        try {
        	// Tints the info icon with the theme icon color, falling back to black if getIconColor
        	// throws.
        	getResources().getDrawable(R.drawable.ic_infocoupon).setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
        } catch(Exception e) {
        	getResources().getDrawable(R.drawable.ic_infocoupon).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        	LogHelper.e("SP_CouponDetailActivity", "3-", e);
        }
        
        // The info icon is wired in every state and passes the coupon code and state on to the
        // info screen.
        imgInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponDetailActivity.this, CouponInfoActivity.class);
				intent.putExtra("CODICE", getIntent().getStringExtra("CODICE"));
				intent.putExtra("STATOCOUPON", getIntent().getStringExtra("STATOCOUPON"));
				try {
	    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
	    		} catch(Exception e) {
	    			intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
	    			LogHelper.e("SP_CouponDetailActivity", "4-", e);
	    		}
				 
		    	startActivity(intent);
			}
		});
        
        // State decides which click handlers are attached; visibility of these icons is decided
        // later from the offered options.
        if (statoCoupon.equals("A")) {
        	try {
	        	getResources().getDrawable(R.drawable.ic_barcodecoupon).setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
	        } catch(Exception e) {
	        	getResources().getDrawable(R.drawable.ic_barcodecoupon).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
	        	LogHelper.e("SP_CouponDetailActivity", "5-", e);
	        }
        	try {
        		getResources().getDrawable(R.drawable.ic_qrcodecoupon).setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
        	} catch(Exception e) {
        		getResources().getDrawable(R.drawable.ic_qrcodecoupon).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        		LogHelper.e("SP_CouponDetailActivity", "6-", e);
        	}
			 
			// Same action as option "01" in the header picker.
			imgBarcode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CouponDetailActivity.this, BarcodeActivity.class);
					intent.putExtra("CODICE", getIntent().getStringExtra("BARCODE"));
					try {
		    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
		    		} catch(Exception e) {
		    			intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
		    			LogHelper.e("SP_CouponDetailActivity", "7-", e);
		    		}
			    	
			    	startActivity(intent);
				}
			});

			// Same action as option "02" in the header picker.
			imgQRCode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CouponDetailActivity.this, QRCodeActivity.class);
					intent.putExtra("CODICE", getIntent().getStringExtra("BARCODE"));
					try {
		    			intent.putExtra("TITOLO", getIntent().getStringExtra("TITOLO"));
		    		} catch(Exception e) {
		    			intent.putExtra("TITOLO", getString(R.string.title_def_coupon));
		    			LogHelper.e("SP_CouponDetailActivity", "8-", e);
		    		}
			    	
			    	startActivity(intent);
				}
			});
		} else if (statoCoupon.equals("N")) {
			try {
	        	getResources().getDrawable(R.drawable.ic_carrello).setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
	        } catch(Exception e) {
	        	getResources().getDrawable(R.drawable.ic_carrello).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
	        	LogHelper.e("SP_CouponDetailActivity", "9-", e);
	        }
			
			try {
	        	getResources().getDrawable(R.drawable.ic_web).setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
	        } catch(Exception e) {
	        	getResources().getDrawable(R.drawable.ic_web).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
	        	LogHelper.e("SP_CouponDetailActivity", "10-", e);
	        }
			
			// Same as option "03": asks for confirmation before sending the request.
			imgRichiedi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showConfirmDialog();
				}
			});
			
			
			// Same as option "04"; failures opening the link are only logged.
			imgRichiediUrl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
				    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("URL")));
				    	startActivity(intent);
			    	} catch (Exception e) {
			    		LogHelper.e("SP_CouponDetailActivity", "11-", e);
			    	}
				}
			});
		}
		
		try {
			previousActivity = getIntent().getStringExtra("PREVACT");
	   	} catch (Exception e) {
	   		LogHelper.e("SP_CouponDetailActivity", "20-", e);
	   		previousActivity = "N";
	   	}
	   	
	   	try {
	    	// A null PREVACT throws here and the catch hides the back button.
	    	if (previousActivity.equals("N"))
				hideBackButton();
			else
				showBackButton();
	   	} catch (Exception e) {
	   		hideBackButton();
	   		LogHelper.e("SP_CouponDetailActivity", "21-", e);
	   	}
	   	
	   	// checkAvailability runs before the inherited available flag is read; when that flag is
	   	// false only the unavailable alert is shown and none of the coupon fields are filled.
	   	checkAvailability();
		
		if (available) {
			try {
				// Each picker row is centred, set to 18 text size and colored from the stored
				// pref_c11 and pref_fc11 values joined to the lbl_prefcolor prefix; a color string
				// Color.parseColor rejects is logged and the row keeps its default colors.
				optionsAdapter = new ArrayAdapter<String>(CouponDetailActivity.this, R.layout.customdialog_layout) {
		        	
		            @Override
		            public View getView(int position, View convertView, ViewGroup parent) {
		                View view = super.getView(position, convertView, parent);

		                TextView text = (TextView) view.findViewById(R.id.customDialog_txtDescr);

		                text.setGravity(Gravity.CENTER);
		                text.setTextSize(18);

		                try {
		                	text.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getPrefs().getString("pref_c11", getString(R.string.lbl_c11))));
		                } catch(Exception e) {
		        			LogHelper.e("SP_CouponDetailActivity", "30-", e);
		        		}

		                try {
		                	text.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getPrefs().getString("pref_fc11", getString(R.string.lbl_fc11))));
		                } catch(Exception e) {
		         			LogHelper.e("SP_CouponDetailActivity", "31-", e);
		         		}

		                return view;
		            }

		        };
		        
		        if (statoCoupon.equals("A")) {
		        	//se il coupon è attivo
		        	if (getIntent().getStringExtra("PARAM02") == null || getIntent().getStringExtra("PARAM02").equals("") || getIntent().getStringExtra("PARAM03") == null || getIntent().getStringExtra("PARAM03").equals("")) {
	                    // Add button to dialog_list:
	                    options.add(new ActionItem("01", getString(R.string.lbl_mostrabarcode)));
	                    options.add(new ActionItem("02", getString(R.string.lbl_mostraqrcode)));
	                    
	                    imgBarcode.setVisibility(View.VISIBLE);                  
	                    imgQRCode.setVisibility(View.VISIBLE);
	                    
	        		} else {
		        		optionsAdapter.clear();
		        		options.clear();
		        		imgBarcode.setVisibility(View.GONE);
		        		imgQRCode.setVisibility(View.GONE);
		        		// The -1 limit keeps trailing empty fields, so "a|" gives two entries and
		        		// indexes in labels and codes stay aligned.
		        		String[] textvalue = getIntent().getStringExtra("PARAM02").split("\\|", -1);
		        		String[] codvalue = getIntent().getStringExtra("PARAM03").split("\\|", -1);
		        		// PARAM03 codes are sorted here together with their PARAM02 labels, so each
		        		// label stays with the code it was sent with. Example: "Mostra QR|Mostra barcode"
		        		// with "02|01" gives code 01 the label "Mostra barcode".
		        		sortPairs(codvalue, textvalue);
		        		// Looping over the label count means a shorter code array throws for the
		        		// missing index, which is logged per entry; codes other than "01" and "02"
		        		// are skipped, and a repeated code adds a repeated option.
		        		for (int i = 0; i < textvalue.length; i++) {
		        			try {
		        				if (codvalue[i].equals("01")) {
				        			options.add(new ActionItem(codvalue[i], textvalue[i]));
				        			imgBarcode.setVisibility(View.VISIBLE);	
				        		}
		        				if (codvalue[i].equals("02")) {
				        			options.add(new ActionItem(codvalue[i], textvalue[i]));
				        			imgQRCode.setVisibility(View.VISIBLE);
				        		}
		        			} catch (Exception e) {
		        				LogHelper.e("SP_CouponDetailActivity", "32-", e);
		        			}
					   	} 
	        		}
		        	
		        } else if (statoCoupon.equals("N")) {
		        	if (getIntent().getStringExtra("PARAM02") == null || getIntent().getStringExtra("PARAM02").equals("") || getIntent().getStringExtra("PARAM03") == null || getIntent().getStringExtra("PARAM03").equals("")) {
		        		// Without a server-sent list only the request action is offered, and the
		        		// web link icon stays hidden.
		        		options.add(new ActionItem("03", getString(R.string.lbl_richiedicoupon)));
		        		
		        		imgRichiedi.setVisibility(View.VISIBLE);
		        		imgRichiediUrl.setVisibility(View.GONE);
		        			
		        	} else {
		        		optionsAdapter.clear();
		        		options.clear();
		        		imgRichiedi.setVisibility(View.GONE);
		        		imgRichiediUrl.setVisibility(View.GONE);
		        		String[] textvalue = getIntent().getStringExtra("PARAM02").split("\\|", -1);
		        		String[] codvalue = getIntent().getStringExtra("PARAM03").split("\\|", -1);
		        		// Same pairing rule as the active branch: codes are sorted together with
		        		// their labels, so each label stays with its code.
		        		sortPairs(codvalue, textvalue);
		        		// Only codes "03" and "04" become options, each also showing its icon;
		        		// others are ignored.
		        		for (int i = 0; i < textvalue.length; i++) {
		        			try{
				        		if (codvalue[i].equals("03")) {
									options.add(new ActionItem(codvalue[i], textvalue[i]));
									imgRichiedi.setVisibility(View.VISIBLE);
								}
								if (codvalue[i].equals("04")) {
									options.add(new ActionItem(codvalue[i], textvalue[i]));
									imgRichiediUrl.setVisibility(View.VISIBLE);
								}
		        			} catch (Exception e) {
		        				LogHelper.e("SP_CouponDetailActivity", "33-", e);
		        			}
						}
		        	}	
		        }
	        
	        // Caso di nessuna opzione disponibile  
		        if (options.size() > 0) { 
		        	// The header action button appears only when at least one option was built.
		        	showActionButton();
		        } else {
		        	hideActionButton();
		        }
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "40-", e);
				hideActionButton();
			}

            // aggiornamento del titolo
			try {
            	// A null extra clears the text but leaves the view's visibility as the layout set
            	// it; only an exception hides it.
            	if (getIntent().getStringExtra("TITOLO") != null) {
            		txtTitolo.setVisibility(View.VISIBLE);
            		txtTitolo.setText(getIntent().getStringExtra("TITOLO"));
            	} else {
            		txtTitolo.setText("");
            	}
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "41-", e);
				txtTitolo.setVisibility(View.GONE);
			}
            // aggiornamento del sottotitolo
			try {
            	if (getIntent().getStringExtra("SOTTOTITOLO") != null) {
            		txtSottotitolo.setVisibility(View.VISIBLE);
            		txtSottotitolo.setText(getIntent().getStringExtra("SOTTOTITOLO"));
            	} else {
            		txtSottotitolo.setText("");
            	}
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "42-", e);
				txtSottotitolo.setVisibility(View.GONE);
			}
            
            // aggiornamento della descrizione
			try {
	            if (getIntent().getStringExtra("DESCR") != null) {
	            	txtDescr.setVisibility(View.VISIBLE);
            		txtDescr.setText(getIntent().getStringExtra("DESCR"));
	            } else {
	            	txtDescr.setText("");
	        	}
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "43-", e);
				txtDescr.setVisibility(View.GONE);
			}
            
            // Aggiornamento del punto vendita
			try {
	            if (getIntent().getStringExtra("PDV") != null) {
	            	txtPdv.setVisibility(View.VISIBLE);
	            	txtPdv.setText(getIntent().getStringExtra("PDV"));
	            } else {
	            	txtPdv.setText("");
	        	}
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "44-", e);
				txtPdv.setVisibility(View.GONE);
			}
            
            try {
            	String value = getIntent().getStringExtra("IMMAGINI");
            	// A missing IMMAGINI extra makes value null, so the check throws, is logged, and
            	// no images are loaded.
            	if (!value.equals("")) {
            		// The -1 limit keeps empty entries, so "a.png||b.png" gives three URLs, the
            		// middle one empty.
            		imageUrls = getIntent().getStringExtra("IMMAGINI").split("\\|", -1);
            		carousel.setImages(imageUrls);
                	carousel.load();
            	}
    		} catch(Exception e) {
    			LogHelper.e("SP_CouponDetailActivity", "50-", e);
    		}

            
            try {
            	// TIPO picks the layout of the feature rows; a missing TIPO throws into the catch
            	// that hides the first two, and any value other than P, S or A leaves them as the
            	// layout set them.
            	if (getIntent().getStringExtra("TIPO").equals("P")) {
            		riga1.setVisibility(View.VISIBLE);
            		riga2.setVisibility(View.VISIBLE);
            		txtCarat1.setVisibility(View.VISIBLE);
            	
            		txtCarat2.setVisibility(View.VISIBLE);
            		// In the end only txtCarat2 (full price) and txtCarat4 (discounted price) are
            		// shown for type P.
            		txtCarat1.setVisibility(View.GONE);
            		// Prices arrive in hundredths: PREZZOINTERO "1250" gives 12.5, formatted as
            		// "12,50"; the replace turns any dot in the currency and amount text into a
            		// comma.
            		txtCarat2.setText(getString(R.string.lbl_prezzointero) + (" " + getPrefs().getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " + decimalFormat.format((double) Float.parseFloat(getIntent().getStringExtra("PREZZOINTERO")) / 100.0)).replace('.',','));
            		txtCarat3.setVisibility(View.GONE);
            		txtCarat4.setText(getString(R.string.lbl_prezzocouponiamo) + (" " + getPrefs().getString("pref_servimportovaluta", getString(R.string.lbl_euro)) + " " + decimalFormat.format((double) Float.parseFloat(getIntent().getStringExtra("PREZZOSCONTATO")) / 100.0)).replace('.',','));
            		
            		// Splits the first row 0.6 to 0.4 between the two price views, each with 15 dp
            		// side margins.
            		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float)0.6);
            		params.setMargins(dpToPx(15), 0, dpToPx(15), 0);
            		txtCarat1.setLayoutParams(params);
            		params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float)0.4);
            		params.setMargins(dpToPx(15), 0, dpToPx(15), 0);
        			
            		txtCarat2.setLayoutParams(params);
            	} else if (getIntent().getStringExtra("TIPO").equals("S")) {
            		riga1.setVisibility(View.VISIBLE);
            		riga2.setVisibility(View.GONE);
    				txtCarat2.setVisibility(View.VISIBLE);
    				// Type S shows only the discount percentage, centred and bold across the whole
    				// first row.
    				txtCarat2.setText(getString(R.string.lbl_sconto) + " " + getIntent().getStringExtra("PERCSCONTO") + " " + getString(R.string.lbl_perc));
    				txtCarat2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    				params.setMargins(dpToPx(15), 0, dpToPx(15), 0);
    				txtCarat2.setLayoutParams(params);
    				try {
    					txtCarat2.setTypeface(null, Typeface.BOLD);
    				} catch(Exception e) {
    					LogHelper.e("SP_CouponDetailActivity", "51-", e);
    				}
    				
    				try {
    					txtCarat2.setTextColor(getIconColor());
    				} catch(Exception e) {
    					LogHelper.e("SP_CouponDetailActivity", "52-", e);
    					// Fallback color is built from the prefix and the lbl_bc02 resource when
    					// getIconColor throws.
    					txtCarat2.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + getResources().getString(R.string.lbl_bc02)));
    				}
    				
    				txtCarat1.setVisibility(View.GONE);
    				txtCarat3.setVisibility(View.GONE);
    				txtCarat4.setVisibility(View.GONE);
            	} else if (getIntent().getStringExtra("TIPO").equals("A")) {
        			riga1.setVisibility(View.VISIBLE);
            		riga2.setVisibility(View.GONE);
            		txtCarat1.setVisibility(View.VISIBLE);
            		// Type A shows only the PUBBLICITA text in the first row, styled like the
            		// discount line.
            		txtCarat1.setText(getIntent().getStringExtra("PUBBLICITA"));
            		txtCarat1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            		try {
            			txtCarat1.setTypeface(null, Typeface.BOLD);
    				} catch(Exception e) {
    					LogHelper.e("SP_CouponDetailActivity", "53-", e);
    				}
            		
            		try {
            			txtCarat1.setTextColor(getIconColor());
    				} catch(Exception e) {
    					LogHelper.e("SP_CouponDetailActivity", "54-", e);
    					txtCarat1.setTextColor(Color.parseColor(getResources().getString(R.string.lbl_prefcolor) + getResources().getString(R.string.lbl_bc02)));
    				}
            		
            		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            		params.setMargins(dpToPx(15), 0, dpToPx(15), 0);
        			txtCarat1.setLayoutParams(params);
            		txtCarat2.setVisibility(View.GONE);
            		txtCarat3.setVisibility(View.GONE);
            		txtCarat4.setVisibility(View.GONE);
            	}
            } catch(Exception e) {
            	LogHelper.e("SP_CouponDetailActivity", "55-", e);
            	txtCarat1.setVisibility(View.GONE);
            	txtCarat2.setVisibility(View.GONE);
            }
            
    		try {
    			// A null VALIDITA clears the text; an empty one leaves whatever text the layout
    			// had.
    			if (getIntent().getStringExtra("VALIDITA") != null) {
            		if (!getIntent().getStringExtra("VALIDITA").equals("")) {
            			txtValidita.setText(getString(R.string.lbl_validofino) + " " + getIntent().getStringExtra("VALIDITA"));
            		}
            	} else {
            		txtValidita.setText("");
            	}
			} catch (Exception e) {
				LogHelper.e("SP_CouponDetailActivity", "56-", e);
				txtValidita.setVisibility(View.GONE);
			}
                
		} else {
			// Shown instead of the coupon details when the availability check fails.
			AlertHelper.showUnavailableAlert(this);
		}   
    }

		
}
