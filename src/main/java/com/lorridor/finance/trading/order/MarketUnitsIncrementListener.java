/*
 * Steps the unit count up by one from the freshly read edit text, storing it in the owner's units
 * and writing it back to the edit.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

class MarketUnitsIncrementListener implements View.OnClickListener {
	final MarketOpenFragment owner;
	
	MarketUnitsIncrementListener(MarketOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		this.owner.units = this.owner.unitsEdit.getText().toString().trim();
		if ((this.owner.units != null) && (!this.owner.units.equals(""))) {
			int units;
			try {
				// Text that is not a whole number in int range, such as "abc" or "3000000000",
				// ends here with a toast and leaves units as the trimmed text.
				units = Integer.parseInt(this.owner.units);
			} catch (NumberFormatException e) {
				Toast.makeText(this.owner.getActivity(), "请输入有效手数", Toast.LENGTH_SHORT).show();
				return;
			}
			// This guard stops units + 1 from wrapping to a negative number at Integer.MAX_VALUE.
			if (units == Integer.MAX_VALUE) {
				Toast.makeText(this.owner.getActivity(), "已为最大手数", Toast.LENGTH_SHORT).show();
			} else {
				this.owner.units = String.valueOf(units + 1);
				this.owner.unitsEdit.setText(this.owner.units);
			}
		} else {
			Toast.makeText(this.owner.getActivity(), "请输入有效手数", Toast.LENGTH_SHORT).show();
		}
	}
}
