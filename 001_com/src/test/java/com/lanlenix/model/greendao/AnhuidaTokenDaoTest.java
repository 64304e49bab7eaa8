package com.lanlenix.model.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone token's row in the app's database: one per user, found by user id; user 0 is not stored. */
@RunWith(RobolectricTestRunner.class)
public class AnhuidaTokenDaoTest {
    @Test
    public void storesOneTokenPerUser() {
        SmmDbManager db = SmmDbManager.getInstance();
        db.addAnhuidaToken(new AnhuidaToken(7, "SECRET1", "dev"));
        db.addAnhuidaToken(new AnhuidaToken(7, "SECRET2", "dev"));
        db.addAnhuidaToken(new AnhuidaToken(0, "NOBODY", "dev"));
        assertEquals("SECRET2", db.queryAnhuidaToken(7).tokensecret);
        assertNull(db.queryAnhuidaToken(0));
        db.delAnhuidaToken(7);
        assertNull(db.queryAnhuidaToken(7));
    }
}
