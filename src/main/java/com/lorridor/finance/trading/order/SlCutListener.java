/*
 * Lowers the stop-loss by 1 on each click. It reads the current text from slEt and writes the
 * result to both fragment.stopLossValue and slEt.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class SlCutListener implements View.OnClickListener {

    final LimitOpenFragment fragment;

    SlCutListener(LimitOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stopLossValue = fragment.slEt.getText().toString().trim();
        // An empty or lone "." input cannot be parsed, so a toast asks for a value and the stored
        // stop-loss resets to "0.00". A value of exactly zero is refused with its own toast.
        // Otherwise, for example, "12.5" becomes 11.5 before twoDecimals formatting.
        if(fragment.stopLossValue!=null&&!fragment.stopLossValue.equals("")&&!fragment.stopLossValue.equals(".")){
            Double slPrice = Double.parseDouble(fragment.stopLossValue);
            if(slPrice==0.00){
                Toast.makeText(fragment.getActivity(), "止损价格已为零", Toast.LENGTH_SHORT).show();
            }else{
                fragment.stopLossValue = String.valueOf(NumberFormats.twoDecimals
                        .format(slPrice-1));
                fragment.slEt.setText(fragment.stopLossValue);
            }
        }else{
            Toast.makeText(fragment.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
            fragment.stopLossValue = "0.00";
        }
    }
}
