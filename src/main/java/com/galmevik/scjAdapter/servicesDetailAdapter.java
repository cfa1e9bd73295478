/*
 * Binds each cursor row of available services to a list item with two check boxes, and keeps an
 * order detail's service entries in step with them. newView inflates the item and stores its
 * widgets in a RecordListItemCache tag. bindView reads the row's three domain ids and unit price
 * into that cache, sets the labels, sets both boxes from matching entries in mServices, then
 * attaches listeners. The listeners create or update entries in mServices, stamping movement date,
 * site and code. They share the adapter fields myservice and serviceTrouve across every row.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;

import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDEDETAILSERVICE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Properties;

public class servicesDetailAdapter extends CursorAdapter {
	Context mContext;
	Cursor mCursor;
	/**
	 * Entries taken from the detail's services at construction; bindView reads them, and both
	 * listeners search them and append to them.
	 */
	ArrayList<CDEDETAILSERVICE> mServices;
	View vue;
	CDEDETAIL mDetail;
	/**
	 * Scratch slots shared by every row's listeners: myservice holds the entry last matched or
	 * created, and serviceTrouve records whether the service box listener found a match during the
	 * current click.
	 */
	CDEDETAILSERVICE myservice = null;
	Boolean serviceTrouve = false;
	/**
	 * Source of the "machine" property that is parsed into SITE_CREATION and SITE_MOV;
	 * Integer.parseInt throws NumberFormatException if it is absent or not numeric.
	 */
	Properties properties = appSession.getInstance().properties;

	public servicesDetailAdapter(Context context, Cursor cursor, CDEDETAIL detail) {
		super(context, cursor);
		mContext = context;
		mCursor = cursor;
		mDetail = detail;
		mServices = detail._services.getAllValue();
	}

	/**
	 * Per-item holder set as the view tag in newView; the id and price fields are rewritten on
	 * each bind, so the listeners read the current row's values through it.
	 */
	static final class RecordListItemCache {
		public scjTextView lblService;
		public scjTextView lblTarif;
		public scjTextView lblForfait;
		public scjCheckBox chkService;
		public scjCheckBox chkGratuit;
		public Integer ID_DOMAINE_SERVICE;
		public Integer ID_DOMAINE_TARIF;
		public Integer ID_DOMAINE_DEVISE;
		public Double SER_PU;
	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		// Two decimals with grouping, so a SER_PU of 1234.5 shows as 1,234.50 (separators follow
		// the default locale), followed by the Devise text.
		DecimalFormat df = new DecimalFormat("##,##0.00");
		final RecordListItemCache cache = (RecordListItemCache) view
				.getTag();

		cache.ID_DOMAINE_SERVICE = cursor.getInt(cursor
				.getColumnIndex("ID_DOMAINE_SERVICE"));
		cache.ID_DOMAINE_TARIF = cursor.getInt(cursor
				.getColumnIndex("ID_DOMAINE_TARIF"));
		cache.ID_DOMAINE_DEVISE = cursor.getInt(cursor
				.getColumnIndex("ID_DOMAINE_DEVISE"));
		cache.SER_PU = cursor.getDouble(cursor.getColumnIndex("SER_PU"));

		cache.lblService
				.setText(cursor.getString(cursor.getColumnIndex("Service")));
		cache.lblTarif.setText(df.format(cursor.getDouble(cursor.getColumnIndex("SER_PU")))+ " "+ cursor.getString(cursor.getColumnIndex("Devise")));
		
		// Any positive SER_FORFAIT counts as true; it is captured as final so the service listener
		// can copy it into new entries.
		final boolean serForfait = cursor.getInt(cursor.getColumnIndex("SER_FORFAIT")) > 0;
		if(serForfait){
			cache.lblForfait.setText("Forfait: ");
		}else{
			cache.lblForfait.setText("Pi\u0413\u0401ce: ");
		}
		

		// Detach the listeners before resetting, since recycled views still carry the previous
		// row's listeners and setChecked would otherwise fire them and change that row's entries.
		cache.chkService.setOnCheckedChangeListener(null);
		cache.chkGratuit.setOnCheckedChangeListener(null);
		cache.chkService.setChecked(false);
		cache.chkGratuit.setChecked(false);
		cache.chkGratuit.setEnabled(false);

		// An entry with the same three ids and a CODE_MOV other than "S" checks the service box
		// and enables the free box. The free box is checked when the entry's SER_PU is zero or
		// less, and when several entries match, the last one decides.
		for (CDEDETAILSERVICE service : mServices) {
			if (service.ID_DOMAINE_SERVICE.equals(cache.ID_DOMAINE_SERVICE)
					&& service.ID_DOMAINE_TARIF
							.equals(cache.ID_DOMAINE_TARIF)
					&& service.ID_DOMAINE_DEVISE
							.equals(cache.ID_DOMAINE_DEVISE)
					&& (!service.CODE_MOV.equals("S"))) {
						cache.chkService.setChecked(true);
						cache.chkGratuit.setEnabled(true);
						if (service.SER_PU > 0) {
							cache.chkGratuit.setChecked(false);
						} else {
							cache.chkGratuit.setChecked(true);
						}
			}
		}



		cache.chkService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						Log.i("checked", ":" + isChecked);

						// Unlike bindView, this search ignores CODE_MOV, so an entry already
						// marked "S" is found and reused; the last match is kept.
						for (CDEDETAILSERVICE service : mServices) {
							if (service.ID_DOMAINE_SERVICE
									.equals(cache.ID_DOMAINE_SERVICE)
									&& service.ID_DOMAINE_TARIF
											.equals(cache.ID_DOMAINE_TARIF)
									&& service.ID_DOMAINE_DEVISE
											.equals(cache.ID_DOMAINE_DEVISE)) {
								serviceTrouve = true;
								myservice = service;
							}
						}

						// With no matching entry, a new one is built from the cached row values
						// with code "C" and appended, whatever the value of isChecked.
						if (!serviceTrouve) {

							CDEDETAILSERVICE service = new CDEDETAILSERVICE();
							service.ID_DOMAINE_SERVICE = cache.ID_DOMAINE_SERVICE;
							service.ID_DOMAINE_TARIF = cache.ID_DOMAINE_TARIF;
							service.ID_DOMAINE_DEVISE = cache.ID_DOMAINE_DEVISE;

							service.ID_COMMANDE = mDetail.ID_COMMANDE;
							service.SER_FORFAIT = serForfait;
							service.SER_PU = cache.SER_PU;
							service.DATE_CREATION = scjDate.DateTimeToScj();
							service.SITE_CREATION = Integer
									.parseInt(properties
											.getProperty("machine"));
							service.DATE_INTEGRATION = scjDate
									.DateTimeToScj();

							service.DATE_MOV = scjDate.DateTimeToScj();
							service.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
							service.CODE_MOV = "C";
							service.etatDroid = "C";

							myservice = service;
							mServices.add(service);
							cache.chkGratuit.setEnabled(true);

						} else {
							// An existing entry is marked "M" when checked and "S" when unchecked,
							// and the free box's enabled state follows the same choice.
							if (isChecked) {
								myservice.DATE_MOV = scjDate.DateTimeToScj();
								myservice.SITE_MOV = Integer.parseInt(properties
										.getProperty("machine"));
								myservice.DATE_INTEGRATION = scjDate
										.DateTimeToScj();
								myservice.CODE_MOV = "M";
								myservice.etatDroid = "M";

								cache.chkGratuit.setEnabled(true);
							} else {
								myservice.DATE_MOV = scjDate.DateTimeToScj();
								myservice.SITE_MOV = Integer.parseInt(properties
										.getProperty("machine"));
								myservice.DATE_INTEGRATION = scjDate
										.DateTimeToScj();
								myservice.CODE_MOV = "S";
								myservice.etatDroid = "S";

								cache.chkGratuit.setEnabled(false);							
							}

						}

						Log.i("Service", "trouve:"+ serviceTrouve + "/"+ myservice.ID_DOMAINE_SERVICE + " cache:"+ cache.ID_DOMAINE_SERVICE);
						// the lookup result only applies to this click
						serviceTrouve = false;
					}
				});

		cache.chkGratuit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

						// Finds this row's entry, with the last match winning. Checking zeroes its
						// price, unchecking restores the cursor's SER_PU (for example 12.5), and
						// the entry is then stamped "M" either way.
						for (CDEDETAILSERVICE service : mServices) {
							if (service.ID_DOMAINE_SERVICE.equals(cache.ID_DOMAINE_SERVICE)
									&& service.ID_DOMAINE_TARIF.equals(cache.ID_DOMAINE_TARIF)
									&& service.ID_DOMAINE_DEVISE.equals(cache.ID_DOMAINE_DEVISE)) {
								myservice = service;
							}
						}
						if (isChecked) {
							myservice.SER_PU = 0.00;
						} else {
							myservice.SER_PU = cache.SER_PU;
						}

						myservice.DATE_MOV = scjDate.DateTimeToScj();
						myservice.SITE_MOV = Integer.parseInt(properties
								.getProperty("machine"));
						myservice.DATE_INTEGRATION = scjDate.DateTimeToScj();
						myservice.CODE_MOV = "M";
						myservice.etatDroid = "M";

					}
				});
	}

	/**
	 * Inflates services_item and caches its widgets in the tag, so bindView avoids repeated
	 * lookups.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup group) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.services_item, group, false);

		RecordListItemCache cache = new RecordListItemCache();
		cache.lblService = (scjTextView) view.findViewById(R.id.lblService);
		cache.lblForfait = (scjTextView) view.findViewById(R.id.lblForfait);
		cache.lblTarif = (scjTextView) view.findViewById(R.id.lblTarifService);
		cache.chkService = (scjCheckBox) view.findViewById(R.id.chkService);
		cache.chkGratuit = (scjCheckBox) view.findViewById(R.id.chkGratuit);

		view.setTag(cache);
		return view;
	}

}
