/*
 * Collects a feedback text and an optional contact, refuses a blank text, then posts both to the
 * account server on a pool thread and reports the outcome back on the main thread. A null reply
 * counts as a network failure and leaves the screen open with the text still in place, so the
 * player can send again. Any other reply thanks the player and closes the screen. The toolbar's
 * home arrow also closes it.
 */
package com.lorridor.finance.m1011.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.api.AccountApi;

/**
 * Feedback: a text and an optional contact, sent to the server's feedback box.
 */
public class SuggestA extends BaseCompatActivity {
    /**
     * Both fields are bound in onCreate, and onClick reads them, so onClick must not run before
     * the layout is set.
     */
    private EditText contentEdit, contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1011_suggest);
        contentEdit = findViewById(R.id.m1011_suggest_content);
        contactEdit = findViewById(R.id.m1011_suggest_contact);
    }

    public void onClick(View v) {
        // Trimmed, so a text of only spaces counts as empty and gets an error on the field instead
        // of being sent; the contact is never checked and goes out as "" when left blank.
        final String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            contentEdit.setError("请输入您的意见");
            return;
        }
        final String contact = contactEdit.getText().toString().trim();
        // executeOnExecutor on the thread pool keeps this post from queuing behind other
        // AsyncTasks, which the plain execute would run one at a time.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return AccountApi.post("/account/feedback", "content", content, "contact", contact);
            }

            @Override
            protected void onPostExecute(String reply) {
                // Only null counts as failure: any non-null reply, whatever its content, is taken
                // as accepted.
                if (reply == null) {
                    Toast.makeText(SuggestA.this, "提交失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SuggestA.this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
