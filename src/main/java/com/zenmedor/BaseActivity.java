/*
 * Base activity shared by the app's screens: it gives a typed view lookup, a toolbar setup that
 * shows the title in a custom TextView, and an up button that finishes the activity. When the
 * running instance is a MainActivity, onCreate also fetches a remote config over HTTP. A response
 * that parses as JSON goes to AppUtils.showUpdateDialog and is saved to preferences, while
 * failures are only printed. setupToolbar needs the content view already set, and enableHomeButton
 * needs an action bar, which setupToolbar installs.
 */
package com.zenmedor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bitwise.tiktok.dp.downloader.R;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import app.util.AppUtils;
import app.util.HttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity{

    public Toolbar toolbar;
    /**
     * Generic wrapper so callers can assign the result to any View subtype without writing a cast;
     * a wrong target type still fails with ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }


    public final void requestData()
    {
        RequestParams requestParams = new RequestParams();
        HttpClient.client.get(MyApplication.configUrl, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // Throws if the response is not valid JSON
                    JSONObject jsonObject = new JSONObject(response);
                    // The raw string, not the parsed object, is passed on and stored; parsing
                    // first only makes a non-JSON response skip both the dialog and the saved
                    // copy.
                    AppUtils.showUpdateDialog(getActivity(), response);
                    MyApplication.getInstance().getPreferences().setUpdateRes(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }



    public void enableHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupToolbar(String _title) {

        // Null or empty titles become an empty string, so setText always gets a value.
        String title = TextUtils.isEmpty(_title) ? "" : _title;
        toolbar = findView(R.id.toolbar);
        TextView titleView = findView(R.id.toolbarTitle);

        setSupportActionBar(toolbar);
        // The built-in title is blanked so only the custom toolbarTitle view shows text, instead
        // of the activity label appearing beside it.
        getSupportActionBar().setTitle("");
        titleView.setText(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity returns this, so only MainActivity and its subclasses send the config
        // request; other screens skip it.
        if(getActivity() instanceof MainActivity)
        {
            requestData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled by enableHomeButton arrives as android.R.id.home and simply
        // finishes this activity rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public Activity getActivity() {
        return this;
    }
}
