/*
 * Lists points of sale with a search box and a row of filter tabs. refreshList builds the PDVLIST
 * request from the paging value, the search text and one flag for the selected tab, and
 * handleResponse fills PdvAdapter from the shared PdvListResponse or picks an error to show. The
 * location tab needs a runtime permission: refreshList asks for it with request code 2000, and
 * onRequestPermissionsResult then stores the last known position in the preferences through
 * updateLocation before reloading. handleResponse reads those stored coordinates to decide whether
 * a server error should send the user to location settings.
 */
package it.nbf.jalvoro.pdv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.BaseActivity;
import it.nbf.jalvoro.BaseListAdapter;
import it.nbf.jalvoro.AlertHelper;
import it.nbf.jalvoro.CouponTabController;
import it.nbf.jalvoro.PermissionHelper;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.helpers.LogHelper;
import it.nbf.jalvoro.helpers.RequestParam;
import it.nbf.jalvoro.helpers.ServerTask;
import it.nbf.jalvoro.model.ListModel;
import it.nbf.jalvoro.model.MenuItemParam;
import it.nbf.jalvoro.model.PdvItem;
import it.nbf.jalvoro.model.PdvListResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import pub.devrel.easypermissions.EasyPermissions;

public class PdvListActivity extends BaseActivity implements EasyPermissions.b_2 {

    PdvAdapter pdvAdapter;
    private EditText searchText;
    private TextView emptyLabel;
    private CouponTabController optionSelector;

    /**
     * One instance is made in onCreate and reused for every request, so each reply is parsed into
     * it and its paging value feeds the next request.
     */
    private PdvListResponse pdvListData;
    private LocationManager locationManager;
    private LocationListener locationListener;

    MenuItemParam menuItemParam;
    PdvParam pdvParam;

    @Override
    public void handleResponse(Boolean status, Document xmlData, String methodName, String errorMessage, ProgressDialog progressDialog) {
        try {
            if (status) {
                if (methodName.equals("PDVLIST")) {
                    pdvListData.parse(xmlData);
                    pdvListData.setUseCache(false);
                    pdvListData.process();
                    if (pdvListData.isValid())
                    {
                        // A valid but empty list shows the empty label; any items hide it.
                        if (pdvListData.getItems().size() > 0)
                            emptyLabel.setVisibility(View.GONE);
                        else
                            emptyLabel.setVisibility(View.VISIBLE);

                        pdvAdapter.setItems(pdvListData.getItems());
                        // The selection kept in pdvParam is reapplied after every reload.
                        pdvAdapter.setSelection(pdvParam.getSelection());
                        pdvAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(ListModel.ItemData item, int position) {
                                hideKeyboard();
                                PdvItem pdvItem = (PdvItem)item;
                                // Tapping a section header reloads without clearing, so the
                                // current paging value is sent again; any other row opens its
                                // detail screen with both the screen params and the tapped item.
                                if (pdvItem.isSectionHeader())
                                    refreshList(false);
                                else {
                                    Intent menuAct = new Intent(PdvListActivity.this, PdvDetailActivity.class);
                                    menuAct.putExtra(PdvParam.EXTRA_PARAM, pdvParam);
                                    menuAct.putExtra(PdvParam.EXTRA_PDV, pdvItem);
                                    startActivity(menuAct);
                                }
                            }
                        });
                        pdvAdapter.setOnItemTouchListener(new BaseListAdapter.ItemTouchListener() {
                            @Override
                            public void onItemTouch(View view, int sec, int pos, int secPos, int secTopPos, int rawX, int rawY, int action, int scrollState) {
                                progressDialog.dismiss();
                            }
                        });
                        pdvAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        String errMsg = "";
                        // Error choice, for example: status "1" with no stored s_lat opens
                        // location settings and shows no message; status "1" with stored
                        // coordinates shows the parsed error message; status "0" with error code
                        // "3" shows the status message; both "0" show the generic operation error.
                        if (!pdvListData.getStatusCode().equals("0")) {
                            String lat = getPrefs().getString("s_lat", "");
                            String lon = getPrefs().getString("s_lon", "");
                            if (lat.equals("") || lon.equals("")) {
                                progressDialog.dismiss();
                                PermissionHelper.showLocationSettings(this);
                                // Returns before the alert below so no empty message appears over
                                // the settings prompt.
                                return;
                            } else {
                                progressDialog.dismiss();
                                errMsg = pdvListData.getErrorMessage();
                            }
                        } else {
                            if (!pdvListData.getErrorCode().equals("0")) {
                                progressDialog.dismiss();
                                errMsg = pdvListData.getStatusMessage();
                            } else {
                                progressDialog.dismiss();
                                errMsg = this.getString(R.string.lbl_erroreope);
                            }
                        }
                        AlertHelper.showMessage(PdvListActivity.this, errMsg);
                    }
                }
            } else {
                progressDialog.dismiss();
                AlertHelper.showMessage(PdvListActivity.this, errorMessage);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            // Any exception while parsing or updating the adapter still dismisses the dialog
            // before the generic error is shown and logged.
            AlertHelper.showError(PdvListActivity.this);
            LogHelper.logError("SP_PdvActivity","8-", e);
        }
    }

    /**
     * With reset true the empty label, the parsed data and the adapter are cleared before the
     * request, as a new search or tab change needs; with false they are kept. Without a connection
     * nothing is requested and initBase runs again.
     */
    public void refreshList(boolean reset) {
        hideKeyboard();
        if (!connected) {
            AlertHelper.showNoConnection(PdvListActivity.this);
            initBase();
            return;
        }

        if (reset) {
            emptyLabel.setVisibility(View.GONE);
            if (pdvListData != null)
                pdvListData.clear();
            pdvAdapter.setItems(null);
            pdvAdapter.notifyDataSetChanged();
        }
        try {
            List<RequestParam> vars = new ArrayList<>();
            try {
                // The paging value comes from the last parsed reply; any exception while reading
                // it sends "1" instead.
                vars.add(new RequestParam("nbloc", pdvListData.getNbloc().toString()));
            } catch (Exception e) {
                vars.add(new RequestParam("nbloc", "1"));
            }
            // A blank search box sends no v02 parameter at all rather than an empty value.
            if (!this.searchText.getText().toString().equals(""))
                vars.add(new RequestParam("v02", searchText.getText().toString()));
            String fieldName = "";
            // Each tab code maps to one flag field sent with value "S": for example code "03" adds
            // v05=S, while a code outside "01" to "07" adds no flag.
            switch (this.optionSelector.getCode())
            {
                case "01":
                    fieldName = "v04";
                    break;
                case "02":
                    // check location permission
                    if (!PermissionHelper.hasPermission(this)) {
                        // Without the permission no request is sent here;
                        // onRequestPermissionsResult reloads the list once the permission is
                        // granted.
                        PermissionHelper.requestPermission(this, 2000);
                        return;
                    }
                    else
                        fieldName = "v03";
                    break;
                case "03":
                    fieldName = "v05";
                    break;
                case "04":
                    fieldName = "v06";
                    break;
                case "05":
                    fieldName = "v07";
                    break;
                case "06":
                    fieldName = "v08";
                    break;
                case "07":
                    fieldName = "v09";
            }

            if (!fieldName.equals(""))
                vars.add(new RequestParam(fieldName, "S"));

            // PDVLIST is the method name handleResponse matches on.
            new ServerTask(PdvListActivity.this, "PDVLIST", vars, false).execute();
        } catch (Exception e) {
            LogHelper.logException("SP_PdvActivity", e);
        }
    }

    /**
     * Reads the last known position, preferring the network provider and falling back to GPS, and
     * stores it as strings under s_lat and s_lon; when no position is found both keys are stored
     * as empty strings.
     */
    protected void updateLocation() {
        // The starting value doubles as a marker for "no position": the checks below compare
        // against it to decide whether to store empty strings.
        double latitude = 9.99999999e6, longitude = 9.99999999e6;
        try {
            Location location = null;
            try {
                locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
                // The listener ignores every callback; it is registered only to start updates from
                // the chosen provider, and onPause removes it.
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) { }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {}
                    @Override
                    public void onProviderEnabled(String provider) {}
                    @Override
                    public void onProviderDisabled(String provider) {}
                };
                if (locationManager != null) {
                    try {
                        String provider = "";
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location == null) {
                            // GPS is tried only when the network provider has no cached position;
                            // the provider is set to GPS even if that lookup is also null, so
                            // updates are still requested there.
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            provider = LocationManager.GPS_PROVIDER;
                        } else
                            provider = LocationManager.NETWORK_PROVIDER;
                        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                    } catch (SecurityException se) {
                        LogHelper.logException("SP_PdvActivity", se);
                    }
                }
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            } catch (Exception ignored) {
            }

            SharedPreferences.Editor editor = getPrefs().edit();
            // Both coordinates are cleared whenever either one still holds the marker, so the
            // stored pair is always both set or both empty.
            if (latitude == 9.99999999e6 || longitude == 9.99999999e6)
                editor.putString("s_lat", "");
            else
                editor.putString("s_lat", Double.toString(latitude));
            editor.putString("s_lon", (latitude == 9.99999999e6 || longitude == 9.99999999e6) ? "" : Double.toString(longitude));
            editor.apply();
        } catch (Exception e) {
            LogHelper.logException("SP_PdvActivity", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdvlist_layout);

        ImageButton imageButton = findViewById(R.id.pdvlist_btnSearch);
        searchText = findViewById(R.id.pdvlist_txtSearchText);
        emptyLabel = findViewById(R.id.pdvlist_lblEmpty);
        LinearLayout headerLyt = findViewById(R.id.pdvlist_Layout);
        LinearLayout layout = findViewById(R.id.pdvlist_preBody);

        RecyclerView recyclerView = findViewById(R.id.pdvlist_rv);

        // initBase runs before the extras check, so it runs even when setup stops early below.
        this.initBase();

        menuItemParam = getIntent().getParcelableExtra("PARCELLED_EXTRAPARAM_MENUITEM");
        // Without the menu item extra setup stops here: pdvParam, pdvListData and the adapter stay
        // unset, the list never loads, and onRestart skips its reload.
        if (menuItemParam == null) {
            LogHelper.logDebug("SP_PdvActivity", "111- menuItemParam null");
            return;
        }

        pdvParam = new PdvParam(menuItemParam, this);
        pdvListData = new PdvListResponse(this);

        this.setHeaderTitle(pdvParam.getTitle());

        this.applyTheme(headerLyt);
        this.applyTheme((LinearLayout)findViewById(R.id.pdvlist_llbackground));
        this.initLayout();

        emptyLabel.setTextColor(getPrimaryColor());
        layout.setBackgroundColor(getBackgroundColor());
        imageButton.setColorFilter(getAccentColor());
        if (!pdvParam.getHint().equals(""))
            searchText.setHint(pdvParam.getHint());

        String[] labels = pdvParam.getLabels();
        String[] values = pdvParam.getValues();
        // Selecting any tab reloads the list from scratch.
        CouponTabController selector = new CouponTabController(this) {
            @Override
            public void onSelect(int i, String value, String label) {
                refreshList(true);
            }
        };
        selector.setValues(values);
        selector.setLabels(labels);
        optionSelector = selector;

        searchText.requestFocus();
        this.hideKeyboard();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        BaseListAdapter listAdapter = new PdvAdapter(this);

        listAdapter.setTextColor(getPrimaryColor());
        listAdapter.setIconColor(getAccentColor());
        pdvAdapter = (PdvAdapter)listAdapter;
        recyclerView.setAdapter(listAdapter);

        // Only the keyboard's search action reloads; any other action returns false and is left to
        // default handling.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    refreshList(true);
                    handled = true;
                }
                return handled;
            }
        });

        // First load, with reset, once the adapter, tabs and search box are all set up.
        refreshList(true);
    }

    public void pdvlist_onSearchButtonClick(View v) {
        // aggiornamento lista
        refreshList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // locationManager stays null until updateLocation has run, so screens that never
            // fetched a position skip the removal.
            if (locationManager != null)
                locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            LogHelper.logException("SP_PdvActivity", e);
        }
    }

    @Override
    public void e(int requestCode) {
    }

    @Override
    public void l(int requestCode) {
        PermissionHelper.showLocationSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2000 is the request code refreshList uses; when granted the position is stored and the
        // list reloads with reset, otherwise the permission is asked again if a rationale should
        // be shown, or location settings open.
        if (requestCode == 2000) {
            if (PermissionHelper.hasPermission(this)) {
                this.updateLocation();
                this.refreshList(true);
            } else {
                if (PermissionHelper.shouldShowRationale(this))
                    PermissionHelper.requestPermission(this, 2000);
                else
                    PermissionHelper.showLocationSettings(this);
            }
        }
        // Every result, including code 2000, is also forwarded to EasyPermissions with this
        // activity as the receiver of its callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The list reloads from the start on every return to this screen once the list is set up.
        if (pdvAdapter != null)
            this.refreshList(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        this.hideKeyboard();
        return true;
    }

}
