/*
 * Implements a slide-out side menu that pushes the activity's top-level content view right by the
 * menu width and puts an inflated menu layout next to it in the same FrameLayout. attach must run
 * first: it stores the activity and callbacks, finds the content view, inflates the menu and
 * builds the three slide animations that every later show or hide uses. Entries are queued with
 * addItem. open or toggle then adds an optional tinted overlay and calls showMenu, which fills a
 * ListView through MenuAdapter using the colours set by the chained setters. Tapping an "N" entry
 * reports it to SlideMenuActions and calls hideMenu, which undoes the shift; the shown flag stops
 * repeated shows or hides, and it survives instance-state save and restore.
 */
package it.nbf.jalvoro.util.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CrashLog;
import app.util.IconCache;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.ImageLoader;
import it.nbf.jalvoro.view.BaseActivity;

import java.util.ArrayList;

/**
 * The view itself never holds the menu: the menu layout is added to the content view's parent
 * container, so this LinearLayout serves as the entry point and keeps the saved state.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class SlideMenu extends LinearLayout {
	
	// Set by attach and used for inflating, reading config and scaling sizes, so every method
	// except the colour setters needs attach to have run.
	private BaseActivity activity;
	
	// Slides from -menuWidth to the view's final position; both the shifted content and the menu
	// use it.
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	private TranslateAnimation overlayHideAnimation;
	
	// Inflated once in attach, added to containerLayout on every show and removed on every hide.
	private View menuLayout;
	// Created by open only when the "pref_lv03" preference is "S"; stays null otherwise.
	private View backgroundView;
	// The parent of the window's content frame, so the whole visible content moves when its X is
	// set.
	private ViewGroup contentView;
	// Found again on each show: either contentView's FrameLayout parent or a FrameLayout inserted
	// around it.
	private FrameLayout containerLayout;
	
	private int menuWidth;
	// List order is row order, so a ListView position indexes straight into this list in
	// onItemClick.
	private final ArrayList<Item> items = new ArrayList<>();
	private int navBarHeight = 0;
	// -1 means not measured yet; getStatusbarHeight fills it once, and it is saved and restored
	// with the instance state.
	private int statusBarHeight = -1;
	
	// Colours default to -1, which as an ARGB int is opaque white.
	private int backgroundColor = -1;
	private int selectedColor = -1;
	private int textColor = -1;

	private int dividerColor = -1;
	private int iconColor = -1;
	private int arrowColor = -1;
	private int headerColor = -1;

	// Guards showMenu and hideMenu so repeated calls do nothing.
	private boolean shown = false;

	private SlideMenuActions callbacks;

	// One menu row: param08 "N" is a tappable entry and "S" a section header, and index is
	// compared with the stored "pref_idmenu".
	public static class Item implements Parcelable {
		public int index;
		public String param02;
		public String s_codice;
		public String detail;
		public String bookingTitle;
		public Drawable icon;
		public String bookingCode;
		public String description;
		public String param03;
		public String param04;
		public String param05;
		public String param06;
		public String param07;
		public String note;
		public String param08;
		public String subtitle;
		public String iconName;

		/**
		 * Fields must be read in exactly the order writeToParcel writes them; the icon drawable is
		 * not parcelled, so it comes back null.
		 */
		protected Item(Parcel in) {
			index = in.readInt();
			param02 = in.readString();
			s_codice = in.readString();
			detail = in.readString();
			bookingTitle = in.readString();
			bookingCode = in.readString();
			description = in.readString();
			param03 = in.readString();
			param04 = in.readString();
			param05 = in.readString();
			param06 = in.readString();
			param07 = in.readString();
			note = in.readString();
			param08 = in.readString();
			subtitle = in.readString();
			iconName = in.readString();
		}

		public static final Creator<Item> CREATOR = new Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel in) {
				return new Item(in);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};

		public Item() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes index and then fifteen strings; adding a field means changing this method and the
		 * Parcel constructor in step.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(index);
			dest.writeString(param02);
			dest.writeString(s_codice);
			dest.writeString(detail);
			dest.writeString(bookingTitle);
			dest.writeString(bookingCode);
			dest.writeString(description);
			dest.writeString(param03);
			dest.writeString(param04);
			dest.writeString(param05);
			dest.writeString(param06);
			dest.writeString(param07);
			dest.writeString(note);
			dest.writeString(param08);
			dest.writeString(subtitle);
			dest.writeString(iconName);
		}
	}

	// Each animation gets half the value with integer division, for example 400 gives 200 ms and
	// 301 gives 150 ms; calling this before attach throws because the animations are still null.
	public void setAnimationDuration(long duration) {
		showAnimation.setDuration(duration / 2);
		overlayHideAnimation.setDuration(duration / 2);
		hideAnimation.setDuration(duration / 2);
	}
	
	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideMenu attach(BaseActivity activity, int animDuration, SlideMenuActions callbacks) {
		this.activity = activity;
		this.callbacks = callbacks;
		
		// The parent of the content frame is used so the whole content area, not only the layout
		// set with setContentView, can be moved and wrapped.
		contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT).getParent();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Inflated without a parent; its layout params are set in showMenu just before it is
		// added.
		menuLayout = layoutInflater.inflate(R.layout.slidemenu, null);
		SlideMenu self = this;
		menuLayout.findViewById(R.id.slideMenu_overlay).setOnClickListener((view) -> self.onOverlayClick(view));
				
		// Screens with a density of 1.5 or less get a base width of 250 instead of 300, passed to
		// the activity's scaleDimension.
		float scale = activity.getResources().getDisplayMetrics().density;
		int baseMenuWidth = 300;
		if (scale <= 1.5)
			baseMenuWidth = 250;
		
		menuWidth = activity.scaleDimension(baseMenuWidth);
		
		AccelerateDecelerateInterpolator animationInterpolator = new AccelerateDecelerateInterpolator();
		
		// The content is then moved with setX(menuWidth), so running this from -menuWidth makes it
		// look as if it slides from 0 to the menu width; fillAfter keeps the end frame.
		showAnimation = new TranslateAnimation(-menuWidth, 0, 0, 0);
		showAnimation.setFillAfter(true);
		showAnimation.setInterpolator(animationInterpolator);
		
		// Moves the menu left by its own width as it closes.
		overlayHideAnimation = new TranslateAnimation(0, -menuWidth, 0, 0);
		overlayHideAnimation.setInterpolator(animationInterpolator);
		overlayHideAnimation.setFillAfter(true);
		
		// Runs after the content is reset to X 0, so it starts from menuWidth and slides back to
		// 0.
		hideAnimation = new TranslateAnimation(menuWidth, 0, 0, 0);
		hideAnimation.setInterpolator(animationInterpolator);
		hideAnimation.setFillAfter(true);
		
		// Must come after the three animations are built because setAnimationDuration uses all of
		// them.
		setAnimationDuration(animDuration);
		
		return this;
	}

	private void onOverlayClick(View view) {
		hideMenu();
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
		Item item = items.get(position);

		if (item.param08.equals("N")) {
			if (callbacks != null && !item.s_codice.isBlank())
				callbacks.select(item);

			try {
				view.setBackgroundColor(selectedColor);
			} catch (Exception e) {
				CrashLog.error(SlideMenu.class.getSimpleName(), "31-", e);
			}

			hideMenu();
		}
	}
	
	// Shifts the content, makes sure there is a FrameLayout container, adds the menu, fills the
	// list, then sets shown and notifies the callbacks.
	private void showMenu(boolean animate) {
		if (shown)
			return;

		// the overlay only exists when the "pref_lv03" preference is enabled
		if (backgroundView != null)
			backgroundView.setVisibility(View.VISIBLE);
		
		getStatusbarHeight();
		
		// Replaces the content's layout params so it fills the container from the left edge before
		// being moved.
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
		contentView.setLayoutParams(contentParams);
		
		if (animate)
			contentView.startAnimation(showAnimation);
		contentView.setX(menuWidth);
		
		// The menu has to sit in the same FrameLayout as the content so it can overlap it; any
		// other ViewGroup parent gets a new FrameLayout put in at index 0 with the content moved
		// inside it.
		ViewParent parent = contentView.getParent();
		if (parent instanceof FrameLayout)
			containerLayout = (FrameLayout) contentView.getParent();
		else if (parent instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup)parent;
			CrashLog.warn(SlideMenu.class.getSimpleName(), "ViewParent expected to be FrameLayout, but is " + parent.getClass().getName());
			containerLayout = new FrameLayout(activity);
			parentView.removeView(contentView);
			parentView.addView(containerLayout, 0);
			containerLayout.addView(contentView);
		} else {
			CrashLog.warn(SlideMenu.class.getSimpleName(), "Cannot show SlideMenu - ViewParent is not a ViewGroup, but is " + parent.getClass().getName());
			return;
		}
		
		// Repeats the 250 base width from attach on the menu's main layout for low-density screens
		// and paints it with the menu background.
		if (activity.getResources().getDisplayMetrics().density <= 1.5) {
			ViewGroup mainLayout = (ViewGroup)menuLayout.findViewById(R.id.slideMenu_mainLayout);
			mainLayout.getLayoutParams().width = activity.scaleDimension(250);
			mainLayout.setBackgroundColor(backgroundColor);
		}
		
		ViewGroup.MarginLayoutParams menuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
		// Top and bottom margins keep the menu clear of the status and navigation bars measured by
		// getStatusbarHeight.
		menuParams.setMargins(0, statusBarHeight, 0, navBarHeight);
		menuLayout.setLayoutParams(menuParams);
		// Added after the content, so it is drawn above it.
		containerLayout.addView(menuLayout);
		
		//header
		try {
			// The activity can find these views because the menu layout has just been attached
			// inside the window's hierarchy; a failure only loses the logo and header colour.
			final ImageView headerLogo = (ImageView)activity.findViewById(R.id.slideMenu_header);
			LinearLayout header = (LinearLayout)activity.findViewById(R.id.slideMenu_logoLayout);

			new IconCache(activity).menuLogo.showIn(headerLogo);
			header.setBackgroundColor(headerColor);
		}
		catch (Exception e) {
			CrashLog.error(SlideMenu.class.getSimpleName(), "30-", e);
		}
		
		ListView listView = (ListView) activity.findViewById(R.id.slideMenu_listView);
		listView.setBackgroundColor(backgroundColor);
		listView.setDivider(new ColorDrawable(dividerColor));
		listView.setDividerHeight(1);
		// The adapter gets a snapshot, so items added while the menu is open appear only on the
		// next show.
		Item[] itemsArray = items.toArray(new Item[0]);
		MenuAdapter adapter = new MenuAdapter(activity, itemsArray, null);
		listView.setAdapter(adapter);

		// pref_idmenu holds the index of the current entry, default "1". It is also used as the
		// row position when scrolling.
		String pref = activity.config.getString("pref_idmenu", "1");

		// Posted so the list has laid out its rows before getLastVisiblePosition is read.
		listView.post(() -> scrollToPosition(listView, pref));

		SlideMenu self = this;
		listView.setOnItemClickListener((adapterView, view, position, itemId) -> self.onItemClick(adapterView, view, position, itemId));
		
		if (animate)
			menuLayout.startAnimation(showAnimation);
		
		menuLayout.requestFocus();

		shown = true;
		// Unlike onItemClick, this does not check callbacks for null.
		callbacks.show();
	}

	// Jumps only when the target row is at or past the last visible one; for example, with rows 0
	// to 8 visible, "12" selects row 12 and "3" leaves the list alone. A non-numeric value throws
	// NumberFormatException.
	private static void scrollToPosition(ListView listView, String position) {
		if (listView.getLastVisiblePosition() <= Integer.parseInt(position)) {
			listView.setSelection( Integer.parseInt(position));
		}
	}

	// Each setter only stores the colour and returns this for chaining; the values are read when
	// rows are drawn, so they must be set before the menu opens.
	public SlideMenu setMenuSelectedIconColor(int color) {
		this.arrowColor = color;
		return this;
	}

	public SlideMenu setMenuBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	public SlideMenu setBackgroundSelectionMenuColor(int color) {
		// item type "N"
		this.selectedColor = color;
		return this;
	}

	public SlideMenu setMenuTitleColor(int color) {
		this.headerColor = color;
		return this;
	}

	public SlideMenu setMenuDividerColor(int color) {
		this.dividerColor = color;
		return this;
	}

	public SlideMenu setMenuIconColor(int color) {
		// item type "S" e "N"
		this.iconColor = color;
		return this;
	}

	public SlideMenu setMenuTextColor(int color) {
		// item type "S" e "N"
		this.textColor = color;
		return this;
	}

	public void open() {

		if (shown)
			return;

		// When enabled, a full-size overlay tinted from "pref_lvc03" with opacity from
		// "pref_lva03" is placed over the content before the menu shows.
		if (activity.config.getString("pref_lv03", "N").equals("S")) {
			backgroundView = new View(activity);
			try {
				// The alpha is stored as a fraction and may use a decimal comma, which is replaced
				// before parsing; for example, if the colour string is "#000000" and the alpha is
				// "0,5", withAlpha turns it into "#80000000".
				String hexColor = activity.getString(R.string.lbl_prefcolor)+ activity.config.getString("pref_lvc03", getResources().getString(R.string.lbl_lvc03));
				String hexAlpha = activity.config.getString("pref_lva03", getResources().getString(R.string.lbl_lva03)).replace(",",".");
				backgroundView.setBackgroundColor(Color.parseColor( withAlpha(hexColor, Double.parseDouble(hexAlpha))));
			} catch (Exception e) {
				CrashLog.error(SlideMenu.class.getSimpleName(), "20-", e);
				// Fallback: parse the colour without alpha, then set the drawable's alpha to
				// fraction times 255, for example 0.5 gives 127.
				try {
					backgroundView.setBackgroundColor(Color.parseColor(activity.getString(R.string.lbl_prefcolor)+ activity.config.getString("pref_lvc03",getResources().getString(R.string.lbl_lvc03)).replace(",", ".")));
					backgroundView.getBackground().setAlpha( (int)(Double.parseDouble(activity.config.getString("pref_lva03", getResources().getString(R.string.lbl_lva03)).replace(",", ".")) * 255));
				} catch (Exception e2) {
					CrashLog.error(SlideMenu.class.getSimpleName(), "21-", e2);
				}
			}


			backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added as extra content on top of the activity's views; its visibility is toggled by
			// showMenu and hideMenu.
			activity.addContentView(backgroundView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		showMenu(true);
	}

	// Rounds alpha times 255 to hex and pads it to two digits, for example 0.05 gives 13, so "0d".
	// Each "#" is replaced, so the alpha lands after the hash; fractions above 1 give more than
	// two hex digits.
	public String withAlpha(String originalColor, double alpha) {
		long alphaFixed = Math.round(alpha * 255);
		String alphaHex = Long.toHexString(alphaFixed);
		if (alphaHex.length() == 1) {
		  alphaHex = "0" + alphaHex;
		}

		originalColor = originalColor.replace("#", "#" + alphaHex);
		return originalColor;
	}

	public void addItem(Item item) {
		items.add(item);
	}
	
	public void clearItems() {
		items.clear();
	}
	
	// Inflates a fresh row on every call and ignores convertView; showMenu passes a null typeface,
	// so the layout's own font stays.
	private class MenuAdapter extends ArrayAdapter<Item> {
		BaseActivity activity;
		Item[] items;
		Typeface typeface;
		
		public MenuAdapter(BaseActivity activity, Item[] items, Typeface typeface) {
			super(activity, R.id.slideMenuItem_label, items);
			this.activity = activity;
			this.items = items;
			this.typeface = typeface;
		}
		
		/**
		 * Converts using densityDpi over 160, for example 30 dp at 480 dpi gives 90 px.
		 */
		public int dpToPx(int dp) {
			DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
			return Math.round(dp * displayMetrics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.slidemenu_listitem, null);
			
			ViewHolder holder = new ViewHolder();
			
			holder.label = (TextView) view.findViewById(R.id.slideMenuItem_label);
			holder.icon = (ImageView) view.findViewById(R.id.slideMenuItem_icon);
			holder.arrow = (ImageView) view.findViewById(R.id.slideMenuItem_arrow);
			
			if (typeface != null)
				holder.label.setTypeface(typeface);

			
			view.setTag(holder);
			// The holder is read back from the tag it was just given, so both names refer to the
			// same object.
			ViewHolder pictureHolder = (ViewHolder) view.getTag();

			// Entries show subtitle as it is, while headers and any other type show bookingTitle
			// in upper case.
			String text ="";
			if (items[position].param08.equals("N"))
				text = items[position].subtitle;
			else
				text = items[position].bookingTitle.toUpperCase();

			
			try {

				// Entries get the text and background colours, and the row whose index equals
				// "pref_idmenu" gets the selected colour instead.
				if (items[position].param08.equals("N")) {

					try {
						pictureHolder.label.setTextColor(getTextColor(SlideMenu.this));
					} catch (Exception e3) {
						CrashLog.error(SlideMenu.class.getSimpleName(), "1-", e3);
					}

					ViewGroup vg = (ViewGroup)pictureHolder.label.getParent();
					vg.setBackgroundColor(getBackgroundColor(SlideMenu.this));

					try {
                        int idMenuRif = Integer.parseInt(activity.config.getString("pref_idmenu", "1"));
                        // Highlights the row whose index equals the stored pref_idmenu.
                        if (idMenuRif == items[position].index) {
                            try {
                                vg.setBackgroundColor(getSelectedColor(SlideMenu.this));
                                vg.requestFocus();
                            } catch (Exception e) {
                                CrashLog.error(SlideMenu.class.getSimpleName(), "2-", e);
                            }
                        }
                    }
                    catch (Exception e4) {
						CrashLog.error(SlideMenu.class.getSimpleName(), "3-", e4);
					}


				} else if (items[position].param08.equals("S")) {
					ViewGroup.MarginLayoutParams lp = null;

					// Header sizing: the first row is given zero height, an empty title becomes a
					// 30 dp spacer, and any other header wraps its text with 10/5/5/5 dp margins.
					if (position == 0) {
						LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
						lp = lp4;
					}
					else if (text.equals("") ) {
						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
						lp = lp3;
					}
					else {
						if (pictureHolder.icon != null) {
							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp2.setMargins(dpToPx(10), dpToPx(5), dpToPx(5), dpToPx(5));
							lp = lp2;
						} else {
							LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp3.setMargins(dpToPx(10), dpToPx(5), dpToPx(5), dpToPx(5));
							lp =lp3;
						}
					}

					pictureHolder.label.setLayoutParams(lp);

					// Headers never show an icon or arrow, whatever the later icon code loads.
					pictureHolder.icon.setVisibility(View.GONE);
					pictureHolder.arrow.setVisibility(View.GONE);

					try {
						pictureHolder.label.setTextColor(getTextColor(SlideMenu.this));
					} catch (Exception e3) {
						CrashLog.error(SlideMenu.class.getSimpleName(), "4-", e3);
					}

					ViewGroup vg = (ViewGroup) pictureHolder.label.getParent();
					vg.setBackgroundColor(getHeaderColor(SlideMenu.this));
				}


			} catch (Exception e4) {
				CrashLog.error(SlideMenu.class.getSimpleName(), "5-", e4);
			}
			        
			// A null subtitle or title results in an empty label.
			pictureHolder.label.setText(text);

			try {
				// A non-empty iconName loads a remote image. Otherwise the item's own drawable is
				// used. A null iconName throws and is logged.
				if (!items[position].iconName.equals(""))
					ImageLoader.loadImage(items[position].iconName, pictureHolder.icon);
				else
					pictureHolder.icon.setImageDrawable(items[position].icon);
				pictureHolder.icon.setColorFilter(getIconColor(SlideMenu.this), PorterDuff.Mode.SRC_ATOP);
			} catch (Exception e) {
				CrashLog.error(SlideMenu.class.getSimpleName(), "10-", e);
			}

			String pref = activity.config.getString("pref_ca03", "N");
			// The arrow is shown tinted only when "pref_ca03" is "S"; if tinting fails, it is
			// hidden.
			if (pref.equals("S")) {
				try {
					pictureHolder.arrow.setColorFilter(getArrowColor(SlideMenu.this), PorterDuff.Mode.SRC_ATOP);
				} catch (Exception e) {
					CrashLog.error(SlideMenu.class.getSimpleName(), "11-", e);
					pictureHolder.arrow.setVisibility(View.GONE);
				}
			} else
				pictureHolder.arrow.setVisibility(View.GONE);

			
			return view;
		}
		
		class ViewHolder {
			public TextView label;
			public ImageView icon;
			public ImageView arrow;
		}
	}

	// Static accessors let the inner adapter read the outer instance's colours.
	static int getArrowColor(SlideMenu slideMenu) {
		return slideMenu.arrowColor;
	}

	static int getBackgroundColor(SlideMenu slideMenu) {
		return slideMenu.backgroundColor;
	}

	static int getSelectedColor(SlideMenu slideMenu) {
		return slideMenu.selectedColor;
	}

	static int getHeaderColor(SlideMenu slideMenu) {
		return slideMenu.headerColor;
	}

	static int getIconColor(SlideMenu slideMenu) {
		return slideMenu.iconColor;
	}

	static int getTextColor(SlideMenu slideMenu) {
		return slideMenu.textColor;
	}

	// Measures only while statusBarHeight is -1: the status bar is the top of the visible frame,
	// and the nav bar is the decor bottom minus the visible bottom. For example, 2400 - 2274 gives
	// 126, which is kept; 150 or more leaves navBarHeight unchanged.
	private void getStatusbarHeight() {
		try {
			// statusbar height
			if (statusBarHeight == -1) {
				Rect rectangle = new Rect();
				Window window = activity.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				statusBarHeight = rectangle.top;

				//navbar height
				int navH = window.getDecorView().getBottom() - rectangle.bottom;
				if (navH < 150)
					navBarHeight = navH;
			}
		} catch (Exception e) {
			CrashLog.error(SlideMenu.class.getSimpleName(), "22-", e);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			if (state instanceof Bundle) {
				Bundle bundle = (Bundle) state;
				super.onRestoreInstanceState(bundle.getParcelable("superState"));

				statusBarHeight = bundle.getInt("statusBarHeight");

				if (bundle.getBoolean("menuWasShown")) {
					try {
						showMenu(false);
					} catch (NullPointerException npe) {
						CrashLog.error(SlideMenu.class.getSimpleName(), "calling show caused npe during onRestoreInstanceState", npe);
					}
				}
			} else {
				super.onRestoreInstanceState(state);
			}
		} catch (NullPointerException e) {
			CrashLog.error(SlideMenu.class.getSimpleName(), "40-", e);
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putBoolean("menuWasShown", shown);
		bundle.putInt("statusBarHeight", statusBarHeight);
		
		return bundle;
	}
	
	// Slides the menu out and removes it, slides the content back, hides the overlay, resets the
	// content margins and X, then clears shown and notifies the callbacks.
	public void hideMenu() {
		if (!shown)
			return;
		
		menuLayout.startAnimation(overlayHideAnimation);
		containerLayout.removeView(menuLayout);
		
		contentView.startAnimation(hideAnimation);
		if (backgroundView != null)
			backgroundView.setVisibility(View.GONE);

		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
			CrashLog.warn(SlideMenu.class.getSimpleName(), "LayoutParams expected to be MarginLayoutParams, but is " + layoutParams.getClass().getName());
			// Only the bottom margin is kept, equal to the measured nav bar height.
			params.setMargins(0, 0, 0, navBarHeight);
			contentView.setLayoutParams(params);
		}
		contentView.setX(0);

		// Reset before notifying, so a callback that calls open() can reopen the menu.
		shown = false;
		callbacks.hide();
	}

	// Uses open rather than showMenu so the overlay preference is applied on each opening.
	public void toggle() {
		if (shown)
			hideMenu();
		else
			open();
	}
}
