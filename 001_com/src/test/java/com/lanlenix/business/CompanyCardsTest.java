package com.lanlenix.business;

import android.app.Activity;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company card search: the kept company cards matching a word, and the invoice details of a company. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.CompanyCardSearchActivity", "com.lanlenix.business.activity.BusinessInvoiceActivity");
        Screens.login();
    }

    @Test
    public void searchListsTheMatchingCompanyCards() {
        Activity screen = Screens.open("com.lanlenix.business.activity.CompanyCardSearchActivity", null);
        // The list loads on a search; both kept cards' companies contain the word.
        ((android.widget.EditText) screen.findViewById(R.id.search_input)).setText("公司");
        screen.findViewById(R.id.search_button).performClick();
        Screens.awaitText(screen, "王伟");
        Screens.awaitText(screen, "陈静");
    }

    @Test
    public void invoiceShowsTheCompanysDetails() {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("companyName", "华东铜业有限公司");
        extras.putString("name", "王伟");
        Activity screen = Screens.open("com.lanlenix.business.activity.BusinessInvoiceActivity", extras);
        Screens.awaitText(screen, "91310000MA1FL00000");
    }
}
