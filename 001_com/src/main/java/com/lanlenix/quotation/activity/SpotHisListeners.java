/*
 * Each hook holds the history activity and reaches into its package-visible fields and methods, so
 * they work only with QuotationDetailsSpotHisActivity. The two picker hooks keep year, month and
 * day in the shared dateParts array. They rewrite the matching date text in place and reload with
 * both current dates. The callback hands showHistory either the parsed history or null.
 */
package com.lanlenix.quotation.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.view.dialog.DateRangeDialog;

import app.network.ApiCallback;

/** The spot history screen's hooks (QuotationDetailsSpotHisActivity): back, the two date fields and their pickers
 * (a picked date becomes yyyy-MM-dd and the history reloads for the range), the help mark, and the history reply. */
class BackClickListener implements View.OnClickListener {
    private final QuotationDetailsSpotHisActivity activity;

    BackClickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) { activity.finish(); }
}

class StartDateClickListener implements View.OnClickListener {
    private final QuotationDetailsSpotHisActivity activity;

    StartDateClickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) { activity.showStartDateDialog(); }
}

class EndDateClickListener implements View.OnClickListener {
    private final QuotationDetailsSpotHisActivity activity;

    EndDateClickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) { activity.showEndDateDialog(); }
}

class HelpClickListener implements View.OnClickListener {
    private final QuotationDetailsSpotHisActivity activity;

    HelpClickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Opens the explanation screen with the launching intent's productId under the key id; a
        // missing extra passes null.
        activity.startActivity(new android.content.Intent(activity, Quotation_details_shuoming.class)
                .putExtra("id", activity.getIntent().getStringExtra("productId")));
    }
}

class StartDatePickListener implements DateRangeDialog.OnDateSelectedListener {
    private final QuotationDetailsSpotHisActivity activity;

    StartDatePickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onDateSelected(int year, int month, int day) {
        QuotationDetailsSpotHisActivity a = activity;
        // Slots 0 to 2 of dateParts hold the start date and slots 3 to 5 the end date, which is
        // how the end picker writes them.
        a.dateParts[0] = year;
        a.dateParts[1] = month;
        a.dateParts[2] = day;
        // The builder is emptied and refilled rather than replaced, so anything holding the
        // activity's startDate sees the new text. Month and day are zero-padded to two digits, so
        // month 3 and day 5 become 03 and 05.
        a.startDate.setLength(0);
        a.startDate.append(String.format("%d-%02d-%02d", year, month, day));
        a.startDateView.setText(a.startDate.toString());
        // Reloads with the end date as it stands, even if the end has not been picked yet.
        a.loadSpotHistory(a.startDate.toString(), a.endDate.toString());
    }
}

class EndDatePickListener implements DateRangeDialog.OnDateSelectedListener {
    private final QuotationDetailsSpotHisActivity activity;

    EndDatePickListener(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onDateSelected(int year, int month, int day) {
        QuotationDetailsSpotHisActivity a = activity;
        a.dateParts[3] = year;
        a.dateParts[4] = month;
        a.dateParts[5] = day;
        a.endDate.setLength(0);
        a.endDate.append(String.format("%d-%02d-%02d", year, month, day));
        a.endDateView.setText(a.endDate.toString());
        // Same reload as the start picker, so changing either end queries the full range again.
        a.loadSpotHistory(a.startDate.toString(), a.endDate.toString());
    }
}

class SpotHistoryCallback implements ApiCallback<Object> {
    private final QuotationDetailsSpotHisActivity activity;

    SpotHistoryCallback(QuotationDetailsSpotHisActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(Object result) {
        // Anything other than the history bean, including null, reaches showHistory as null, the
        // same as a failed request.
        activity.showHistory(result instanceof Quotation_details_one_two_bean ? (Quotation_details_one_two_bean) result : null);
    }

    @Override
    public void onError(VolleyError error) { activity.showHistory(null); }
}
