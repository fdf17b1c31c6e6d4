/*
 * Replacement for the andbase base activity (not served by any registry): an AppCompat activity
 * (so screens can host support fragments) with the toast, retry dialog and progress helpers the
 * screens call.
 */
package com.example.httpclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class AbActivity extends AppCompatActivity {

    private ProgressDialog progress;

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** The positive button retries and the negative one cancels; both go to the listener. */
    public void showDialogs(String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("重新连接", listener)
                .setNegativeButton("取消", listener)
                .create().show();
    }

    public void showProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    public void removeProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
