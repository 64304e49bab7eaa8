/*
 * Shows a price-alert message as a dialog-styled Activity whose JSON payload arrives as the "text"
 * extra. The payload is parsed into a YujingMsgBean. A missing or unparsable bean, or an empty
 * alert_object, closes the screen at once. Otherwise the content is shown, and the view button
 * routes by object_type to a product, instrument, comparison or detail screen, then closes the
 * dialog.
 */
package com.lanlenix.quotation.other;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.base.MainActivity;
import com.lanlenix.model.Quotation_main.YujingMsgBean;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.StringUtils;

public class QuotationAlertChangeDialog extends Activity {
    public TextView tv_remind;
    public TextView tv_known;
    public TextView btn_watch;
    public TextView tv_desc;
    public TextView tv_project;
    public LinearLayout top_ll;
    public LinearLayout bottom_ll;
    public String alertObject;
    public int objectType;
    public String intentText;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an application or
     * service context.
     */
    public static void launch(Context context,String text){
        Intent intent = new Intent(context, QuotationAlertChangeDialog.class);
        intent.putExtra("text",text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void bindLayout() {
        setContentView(R.layout.item_yujing_alter_change);
    }
    public void bindViews() {
        tv_remind = findViewById(R.id.tv_remind);
        tv_known = findViewById(R.id.tv_known);
        btn_watch = findViewById(R.id.btn_watch);
        tv_desc = findViewById(R.id.tv_desc);
        tv_project = findViewById(R.id.tv_project);
        top_ll = findViewById(R.id.top_ll);
        bottom_ll = findViewById(R.id.bottom_ll);
    }
    public void bindListeners() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before showAlert, which sets their text and click listeners.
        bindLayout();
        bindViews();

        showAlert();

        restoreState(savedInstanceState);
        bindListeners();
    }


    public void restoreState(Bundle savedInstanceState){

    }



    public void showAlert(){
        Window window = getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window takes 80% of the screen width, e.g. 1080 px wide gives (int)(1080 * 0.80f) =
        // 864 px.
        layoutParams.width = (int) (width * 0.80f);
        window.setAttributes(layoutParams);

        Intent intent = getIntent();
        intentText = intent.getStringExtra("text");
        YujingMsgBean bean = null;
        // Any parse exception is swallowed and leaves bean null, which the next check turns into
        // finish().
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(intentText, YujingMsgBean.class);
        } catch (Exception e) {

        }
        if (bean == null) { finish(); return; }
        if(StringUtils.isEmpty(bean.alert_object)){finish(); return;}//如果是空的，则不显示

        alertObject = bean.alert_object;
        objectType = bean.object_type;

        tv_remind.setText(bean.content);
        tv_known.setText("我知道了");
        btn_watch.setText("立即查看");

        // For type 3 the view button is hidden, leaving only the dismiss button.
        if(objectType==3){
        btn_watch.setVisibility(View.GONE);
        }

        tv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 查看按钮点击
        btn_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types not listed here open nothing, but the dialog still finishes below.
                switch (objectType){
                    case 1:
                        Quotation_detailsControlActivity.startByProduct(QuotationAlertChangeDialog.this,alertObject);
                        break;
                    case 2:
                        Quotation_detailsControlActivity.startWithInstrument(QuotationAlertChangeDialog.this,alertObject);
                        break;
                    case 3:
                        Quotation_detailsControlActivity.startByProduct(QuotationAlertChangeDialog.this,alertObject);
                        MainActivity.startWithQuoIndex(QuotationAlertChangeDialog.this,0);
                        break;
                    case 4:
                    case 6:
                    case 7:
                        // replace changes every "YK" occurrence. A trailing "I" or "E" is dropped
                        // first, e.g. "YK01I" gives "HLB01" and "CHB01", while "YK01" gives
                        // "HLB01" and "CHB01" directly.
                        String hlbCode = alertObject.replace("YK", "HLB");
                        if (alertObject.endsWith("I") || alertObject.endsWith("E")) {
                            hlbCode = alertObject.substring(0,alertObject.length() - 1).replace("YK", "HLB");
                        }
                        String chbCode = alertObject.replace("YK", "CHB");
                        if (alertObject.endsWith("I") || alertObject.endsWith("E")) {
                            chbCode = alertObject.substring(0,alertObject.length() - 1).replace("YK", "CHB");
                        }
                        // The unchanged alertObject is passed alongside the two derived codes.
                        Quotation_detailsCompare2Activity.startNewTask(QuotationAlertChangeDialog.this,hlbCode,chbCode,alertObject);
                        break;
                    case 5:
                    case 8:
                    case 9:
                        JgjcDetailActivity.openDetail(QuotationAlertChangeDialog.this, alertObject,"");
                        break;
                }
                // Runs after every branch, so the dialog closes whether or not a screen was
                // started.
                finish();
            }
        });
    }

}
