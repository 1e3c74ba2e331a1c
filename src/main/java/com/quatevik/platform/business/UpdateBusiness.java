/*
 * Checks a server for a newer app version and, when one is offered, shows an update dialog that
 * can start UpdateService to download it. checkUpdate builds a version string from the installed
 * package and passes it to updateVersion. updateVersion posts that string with Volley and parses
 * the JSON reply. A "200" code with non-empty data becomes an UpdateInfo shown by dialog. A forced
 * update (type "2") starts the download as soon as the dialog opens and records the forced state
 * in shared preferences under "isForceUpdate".
 */
package com.quatevik.platform.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.service.UpdateService;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.json.UpdateInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateBusiness {
    public final static String TAG = "InitBusiness";
    /**
     * Replaced on every getInstance call, so it holds the most recently created object.
     */
    public static UpdateBusiness mainBusiness;
    public Context context;
    public Dialog TipDialog;
    public int is;
    private SPrefUtil sp;
    private String msg;
    /**
     * Set by checkUpdate and read in the response callback: true means a non-200 reply is shown to
     * the user as a tip.
     */
    private boolean isUpdata;
    protected MyAqueryUtil mAqueryUtil;

    public UpdateBusiness(Context context) {
        this.context = context;
        sp = new SPrefUtil(context);
    }

    /**
     * Creates a fresh object on each call and does not reuse an earlier one.
     */
    public static UpdateBusiness getInstance(Context context) {
        mainBusiness = new UpdateBusiness(context);
        return mainBusiness;
    }

    public void checkUpdate(boolean isUpdata) {
        this.isUpdata = isUpdata;
        // A NameNotFoundException from getPackageInfo, or any other failure, is printed and no
        // request is sent.
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Joins versionName and versionCode with a dot, e.g. versionName "1.2" and versionCode
            // 5 give "1.2.5".
            String version = packInfo.versionName + "." + packInfo.versionCode;
            updateVersion(version);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void updateVersion(final String version_num) {

        // The request body is a JSON object with a single key, {"version_num": "1.2.5"}.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("version_num", version_num);

        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(context);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.updateURL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            Gson gson = new Gson();
                            // getString throws JSONException when "data", "code" or "msg" is
                            // missing; the catch below prints it and nothing is shown.
                            String data = json.getString("data");
                            String code = json.getString("code");
                            msg = json.getString("msg");
                            // The code is compared as a string, so a numeric 200 in the JSON also
                            // matches because getString converts it to "200".
                            if ("200".equals(code)) {
                                // A 200 reply with empty data means no update is available, and no
                                // dialog is opened.
                                if (!TextUtils.isEmpty(data)) {
                                    UpdateInfo updateInfo = gson.fromJson(data, UpdateInfo.class);
                                    dialog(updateInfo);
                                }
                            } else {
                                if (isUpdata) {
                                    ToolUtil.showTip(context, msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 弹出对话框
     *
     * @param updateInfo
     */
    private void dialog(final UpdateInfo updateInfo) {
        // Builds a new Dialog each time, and TipDialog is reassigned to it so the button listeners
        // dismiss this one.
        TipDialog = new Dialog(context);

        TipDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TipDialog.setContentView(R.layout.update_dialog_tip);
        // Touching outside does not close the dialog; it only closes through one of its two
        // buttons.
        TipDialog.setCanceledOnTouchOutside(false);

        TextView button_sure = (TextView) TipDialog
                .findViewById(R.id.update_dialog_tip_sure);
        TextView button_cancel = (TextView) TipDialog
                .findViewById(R.id.update_dialog_tip_cancel);
        TextView dialog_title = (TextView) TipDialog
                .findViewById(R.id.update_dialog_title);
        TextView dialog_tip = (TextView) TipDialog
                .findViewById(R.id.update_dialog_tip);
        dialog_tip.setText(updateInfo.getVersion_cont());
        // The title is the NewVersion string followed by "V" and the server version, e.g.
        // version_num "2.0" gives the string then "V2.0".
        dialog_title.setText(context.getResources().getString(
                R.string.NewVersion)
                + "V"
                + updateInfo.getVersion_num());
        // Type "2" is a forced update: the cancel button is hidden and the download service starts
        // at once, before the user presses anything.
        if ("2".equals(updateInfo.getType())) {
            sp.setValue("isForceUpdate", "true");
            button_cancel.setVisibility(View.GONE);
            Intent updateIntent = new Intent(context, UpdateService.class);
            updateIntent.putExtra("titleId", R.string.app_name);
            updateIntent.putExtra("url", updateInfo.getVersion_path());
            context.startService(updateIntent);
        } else {
            sp.setValue("isForceUpdate", "false");
        }
        button_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The service is started here only for non-forced updates, because a forced update
                // already started it when the dialog was built.
                if (updateInfo != null && !"2".equals(updateInfo.getType())) {
                    Intent updateIntent = new Intent(context,
                            UpdateService.class);
                    updateIntent.putExtra("titleId", R.string.app_name);
                    updateIntent.putExtra("url", updateInfo.getVersion_path());

                    context.startService(updateIntent);
                }
                TipDialog.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipDialog.dismiss();
            }
        });
        TipDialog.show();
    }
}
