/*
 * Signs the user out: on start it shows a spinner dialog, deletes every stored login row on a
 * background thread through DataBaseHelper.deleteLogin, then shows a toast and opens
 * LoginActivity. The helper and the dialog are fields so the async task's callbacks, which run at
 * different times, can reach them.
 */
package app.ixrivel.com.attendance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class DeleteActivity extends AppCompatActivity
{
    String strAdd;
    DataBaseHelper db;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
     */
    ProgressDialog pDialog;
    private Thread splashTread;
    protected int _splashTime = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);

        // The helper must exist before the task starts, because doInBackground uses it.
        db = new DataBaseHelper(this);
        new SignOutOperaton().execute();
    }

    /**
     * Started by onCreate: clears the stored login and goes back to login.
     */
    class SignOutOperaton extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(DeleteActivity.this);
            pDialog.setMessage("please wait... Logging Out...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params)
        {
            String result;
            if (db.deleteLogin() != -1)
            {
                result = "1";
            }
            else
            {
                result = "0";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread after doInBackground, so it may touch the dialog and start
            // LoginActivity.
            super.onPostExecute(result);
            pDialog.dismiss();
            Toast.makeText(getApplicationContext(), "You have been Log Out Successfuly", Toast.LENGTH_LONG).show();
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    }

}
