/*
 * Lets the user rename their account. The OK menu item checks that the name field is not empty,
 * then starts a ChangeNameTask with the name as the first of three string parameters. The result
 * comes back to the instance through the static onChangeResult. Any code other than "0" shows
 * either a toast or an error under the field. Code "0" stores the returned name under "name" in
 * the "tlogin_config" preferences and closes the screen.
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

public class MXXXXChangeName extends BaseCompatActivity {

    // Layout views
    private TextInputLayout nameLayout;
    private EditText nameEdit;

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

        // Starts as true so the home and OK cases report the event as consumed; only unknown items
        // are passed to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_ok:
                // When validation fails, nothing is sent and the error stays visible on the
                // layout.
                if(validateName()) {

                    changeName(nameEdit.getText().toString());
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    private boolean validateName() {
        // Only an exactly empty string is rejected; the text is not trimmed, so a name of only
        // spaces passes.
        if(nameEdit.getText().toString()==null||"".equals(nameEdit.getText().toString())){

            nameLayout.setError("不能为空");
            return false;
        }
        return true;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_changename);

        nameEdit=findViewById(R.id.et_newname);
        nameLayout=findViewById(R.id.tl_newname);

        // Turns on the error line that validateName and onChangeResult write into through
        // setError.
        nameLayout.setErrorEnabled(true);

		preferenceHelper = new CommonUtils();
		progressDialog = new ProgressDialog(this);
		// This is the same "tlogin_config" file the other account screens read. MODE_MULTI_PROCESS
		// makes the platform check the file for changes made by other processes.
		preferences = this.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
	}

	@SuppressLint("NewApi")
	private void changeName(String newName) {
		ChangeNameTask task = new ChangeNameTask(this);

		// From API 11 the task runs on the shared thread pool, so it does not queue behind other
		// AsyncTasks; older versions use plain execute. Only the first array slot carries the
		// name.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{newName,"",""});
		} else {
			task.execute(new String[]{newName,"",""});
		}
	}

	/**
	 * Static, package-visible entry that forwards a result to the private handler of the given
	 * activity instance.
	 */
	static void onChangeResult(MXXXXChangeName activity, ApiResult result) {
		activity.onChangeResult(result);
	}

	private void onChangeResult(ApiResult result) {
		// A null result is ignored: no message is shown and the screen stays open.
		if(result != null){
			// Any code other than "0" is a failure. A failure without a message is treated as a
			// network problem and shown as a toast; otherwise the server's message appears under
			// the name field.
			if(!"0".equals(result.getCode())) {
				// If there is no message at all, it's a network error

                    if(result.getMessage() == null) {
                        Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
                    } else {
                        nameLayout.setError(result.getMessage());
                    }
                }
                else {
				Toast.makeText(this, "昵称修改成功",Toast.LENGTH_SHORT).show();
				// commit writes synchronously before finish, so MXXXXListA, which reads "name" in
				// onResume, shows the new value when it comes back to the front.
				preferences.edit().putString("name", result.getUser().getName()).commit();
				this.finish();
			}
		}
	}
}
