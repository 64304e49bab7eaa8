/*
 * Holds a response whose data is an array of user entries: id, avatar, real and company names, and
 * two verification flags.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

public class GaldeRenMessUser extends BaseEntity {

    public GaldeRenMessUserData data;

    public class GaldeRenMessUserData
    {
        public GaldeRenMessUserDataInfos[] infos;
    }

    public class GaldeRenMessUserDataInfos
    {
        public int id;

        public boolean company_verified;

        public String avatar;

        public String company_name;

        public String real_name;

        public boolean user_verified;
    }
}
