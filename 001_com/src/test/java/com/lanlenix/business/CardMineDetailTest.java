package com.lanlenix.business;

import static org.junit.Assert.assertTrue;

import com.lanlenix.model.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My card: a signed-in user whose user id is not known yet gets no card screen (it closes at once). */
@RunWith(RobolectricTestRunner.class)
public class CardMineDetailTest {
    private static final String SCREEN = "com.lanlenix.business.activity.CardMineDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        UserInfoManager.INS().clear();
    }

    @Test
    public void closesWithoutUserId() {
        assertTrue(Screens.open(SCREEN, null).isFinishing());
    }
}
