/*
 * Raises the take-profit by 1 on each click. It reads takeProfitEdit's current text and writes the formatted
 * result to both fragment.takeProfitPrice and takeProfitEdit.
 */
package com.lorridor.finance.trading.order;

import android.view.View;
import android.widget.Toast;

import com.lorridor.finance.trading.model.NumberFormats;

class TpAddListener implements View.OnClickListener {

    final LimitOpenFragment fragment;

    TpAddListener(LimitOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.takeProfitPrice = fragment.takeProfitEdit.getText().toString().trim();
        // An empty or lone "." input shows a toast asking for a value and resets the stored
        // take-profit to "0.00". Exactly Double.MAX_VALUE is refused with a toast. Otherwise, for
        // example, "8.25" becomes 9.25 before twoDecimals formatting.
        if(fragment.takeProfitPrice!=null&&!fragment.takeProfitPrice.equals("")&&!fragment.takeProfitPrice.equals(".")){
            Double tpPrice = Double.parseDouble(fragment.takeProfitPrice);
            if(tpPrice==Double.MAX_VALUE){
                Toast.makeText(fragment.getActivity(), "止盈价格已为最值", Toast.LENGTH_SHORT).show();
            }else{
                fragment.takeProfitPrice = String.valueOf(NumberFormats.twoDecimals
                        .format(tpPrice+1));
                fragment.takeProfitEdit.setText(fragment.takeProfitPrice);
            }
        }else{
            Toast.makeText(fragment.getActivity(), "请输入止盈范围", Toast.LENGTH_SHORT).show();
            fragment.takeProfitPrice = "0.00";
        }
    }
}
