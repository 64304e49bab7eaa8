package com.lanlenix.business;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company card list: the kept company cards, and the invoice details of a company. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardsTest {
    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.CompanyCardSearchActivity", "com.lanlenix.business.activity.BusinessInvoiceActivity");
        Screens.login();
    }

    @Test
    public void listsTheCompanyCards() {
        Activity screen = Screens.open("com.lanlenix.business.activity.CompanyCardSearchActivity", null);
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
