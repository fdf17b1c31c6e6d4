/*
 * Checks the login fields and the network, then makes two chained posts. First the service name
 * goes to HttpParameter.SERVICE, and its result becomes HttpParameter.HOST. Only then are the user
 * name and password posted to HttpParameter.LOGIN. One loading dialog covers both requests: it is
 * shown when the first request starts and dismissed by whichever callback ends the chain. A
 * successful login stores the entity in Login_singleton, saves the fields to "login_info" and
 * replaces this screen with MainActivity.
 */
package com.telrano.kandianbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.parser.Login_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login: the company's service name finds its server through HttpParameter.SERVICE, then the
 * user's name and password log in there. The password and service name are kept in the
 * "login_info" preferences that other screens read.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSname, etUsername, etPassword;
    private Button btnLogin;
    /**
     * Set in loadData and written by login() only after a successful login.
     */
    private SharedPreferences loginInfo;

    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void findView() {
        etSname = (EditText) findViewById(R.id.et_sname);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void regListener() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loginInfo = getSharedPreferences("login_info", MODE_PRIVATE);
        // Only the service and user names are filled back in; the saved "pwd" is never put into
        // the password field.
        etSname.setText(loginInfo.getString("sname", ""));
        etUsername.setText(loginInfo.getString("username", ""));
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order and stop at the first failure, so at most one toast shows. The
        // names are trimmed before the empty test but the password is not, so a password of only
        // spaces passes.
        if (TextUtils.isEmpty(etSname.getText().toString().trim())) {
            showToast(R.string.login_empty_sname);
        } else if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            showToast(R.string.login_empty_username);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showToast(R.string.login_empty_password);
        } else if (!NetUtil.hasNetwork(mContext)) {
            showToast(R.string.net_failed);
        } else {
            reqServer();
        }
    }

    /** Finds the company server by its service name, then logs in there. */
    @Override
    protected void reqServer() {
        AbRequestParams params = new AbRequestParams();
        // Only the trimmed service name is sent; on success the server answers with a true status
        // and the host in result.
        params.put("servicename", etSname.getText().toString().trim());
        AbHttpUtil.getInstance(MApplication.context).post(HttpParameter.SERVICE, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // On the success path the dialog stays up, because login() starts the second
                // request without dismissing it; every other path here dismisses it.
                loading(false);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getBoolean("status")) {
                        // The host must be stored and init() run before login(), which posts to
                        // HttpParameter.LOGIN. Nouns_Activity gets its own copy of the host.
                        HttpParameter.HOST = json.getString("result");
                        HttpParameter.init();
                        Nouns_Activity.HOST = HttpParameter.HOST;
                        login();
                    } else {
                        // When status is false, result carries the server's message, which is
                        // shown as is.
                        dismissLoading();
                        showToast(json.getString("result"));
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing key ends the chain here with the generic failure
                    // toast.
                    dismissLoading();
                    showToast(R.string.loadfailed);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                showToast(R.string.loadfailed);
            }
        }, MApplication.context, false, "", "", "");
    }

    private void login() {
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString();
        AbRequestParams params = new AbRequestParams();
        params.put("userName", username);
        params.put("password", password);
        AbHttpUtil.getInstance(MApplication.context).post(HttpParameter.LOGIN, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Dismisses the dialog opened by reqServer's onStart.
                dismissLoading();
                Login_Entity entity = (Login_Entity) new Login_parser().parse(content);
                // A null entity means the reply could not be parsed. A false status shows the
                // server's result text instead.
                if (entity == null) {
                    showToast(R.string.loadfailed);
                } else if (!entity.isStatus()) {
                    showToast(entity.getResult());
                } else {
                    Login_singleton.getInfo().setEntity(entity);
                    // The password is saved exactly as typed, untrimmed. commit() writes the
                    // preferences before the next line runs.
                    loginInfo.edit().putString("sname", etSname.getText().toString().trim())
                            .putString("username", username).putString("pwd", password).commit();
                    // The user name from the server's reply, not the typed one, goes to the
                    // handler as message 1001.
                    getTagAliasHandler().sendMessage(getTagAliasHandler().obtainMessage(1001, entity.getUsername()));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing keeps the back key from returning to the login screen.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                showToast(R.string.loadfailed);
            }
        }, MApplication.context, false, username, "", "");
    }
}
