/*
 * Raises the stop-loss by 1 on each click. It reads slEt's current text and stores the formatted
 * result in both fragment.stopLossValue and slEt.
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
        fragment.stopLossValue = fragment.slEt.getText().toString().trim();
        // An empty or lone "." input shows a toast asking for a value and resets the stored value
        // to "0.00". Exactly Double.MAX_VALUE is refused with a toast. Otherwise, for example,
        // "12.5" becomes 13.5 before twoDecimals formatting.
        if(fragment.stopLossValue!=null&&!fragment.stopLossValue.equals("")&&!fragment.stopLossValue.equals(".")){
            Double slPrice = Double.parseDouble(fragment.stopLossValue);
            if(slPrice==Double.MAX_VALUE){
                Toast.makeText(fragment.getActivity(), "止损价格已为最值", Toast.LENGTH_SHORT).show();
            }else{
                fragment.stopLossValue = String.valueOf(NumberFormats.twoDecimals
                        .format(slPrice+1));
                fragment.slEt.setText(fragment.stopLossValue);
            }
        }else{
            Toast.makeText(fragment.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
            fragment.stopLossValue = "0.00";
        }
    }
}
