package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

class LimitUnitsDecrementListener implements View.OnClickListener {
	final LimitOpenFragment owner;
	
	LimitUnitsDecrementListener(LimitOpenFragment pkg) {
		this.owner = pkg;
	}

	@Override
	public void onClick(View v) {
		// The text is read fresh from the edit, not from the stored value, so typed text is
		// honoured.
		this.owner.units = this.owner.unitsEdit.getText().toString().trim();
		if ((this.owner.units != null) && (!this.owner.units.equals(""))) {
			int units;
			try {
				units = Integer.parseInt(this.owner.units);
			} catch (NumberFormatException e) {
				Toast.makeText(this.owner.getActivity(), "请输入有效手数", Toast.LENGTH_SHORT).show();
				return;
			}
			// One is the floor; a value of 1 or below is not decremented.
			if (units <= 1) {
				Toast.makeText(this.owner.getActivity(), "已为最小手数", Toast.LENGTH_SHORT).show();
			} else {
				this.owner.units = String.valueOf(units - 1);
				this.owner.unitsEdit.setText(this.owner.units);
			}
		} else {
			Toast.makeText(this.owner.getActivity(), "请输入有效手数", Toast.LENGTH_SHORT).show();
		}
	}
}
