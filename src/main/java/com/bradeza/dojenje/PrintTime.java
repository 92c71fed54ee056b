/*
 * Sends a time string as a GET request whose JSON reply or error is passed to a VolleyCallback.
 * The request waits 5000 ms with no retries. It is queued on the shared Volley queue only when the
 * boolean resource R.bool.display is true; otherwise nothing is sent and neither callback runs.
 */
package com.bradeza.dojenje;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class PrintTime {

    private Context mContext;

    public interface VolleyCallback {
        void onSuccess(JSONObject result);
        void onError(VolleyError volleyError);
    }

    public PrintTime(Context context) {
        mContext = context;
    }

    public void go(String time, final VolleyCallback callback) {
        // The time is appended to the query string as given, without encoding.
        String url = "http://printer.example:22283/print?text=" + time;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                });

        // Arguments are a 5000 ms initial timeout and 0 retries, so one timeout or failure goes
        // straight to onError.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (mContext.getResources().getBoolean(R.bool.display)) {
            // The application context is used for the long-lived queue, so it does not hold on to
            // the calling activity.
            VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        }
    }
}
