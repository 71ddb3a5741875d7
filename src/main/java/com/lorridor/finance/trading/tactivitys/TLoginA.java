/*
 * Trading account login screen. onCreate loads the server list from TradingPrefs, restores the
 * remembered username and password from the tlogin_config preferences, and attaches listeners to
 * the remember checkboxes and the login-type radio group. On submit, validateInput copies the
 * input into fields, LoginVerifyTask runs in the background, and handleLoginResult interprets the
 * reply. On success it stores credentials and opens TMainA with the token; otherwise it shows an
 * error translated by TradeErrorMessages. Registration and password recovery start their own tasks
 * the same way, and handleSavedAccount fills the form from a JSON account reply.
 */
package com.lorridor.finance.trading.tactivitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.trading.errors.ProgressHelper;
import com.lorridor.finance.trading.errors.TradeErrorMessages;
import com.lorridor.finance.trading.model.TradingPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class TLoginA extends BaseCompatActivity
{

	private RadioGroup loginTypeGroup;

	/**
	 * marketNames and marketCodes are parallel arrays with one entry per configured server, filled
	 * in onCreate.
	 */
	private String[] marketNames;

	private String[] marketCodes;

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private TextInputLayout usernameLayout;

	private TextInputLayout passwordLayout;

	private EditText usernameEdit;

	private EditText passwordEdit;

	private SharedPreferences prefs;

	private SharedPreferences.Editor prefsEditor;

	/**
	 * usernameFlag and passwordFlag start from the saved prefs, and handleLoginResult reads them
	 * to decide what to store.
	 */
	boolean usernameFlag;

	boolean passwordFlag;

	CheckBox keepNameCheck;

	private CheckBox keepPasswordCheck;

	ProgressHelper loginHelper;

	/**
	 * Set to true in onCreate and forwarded to TMainA as real_simu_flag.
	 */
	boolean realSimuFlag;

	String marketCode;

	/**
	 * username and password hold the trimmed input captured by validateInput, which
	 * handleLoginResult later saves and forwards, so validateInput must run before login.
	 */
	String username;

	String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_login);

		String content = this.getIntent().getStringExtra("content");
		if(content != null){
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		this.realSimuFlag = true;
		this.loginHelper = new ProgressHelper();


		TradingPrefs.saveDefaultServer(this);
		int serverCount = TradingPrefs.getServerNumber(this);

		marketNames = new String[serverCount];
		marketCodes = new String[serverCount];

		for( int i = 0 ; i < serverCount; ++i ) {
			marketNames[i] = TradingPrefs.getSimuExCode(this, i);
			marketCodes[i] = TradingPrefs.getSimuName(this, i);
		}

		//
		//---------------------------------------------------------------------//
		//
		//	Init Views and Events
		//
		//---------------------------------------------------------------------//	
		//

		this.usernameEdit = this.findViewById(R.id.edit_name);
		this.passwordEdit = this.findViewById(R.id.edit_phone);
		usernameLayout = findViewById(R.id.tl_username);
		passwordLayout = findViewById(R.id.tl_pwd);
		usernameLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);


		// Needs at least one server: with a count of zero, marketNames is empty and index 0 throws
		// ArrayIndexOutOfBoundsException. The first entry is the default selection, and position 0
		// is stored to match it.
		this.marketCode = marketNames[0];
		TradingPrefs.saveMarketCodeListPosition(this, 0);
		// MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
		// changed it.
		this.prefs = this.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
		String username = this.prefs.getString("trading_username", "");
		String password = this.prefs.getString("trading_password", "");

		this.usernameFlag = this.prefs.getBoolean("trading_username_flag", false);
		this.passwordFlag = this.prefs.getBoolean("trading_password_flag", false);

		this.keepNameCheck = this.findViewById(R.id.keepname_cb);
		this.keepNameCheck.setOnCheckedChangeListener( new LoginRememberListener(this) );
		this.keepPasswordCheck = this.findViewById(R.id.keeppswd_cb);
		// The listeners are attached before the setChecked calls below, so restoring a checked
		// state fires them just as a tap would.
		this.keepPasswordCheck.setOnCheckedChangeListener( new LoginLinkedCheckListener(this) );

		this.keepNameCheck.setChecked(this.usernameFlag);
		this.keepPasswordCheck.setChecked(this.passwordFlag);

		if (this.usernameFlag ) {
			this.usernameEdit.setText(username);
		}

		// Remembering the password also fills in the username, so a restored password never
		// appears beside an empty name, even when the name flag is off.
		if (this.passwordFlag ) {
			this.usernameEdit.setText(username);
			this.passwordEdit.setText(password);
		}

		this.loginTypeGroup = this.findViewById(R.id.login_type_rg);
		this.loginTypeGroup.setOnCheckedChangeListener( new LoginModeListener(this) );
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{   
		case R.id.edit_submit:
			// Nothing proceeds unless both fields are non-empty. Then loginHelper decides whether
			// the request can go out, and prepare runs before login starts the task.
			if (validateInput() ) {
				if ( this.loginHelper.isAvailable( this ))
				{
					this.loginHelper.prepare(this, v);
					this.login();
				}
				else
					this.loginHelper.showUnavailable(this);
			}
			break;

		case R.id.btn_findpswd:
			this.findPassword();
			break;

		case R.id.btn_register:
			this.startRegister();
			break;
		case R.id.backbtn:
			this.finish(); 
			break;
		default:
			break;

		}

	}

	/**
	 * Only the first failing field gets an error: an empty username returns before the password is
	 * checked. The input is trimmed, so a value made only of spaces counts as empty.
	 */
	private Boolean validateInput()
	{

		this.username = this.usernameEdit.getText().toString().trim();
		this.password = this.passwordEdit.getText().toString().trim();

		if (this.username.equals("")) {
			this.usernameLayout.setError( "账号不能为空！" );
			return false;
		} else if (this.password.equals("")) {
			this.passwordLayout.setError( "密码不能为空！" );
			return false;
		} else
			return true;

	}
	//
	//---------------------------------------------------------------------//
	//
	//	API Access
	//
	//---------------------------------------------------------------------//	
	//	
	private void login()
	{
		LoginVerifyTask verifyTask = new LoginVerifyTask(this);
		// On API 11 and up the task runs on the shared thread pool instead of the serial default
		// executor; the three empty strings are the task's parameters.
		if (Build.VERSION.SDK_INT >= 11)
			verifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		else
			verifyTask.execute("", "", "");
	}

	void handleLoginResult( String verifyResult )
	{
		// A null result is dropped with no message; an empty one means no data came back.
		if (verifyResult != null) {
			if ("".equals(verifyResult)) {
				Toast.makeText(this, "未取得数据", Toast.LENGTH_SHORT).show();
			}
			else if (verifyResult.indexOf("OK") == 0)
			{
				this.prefsEditor = this.prefs.edit();
				// Remembering the password stores both name and password, and remembering only the
				// name stores the name. With neither, the stored strings stay as they were, but
				// both flags are written in this branch, so the next launch restores the checkbox
				// states.
				if (this.passwordFlag ) {
					this.prefsEditor.putString("trading_username", this.username);
					this.prefsEditor.putString("trading_password", this.password);
				}
				else if ( this.usernameFlag )
				{
					this.prefsEditor.putString("trading_username", this.username);
				}

				this.prefsEditor.putBoolean("trading_username_flag", this.usernameFlag);
				this.prefsEditor.putBoolean("trading_password_flag", this.passwordFlag);
				// commit writes synchronously, so the values are stored before TMainA starts.
				this.prefsEditor.commit();


				Intent intent  = new Intent(this, TMainA.class);
				intent.putExtra( "username", this.username );
				intent.putExtra("token", verifyResult.substring(3, verifyResult.length()));
				intent.putExtra( "real_simu_flag", this.realSimuFlag );
				intent.putExtra( "marketcode", this.marketCode );
				
				this.startActivity( intent );
			} else if ("Account is OnLine.".equals(verifyResult)) {

				// This exact reply, trailing period included, is handled here before the general
				// translation.
				Toast.makeText(this,"账号已登陆，请尝试重新登录", Toast.LENGTH_SHORT).show();

			} else {
				// Any other reply goes through translateError; an unknown code is shown as the raw
				// reply text.
				String showErr = new TradeErrorMessages().translateError( verifyResult );//错误信息
				this.showToast( showErr );
			}
		}
	}
	//
	//---------------------------------------------------------------------//
	//
	//	API Access: Register Function
	//
	//---------------------------------------------------------------------//	
	//
	private void startRegister()
	{
		RegisterTask registerTask = new RegisterTask(this);
		if (Build.VERSION.SDK_INT >= 11)
			registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		else
			registerTask.execute("", "", "");
	}

	final void handleSavedAccount( String savedAccount )
	{
		// Expects JSON with a code field. When code is "0", trade_user and trade_password must
		// also be present; otherwise msg is shown. A missing field or malformed text raises
		// JSONException and falls back to the no-data toast.
		if ( savedAccount == null || "".equals(savedAccount) )
			Toast.makeText( this, "未取得数据", Toast.LENGTH_SHORT ).show();
		else {
			try {
				JSONObject data = new JSONObject( savedAccount );
				if ("0".equals( data.getString("code") )) {
					Toast.makeText(this, "妥善保存好您的账号和密码", Toast.LENGTH_SHORT).show();
					this.usernameEdit.setText(data.getString("trade_user"));
					this.passwordEdit.setText(data.getString("trade_password"));
					this.keepNameCheck.setChecked( true );
					this.keepPasswordCheck.setChecked( true );
					// The password is also written into the password field's error text, where it
					// stays visible.
					this.passwordLayout.setError( "密码：" + data.getString("trade_password") );
				} else {
					Toast.makeText(this, data.getString( "msg" ), Toast.LENGTH_SHORT).show();
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
				Toast.makeText( this, "未取得数据", Toast.LENGTH_SHORT ).show();
			}
		}
	}

	//
	//---------------------------------------------------------------------//
	//
	//	API Access: Find password Function
	//
	//---------------------------------------------------------------------//	
	//

	private void findPassword()
	{
		PasswordRecoverTask task = new PasswordRecoverTask(this);
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		else
			task.execute("", "", "");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) { // Respond to the action bar's Up/Home button
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed()
	{
		this.finish();
	}

}
