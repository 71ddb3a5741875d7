/*
 * Lets the user change the account password. The OK item first checks the typed old password
 * locally: it hashes it with the stored username through UserPrefs.passwordHash and compares the
 * result with the stored "password" value. It then requires a non-empty new password and starts a
 * ChangePswdTask with that password. On code "0" the password returned in the result is hashed the
 * same way and saved, so later local checks and the login test in MXXXXListA use the new value.
 * Other codes show a toast or an error under the new-password field.
 */
package com.lorridor.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.CommonUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.data.ApiResult;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

public class MXXXXChangePswd extends BaseCompatActivity {

    // Layout views
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

	// Globals
	SharedPreferences preferences;
	CommonUtils preferenceHelper;
	ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_ok:
                // Only the new password goes to the task; the old one is checked locally in
                // validateForm and never sent.
                if(validateForm()) {
                    changePassword(newPasswordEdit.getText().toString());
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    private boolean validateForm() {
        // This check must come first, because the hash comparison below would otherwise run on an
        // empty entry.
        if(oldPasswordEdit.getText().toString() == null || "".equals(oldPasswordEdit.getText().toString())){
            oldPasswordLayout.setError("不能为空");
            return false;
        }else{
            // The stored "password" is a hash, so the typed text is hashed with the stored
            // "username" before comparing. When nothing is stored, both lookups fall back to "".
            if(!preferences.getString("password", "").equals(UserPrefs.passwordHash(preferences.getString("username", ""), oldPasswordEdit.getText().toString()))){
                oldPasswordLayout.setError("与原密码不符");
                return false;
            }
        }

        // This runs only after the old password passes, so each tap reports just the first field
        // that fails.
        if(newPasswordEdit.getText().toString() == null || "".equals(newPasswordEdit.getText().toString())){
            newPasswordLayout.setError("不能为空");
            return false;
        }
        return true;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_changepswd);

		preferenceHelper = new CommonUtils();
		progressDialog = new ProgressDialog(this);
        // The preferences must be loaded before any tap, because validateForm reads "password" and
        // "username" from them.
        preferences = this.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        oldPasswordEdit = findViewById(R.id.et_oldpswd);
        newPasswordEdit=findViewById(R.id.et_newpswd);
        oldPasswordLayout = findViewById(R.id.tl_oldpswd);
        newPasswordLayout = findViewById(R.id.tl_newpswd);

        // Turns on the error lines that validateForm and onChangeResult fill in.
        oldPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setErrorEnabled(true);
	}

	@SuppressLint("NewApi")
	private void changePassword(String newPassword) {
		ChangePswdTask task = new ChangePswdTask(this);

		// API 11 and later run the task on the shared thread pool; older versions use execute.
		// Only the first array slot is meaningful.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{newPassword,"",""});
		} else {
			task.execute(new String[]{newPassword,"",""});
		}
	}

	static void onChangeResult(MXXXXChangePswd activity, ApiResult result) {
		activity.onChangeResult(result);
	}

	private void onChangeResult(ApiResult result) {
		if(result != null){
			// Any code other than "0" is a failure. A missing message is reported as a network
			// problem in a toast; otherwise the server's text is shown under the new-password
			// field.
			if(!"0".equals(result.getCode())) {
				// If there is no message at all, it's a network error

                    if(result.getMessage() == null) {
                        Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
                    } else {
                        newPasswordLayout.setError(result.getMessage());
                    }
                }
                else {
				Toast.makeText(this, "密码修改成功",Toast.LENGTH_SHORT).show();
				// The hash is built from the password in the result, not from the typed field,
				// with the stored username, exactly as validateForm hashes the old password.
				// commit finishes before finish() is called.
				preferences.edit().putString("password", UserPrefs.passwordHash(preferences.getString("username", ""), result.getUser().getPassword())).commit();
				this.finish();
			}
		}
	}
}
