/*
 * Opens the alert for the tapped row by passing alertBox.alertList.get(pos) to openAlertPrice, so
 * the list order must match the adapter's rows.
 */
package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.AdapterView;

class AlertBoxItemListener implements AdapterView.OnItemClickListener {

	final AlertBoxA alertBox;

	AlertBoxItemListener(AlertBoxA alertBox) {
		this.alertBox = alertBox;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		alertBox.openAlertPrice(alertBox.alertList.get(pos));
	}

}
