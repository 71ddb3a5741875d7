/*
 * Raises the stop-loss by 1 on each click. It reads stopLossEdit's current text and stores the formatted
 * result in both fragment.stopLossPrice and stopLossEdit.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class SlAddListener implements View.OnClickListener {

    final LimitOpenFragment fragment;

    SlAddListener(LimitOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stopLossPrice = fragment.stopLossEdit.getText().toString().trim();
        // An empty or lone "." input shows a toast asking for a value and resets the stored value
        // to "0.00". Exactly Double.MAX_VALUE is refused with a toast. Otherwise, for example,
        // "12.5" becomes 13.5 before twoDecimals formatting.
        if(fragment.stopLossPrice!=null&&!fragment.stopLossPrice.equals("")&&!fragment.stopLossPrice.equals(".")){
            Double slPrice = Double.parseDouble(fragment.stopLossPrice);
            if(slPrice==Double.MAX_VALUE){
                Toast.makeText(fragment.getActivity(), "止损价格已为最值", Toast.LENGTH_SHORT).show();
            }else{
                fragment.stopLossPrice = String.valueOf(NumberFormats.twoDecimals
                        .format(slPrice+1));
                fragment.stopLossEdit.setText(fragment.stopLossPrice);
            }
        }else{
            Toast.makeText(fragment.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
            fragment.stopLossPrice = "0.00";
        }
    }
}
