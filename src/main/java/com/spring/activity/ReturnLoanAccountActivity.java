/*
 * Fetches the signed-in user's loan account figures from the server and keeps them in memory,
 * without showing any layout. onCreate reads the saved account and login type, then runs
 * SendHttpData on the calling thread. SendHttpData posts a request, and a successful reply goes to
 * AnalysisData, which builds a ReturnLoanAccount into the activity's returnloan field. A failed
 * request or a reply that cannot be parsed is only logged or printed.
 */
package com.spring.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.spring.httputils.RequestParams;
import com.spring.httputils.RestClient;
import com.spring.httputils.TextHttpResponseHandler;
import com.spring.model.ReturnLoanAccount;
import com.spring.tool.App;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 查询贷款账户的Activity
 *
 */
public class ReturnLoanAccountActivity extends Activity {

    //登录账号
    private String username;
    /**
     * Sent to the server as LoginType together with username as LoginAccount.
     */
    private String logintype;
    // The loan account of the last reply
    ReturnLoanAccount returnloan = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both values default to an empty string when the preference has no entry, so the query is
        // still sent, with empty LoginAccount and LoginType.
        SharedPreferences userinfo = getSharedPreferences("user_info",MODE_PRIVATE);
        username = userinfo.getString("username", "");
        logintype = userinfo.getString("logintype", "");

        // 直接调用run发起网络查询(不另开线程)
        SendHttpData sendhttpdata = new SendHttpData();
        sendhttpdata.run();
    }

    /**
     *
     * 联网查询内部类
     *
     */
    class SendHttpData implements Runnable {

        @Override
        public void run() {
            // base的Url地址
            String url = App.getInstance().url + "/QueryLoanAccount";
            // 编写参数
            RequestParams requestparams = new RequestParams(url, "POST");
            requestparams.put("LoginAccount", username);
            requestparams.put("LoginType", logintype);
            // SelectType is fixed at "1" for every request this activity sends.
            requestparams.put("SelectType", "1");

            // 连接网络得到JSON
            TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    Log.e("TAG", "responseString---" + responseString);
                    try {
                        // A reply that is not JSON, or that lacks one of the eight keys, raises
                        // JSONException here; it is only printed and nothing reaches the user.
                        AnalysisData(responseString);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // Failure is only logged; returnloan keeps whatever the previous reply left in
                    // it.
                    Log.e("TAG", "responseString---" + responseString);
                }
            };
            try {
                //用post的方法去发送http请求
                RestClient.post(url, requestparams, textHttpResponseHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 解析JSON
         *
         * @param strResult
         * @throws JSONException
         */
        private void AnalysisData(String strResult) throws JSONException {
            JSONObject jsonObject = new JSONObject(strResult);
            // The new object is assigned before any key is read, so if a later get call throws,
            // returnloan holds a partly filled account rather than the old one.
            returnloan = new ReturnLoanAccount();
            // getDouble also accepts a numeric string such as "12.5", but throws for a missing key
            // or a non-numeric value.
            returnloan.setCashMoney(jsonObject.getDouble("CashMoney"));
            returnloan.setSubsidyMoney(jsonObject.getDouble("SubsidyMoney"));
            returnloan.setDrawMoney(jsonObject.getDouble("DrawMoney"));
            returnloan.setSaveMoney1(jsonObject.getDouble("SaveMoney1"));
            returnloan.setSaveMoney2(jsonObject.getDouble("SaveMoney2"));
            returnloan.setXFMoney(jsonObject.getDouble("XFMoney"));
            returnloan.setReservedField1(jsonObject.getString("ReservedField1"));
            returnloan.setReservedField2(jsonObject.getString("ReservedField2"));
        }

    }
}
