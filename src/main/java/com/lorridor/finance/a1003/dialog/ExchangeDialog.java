/*
 * Dialog that converts between the currency named by title and 人民币. The constructor only stores
 * its arguments; onCreate inflates layoutId, fills the labels and amounts, and attaches four
 * listeners that reach the package-private fields directly. AmountTextWatcher recomputes
 * toAmountView as fromAmountView is edited, SwapClickListener exchanges the sides,
 * ConfirmClickListener broadcasts the result and DismissClickListener closes the dialog. swapped
 * records which side is currently editable, and rate drives the conversion.
 */
package com.lorridor.finance.a1003.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorridor.finance.R;

public class ExchangeDialog extends Dialog {
    EditText fromAmountView;
    TextView toAmountView;
    /**
     * Used as amount * 100 / rate when unswapped and as amount * rate / 100 when swapped.
     */
    float rate;
    Context context;
    private int layoutId;
    private String title;
    private String toAmountText;
    private String fromAmountText;
    private Animation swapAnimation;
    /**
     * True while the 人民币 side is in fromAmountView; SwapClickListener toggles it after each swap.
     */
    boolean swapped;
    String code;
    private TextView fromCurrencyLabel;
    private TextView toCurrencyLabel;
    private Button changeButton;
	private Button cancelButton;
	private Button changeAllButton;
	public ExchangeDialog(Context context, int theme,int layoutId,String title,float rate,String toAmountText,String fromAmountText,boolean swapped,String code) {
		super(context,theme);
		this.context=context;
        this.layoutId=layoutId;
		this.title=title;
		this.rate=rate;
		this.toAmountText=toAmountText;
		this.fromAmountText=fromAmountText;
		this.swapped=swapped;
		this.code=code;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
        fromCurrencyLabel=findViewById(R.id.exchange1);
        toCurrencyLabel=findViewById(R.id.exchange2);
		fromAmountView=findViewById(R.id.exchange1_num);
		toAmountView=findViewById(R.id.exchange2_num);
        changeButton= findViewById(R.id.change);
        cancelButton= findViewById(R.id.cancel);
        changeAllButton= findViewById(R.id.changeall);

        fromCurrencyLabel.setText(title);
        fromAmountView.setText(fromAmountText);
        fromAmountView.setFocusable(true);
        toCurrencyLabel.setText("人民币");
		toAmountView.setText(toAmountText);

        swapAnimation =  AnimationUtils.loadAnimation(context, R.anim.exchange180);
        if(changeButton != null && swapAnimation != null) {
            changeButton.startAnimation(swapAnimation);
        }
        // Runs before the text watcher is attached, so moving the amounts here does not trigger a
        // conversion.
        if (swapped)
            swapValues();

        cancelButton.setOnClickListener(new DismissClickListener(this));
        changeButton.setOnClickListener(new SwapClickListener(this));
        fromAmountView.addTextChangedListener(new AmountTextWatcher(this));
        changeAllButton.setOnClickListener(new ConfirmClickListener(this));
    }
	public void swapValues(){
        if(changeButton != null && swapAnimation != null) {
            changeButton.startAnimation(swapAnimation);
        }
        String currency=fromCurrencyLabel.getText().toString();
        fromCurrencyLabel.setText(toCurrencyLabel.getText().toString());
        toCurrencyLabel.setText(currency);
        String amount=fromAmountView.getText().toString();
        // Once the watcher is attached, this setText recomputes toAmountView from the old to
        // amount; the next line then overwrites that with the old from amount, so the net effect
        // is a plain exchange.
        fromAmountView.setText(toAmountView.getText().toString());
        toAmountView.setText(amount);
	}
}
