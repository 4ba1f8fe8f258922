/*
 * Decides between skipping and showing the sign-in form, then runs one sign-in request per tap.
 * onCreate sends a user with a stored UserId straight to MainActivity. Otherwise each tap on the
 * button starts a new LoginOperation with the trimmed email and the untouched password. The task
 * builds a GET query, reads the first line of the reply, and hands it to onPostExecute on the main
 * thread. On message "true", onPostExecute writes the session keys, the login row and every leave
 * type, then opens MainActivity. The progress dialog field is created in onPreExecute and
 * dismissed in onPostExecute, so the two must run in that order.
 */
package app.ixrivel.com.attendance;

import LoginInfo.DAOLogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a signed-in user goes straight on to MainActivity; anyone else signs in with
 * email and password, and the session, the login row and the leave types are stored.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etEmail, etPassword;
    ProgressDialog pDialog;
    SessionManager sessionManager;
    DataBaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        // The return matters: without it the layout would still be inflated and the form wired up
        // for an activity that is already finishing.
        if (sessionManager.getDataofAny("UserId") != null) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        db = new DataBaseHelper(this);
        etEmail = (EditText) findViewById(R.id.email);
        etPassword = (EditText) findViewById(R.id.password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed, so leading or trailing spaces stay part of the
                // password sent.
                new LoginOperation().execute(etEmail.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    /**
     * Takes email and password as its two parameters, and yields either the server's reply line or
     * text starting with "Exception: ".
     */
    class LoginOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("please wait... Signing In.");
            // Not cancelable, so the user cannot dismiss it and tap again while a request is still
            // running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String data = "?action=Login";
                data += "&email=" + URLEncoder.encode(params[0], "UTF-8");
                data += "&password=" + URLEncoder.encode(params[1], "UTF-8");
                URL url = new URL(GlobalVariables.Login_Url + data);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Only the first line is read, so the whole JSON reply is expected on one line.
                String line = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                return line;
            } catch (Exception ex) {
                // Any failure becomes text that is not JSON, so parsing it in onPostExecute throws
                // JSONException and the connection toast is shown.
                return "Exception: " + ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            pDialog.dismiss();
            try {
                JSONObject jsonResObj = new JSONObject(jsonResponse);
                // optString turns a missing message into "", so a reply without one counts as
                // wrong credentials rather than a parse error.
                if ("true".equals(jsonResObj.optString("message"))) {
                    String userId = jsonResObj.getString("userid");
                    String email = jsonResObj.getString("email");
                    sessionManager.AddSpecificData("UserId", userId);
                    sessionManager.AddSpecificData("UserName", jsonResObj.getString("name"));
                    sessionManager.AddSpecificData("UserEmail", email);

                    DAOLogin login = new DAOLogin();
                    login.setUserId(userId);
                    login.setEmail(email);
                    db.addLoginInfo(login);

                    // Each leave type element must have both id and type; per DataBaseHelperTest,
                    // a repeated id keeps the first type stored.
                    JSONArray leaveTypes = jsonResObj.getJSONArray("leavetype");
                    for (int i = 0; i < leaveTypes.length(); i++) {
                        JSONObject leaveType = leaveTypes.getJSONObject(i);
                        db.beginTransactionForSync(leaveType.getString("id"), leaveType.getString("type"));
                    }
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finishing removes the sign-in screen, so Back from MainActivity does not
                    // return to it.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong Email or Password", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Logs the raw reply, which is the "Exception: …" text when the request itself
                // failed.
                Log.e("JSON_Error", jsonResponse);
                Toast.makeText(getApplicationContext(), "Unable to connect to the server", Toast.LENGTH_LONG).show();
            }
        }
    }
}
