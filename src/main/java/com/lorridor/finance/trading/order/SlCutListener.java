/*
 * Lowers the stop-loss by 1 on each click. It reads the current text from stopLossEdit and writes the
 * result to both fragment.stopLossPrice and stopLossEdit.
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
        fragment.stopLossPrice = fragment.stopLossEdit.getText().toString().trim();
        // An empty or lone "." input cannot be parsed, so a toast asks for a value and the stored
        // stop-loss resets to "0.00". A value of exactly zero is refused with its own toast.
        // Otherwise, for example, "12.5" becomes 11.5 before twoDecimals formatting.
        if(fragment.stopLossPrice!=null&&!fragment.stopLossPrice.equals("")&&!fragment.stopLossPrice.equals(".")){
            Double slPrice = Double.parseDouble(fragment.stopLossPrice);
            if(slPrice==0.00){
                Toast.makeText(fragment.getActivity(), "止损价格已为零", Toast.LENGTH_SHORT).show();
            }else{
                fragment.stopLossPrice = String.valueOf(NumberFormats.twoDecimals
                        .format(Math.max(slPrice-1, 0.00)));
                fragment.stopLossEdit.setText(fragment.stopLossPrice);
            }
        }else{
            Toast.makeText(fragment.getActivity(), "请输入止损范围", Toast.LENGTH_SHORT).show();
            fragment.stopLossPrice = "0.00";
        }
    }
}
