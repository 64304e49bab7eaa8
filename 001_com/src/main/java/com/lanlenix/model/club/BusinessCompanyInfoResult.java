/*
 * Response with one company's registration details in DataBean. Most fields are PascalCase,
 * alongside the snake_case counters business_risk_count and legal_proceedings_count. A nested
 * StaffList type holds a total and a list of entries, each with an id, a name, a type and a
 * typeJoin string list.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessCompanyInfoResult extends BaseEntity {

    public DataBean data;

    public static class StaffList {
        public int total;
        public List<ResultBean> result;

        public static class ResultBean {
            public long id;
            public String name;
            public int type;
            public List<String> typeJoin;
        }
    }

    public static class DataBean {
        public int business_risk_count;

        public int Id;
        public String Name;
        public String Alias;
        public String CreditCode;
        public String Industry;

        /**
         * FromTime, ToTime, EstiblishTime, ApprovedTime, RevokeDate and CancelDate are longs while
         * CreateTime is a String, so date handling differs by field.
         */
        public long FromTime;

        public int IsMicroEnt;
        public int SocialStaffNum;
        public String StaffNumRange;


        public long ToTime;

        public String Logo;

        public String PhoneNumber;


        public String TaxNumber;


        public String CompanyOrgType;


        /**
         * Actual and registered capital amounts and their currencies are separate Strings, and
         * nothing here parses or combines them.
         */
        public String ActualCapital;


        public String ActualCapitalCurrency;

        public String BusinessScope;


        public String RegCapital;
        public String RegCapitalCurrency;

        public String CreateTime;
        public long EstiblishTime;

        public String OrgNumber;


        public String RegLocation;
        public String RegNumber;
        public String RegStatus;


        public String RegInstitute;


        public String Tags;

        public int Type;

        public long ApprovedTime;

        /**
         * This field is a String and shares only its name with the nested StaffList class above;
         * it does not hold that type.
         */
        public String StaffList;

        /**
         * PercentileScore is an int with no range enforced here.
         */
        public int PercentileScore;


        public String HistoryNames;

        public String BondNum;
        public String BondName;
        public String BondType;


        public String RevokeReason;
        public long RevokeDate;
        public long CancelDate;
        public String CancelReason;
        public String UsedBondName;
        public String LegalPersonName;
        public String WebsiteList;
        public String Email;
        public String Property3;
        public String Base;

        /**
         * This counter and business_risk_count are both plain ints and read 0 when unset.
         */
        public int legal_proceedings_count;
    }
}
