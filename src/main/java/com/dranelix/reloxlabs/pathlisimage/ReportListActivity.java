/*
 * Shows the reports for the signed-in centre: the centreid saved at login is posted with module
 * getTempReports, and each item of the reply's data array becomes a ReportItem in one list that is
 * handed to a RecycleAdapter. getData runs once at start when online and again on each
 * swipe-to-refresh; it empties the list and turns on both spinners, and the reply then either
 * fills the list or shows the no-data message. Logout, after a confirmation dialog, empties
 * MyPrefs and starts LoginActivity in a fresh task.
 */
package com.dranelix.reloxlabs.pathlisimage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranelix.reloxlabs.R;
import com.dranelix.reloxlabs.adapter.RecycleAdapter;
import com.dranelix.reloxlabs.customeclasses.ApplicationController;
import com.dranelix.reloxlabs.customeclasses.ConnectionCheck;
import com.dranelix.reloxlabs.customeclasses.Constant;
import com.dranelix.reloxlabs.customeclasses.Snackbar;
import com.dranelix.reloxlabs.vos.ReportItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    RecycleAdapter mRecycleAdapter;
    LinearLayout lnrMessage;
    TextView tvNodata;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView ic_Back, Logout;
    TextView mTextViewTitle,mTextViewtitle;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The one list every adapter is built over; getData empties and refills this same instance
     * instead of replacing it.
     */
    ArrayList<ReportItem> dataArray = new ArrayList<>();
    String centreid = "";
    /**
     * Item count of the latest parsed reply; a count of exactly 10 is what attaches the scroll
     * listener.
     */
    int responseLength = 0;

    /**
     * Scratch fields overwritten for each JSON item, so after a load they hold the values of the
     * last item.
     */
    String report_id="";
    String labid="";
    String centrecode="";
    String reporttesttype="";
    String billdate="";
    String billtime="";
    String patname="";
    String gender="";
    String mobileno="";
    String city="";
    String images="";
    String teststatus="";
    String status="";
    String created_at="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        sharedPreferences = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Empty when no login has stored a centreid, for instance after logout; it is still sent
        // as the request parameter.
        centreid = sharedPreferences.getString("centreid", "");
        initialize();
        setupViewAction();
    }

    public void initialize() {
        mRecyclerView = findViewById(R.id.recycleview);
        ic_Back = findViewById(R.id.ivBack);
        ic_Back.setVisibility(View.VISIBLE);
        mTextViewTitle = findViewById(R.id.title);
        mTextViewTitle.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progressBar);
        tvNodata = findViewById(R.id.tvNodata);
        lnrMessage = findViewById(R.id.lnrMessage);
        Logout = findViewById(R.id.logout);
        Logout.setVisibility(View.VISIBLE);
        swipeRefreshLayout = findViewById(R.id.report_swipeToRefresh);
    }

    public void setupViewAction() {

        // The first load runs only when online; offline, the list stays empty until a swipe, which
        // calls getData without this check, so its failure reaches the error listener.
        if (ConnectionCheck.hasConnection(ReportListActivity.this)) {
            getData();
        } else {
            Snackbar.with(ReportListActivity.this).text("No internet connection").show(ReportListActivity.this);
        }
        mTextViewTitle.setText("Reports");

        ic_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The same colour is passed five times, so the spinner keeps one colour while it turns.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        // The user must pull 100 pixels before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLogoutPopup();

            }
        });
    }

    private void getData() {
        // Cleared before the request, so a refresh replaces the items instead of adding to them.
        // The shown adapter is told, so the list does not keep rows that are no longer there.
        dataArray.clear();
        if (mRecycleAdapter != null) {
            mRecycleAdapter.notifyDataSetChanged();
        }

        // Turned on for the first load too, because both listeners use isRefreshing to decide when
        // to stop it and restore the views.
        swipeRefreshLayout.setRefreshing(true);
        hideKeyboard();
        progressBar.setVisibility(View.VISIBLE);

        // Posts to the same endpoint as login; the module parameter selects the report listing
        // instead of sign-in.
        StringRequest strRequest = new StringRequest(Request.Method.POST, Constant.login, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("jvs PARAMS REPORT" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optJSONObject returns null when the key is missing or does not hold an
                    // object, and null fails instanceof, so only an object under the capitalised
                    // Data key counts as an error reply.
                    JSONObject mData = jsonObject.optJSONObject("Data");
                    if (mData instanceof JSONObject) {
                        // An error reply: the catch stops the spinner and shows the no-data message.
                        throw new JSONException(mData.optString("error"));
                    } else {
                        // A missing or non-array data member throws here, and the catch hides the
                        // list and shows the no-data text.
                        JSONArray mtempdata = jsonObject.getJSONArray("data");
                        for (int i = 0; i < mtempdata.length(); ++i) {
                            final JSONObject ItemObject = mtempdata.getJSONObject(i);

                            // getString throws on any missing key and ends the loop; items added
                            // before it stay in dataArray, but the catch hides the list.
                            report_id=ItemObject.getString("report_id");
                            labid=ItemObject.getString("labid");
                            centrecode=ItemObject.getString("centrecode");
                            reporttesttype=ItemObject.getString("reporttesttype");
                            billdate=ItemObject.getString("billdate");
                            billtime=ItemObject.getString("billtime");
                            patname=ItemObject.getString("patname");
                            gender=ItemObject.getString("gender");
                            mobileno=ItemObject.getString("mobileno");
                            city=ItemObject.getString("city");
                            teststatus=ItemObject.getString("teststatus");
                            status=ItemObject.getString("status");
                            created_at=ItemObject.getString("created_at");


                            // Written and committed once per item, so MyPrefs ends up with the
                            // last item's report_id; an empty array leaves the stored value
                            // unchanged.
                            editor.putString("report_id",report_id);
                            System.out.println("jvs set report id ------->"+report_id);
                            editor.commit();

                            ReportItem item = new ReportItem();
                            item.setReport_id(report_id);
                            item.setLabid(labid);
                            item.setCentrecode(centrecode);
                            item.setReporttesttype(reporttesttype);
                            item.setBilldate(billdate);
                            item.setBilltime(billtime);
                            item.setPatname(patname);
                            item.setGender(gender);
                            item.setMobileno(mobileno);
                            item.setCity(city);
                            item.setTeststatus(teststatus);
                            item.setStatus(status);
                            item.setCreated_at(created_at);

                            dataArray.add(item);
                        }
                        // For example, a reply of 10 items attaches the scroll listener and one of
                        // 7 does not; a listener attached after an earlier reply stays set.
                        responseLength = mtempdata.length();

                        // A new adapter is built over the same list after each parsed reply, and
                        // an empty array still installs one with no rows.
                        initializeAdapter();
                        if (responseLength == 10) {
                            mRecyclerView.setOnScrollListener(onScrollListener());
                        }
                        // Because getData turned the spinner on, this normally runs, bringing the
                        // list back after an earlier reply had shown the no-data message.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            lnrMessage.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    tvNodata.setText(getResources().getString(R.string.no_data_message));
                    mRecyclerView.setVisibility(View.GONE);
                    lnrMessage.setVisibility(View.VISIBLE);
                }
                // Hidden on both the parsed and the failed path.
                progressBar.setVisibility(View.GONE);
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A transport failure leaves the list empty from the clear in getData and does not
            // show the no-data message; only the snackbar tells the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Snackbar.with(ReportListActivity.this).text("Sorry we are unable to communicate with server. Please try again later.").show(ReportListActivity.this);
                progressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module", "getTempReports");
                // centreid is read when Volley builds the body, and an empty value is sent
                // unchanged.
                params.put("centreid", centreid);
                System.out.println("jvs PARAMS..._report" + params);
                return params;
            }
        };
        // Same settings as login: a 30-second timeout and no retry of the POST.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(true);
        ApplicationController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Builds the confirmation dialog from the popup layout inflated into a new LinearLayout, then
     * replaces its message text with the logout question.
     */
    private void showLogoutPopup() {

        LinearLayout viewGroup = new LinearLayout(ReportListActivity.this);
        LayoutInflater.from(ReportListActivity.this).inflate(R.layout.popup_new_report_accept, viewGroup);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReportListActivity.this);
        alertDialog.setView(viewGroup);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        // Back presses and outside taps do not close the dialog, so one of its two buttons must be
        // chosen.
        alertDialog.setCancelable(false);

        final TextView txtMessage = viewGroup.findViewById(R.id.txt_reminder_name);
        txtMessage.setText("Are You Sure You Want To Logout..?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Logout goes ahead even offline; the connection check only shows a snackbar.
                dialog.cancel();
                if (!ConnectionCheck.hasConnection(ReportListActivity.this)) {
                    Snackbar.with(ReportListActivity.this).text("No internet connection").show(ReportListActivity.this);
                }
                sharedPreferences = ReportListActivity.this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
                // editor was taken from MyPrefs in onCreate, so clear and commit empty every key
                // in that file, including centreid and the fields saved at login.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(ReportListActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task before LoginActivity
                // starts, so back from the login screen does not return to the reports.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });


        // No only closes the dialog; its connection check shows a snackbar and changes nothing
        // else.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (!ConnectionCheck.hasConnection(ReportListActivity.this)) {
                    Snackbar.with(ReportListActivity.this).text("No internet connection").show(ReportListActivity.this);
                }

            }
        });
        alertDialog.show();
    }

    /**
     * Hands the shared list, the centreid and this activity to a new adapter, then sets it on the
     * RecyclerView.
     */
    private void initializeAdapter() {
        mRecycleAdapter = new RecycleAdapter(dataArray, centreid, ReportListActivity.this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the listener that getData sets when a reply holds exactly 10 items; it reads the
     * adapter's item count each time the scroll state changes.
     */
    private RecyclerView.OnScrollListener onScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {

                int totalItemCount = mRecyclerView.getAdapter().getItemCount();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && responseLength == 10) {

                }
            }
        };
    }

    /**
     * Closes the soft keyboard for the focused view; when no view has focus there is no window
     * token to use, so nothing happens.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
