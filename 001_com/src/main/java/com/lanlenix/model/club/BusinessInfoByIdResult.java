/*
 * Response with one company's registration record in DataBean. Its PascalCase fields cover
 * identity, capital, registration, bond and revocation data. It also has a typed
 * club_industry_list, a string id and snake_case score and count fields. Many of these fields
 * match BusinessCompanyInfoResult.DataBean, but this is a separate type and cannot be used where
 * that one is expected.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessInfoByIdResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int Id;
        public String Name;
        public String Alias;
        public String CreditCode;
        public String Industry;
        /**
         * IndustryList is a single String, separate from the typed club_industry_list list further
         * down.
         */
        public String IndustryList;
        /**
         * FromTime, ToTime, ApprovedTime, EstiblishTime, RevokeDate and CancelDate are longs while
         * CreateTime is a String.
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
        public String ActualCapital;
        public String ActualCapitalCurrency;
        public String CreateTime;
        public long ApprovedTime;
        public String StaffList;
        public String RegLocation;
        public String RegNumber;
        public String OrgNumber;
        public String Email;
        public String WebsiteList;
        public String BusinessScope;
        public String RegStatus;
        public String RegInstitute;
        public String Property3;
        /**
         * RegCapital and RegCapitalCurrency, like the actual-capital pair, are separate Strings
         * that nothing here parses.
         */
        public String RegCapital;
        public String RegCapitalCurrency;
        public String Tags;
        public int Type;

        public long EstiblishTime;
        public String HistoryNames;
        public String Base;
        public String LegalPersonName;
        public String UsedBondName;
        public String BondNum;
        public String BondName;
        public String BondType;
        public String RevokeReason;
        public long RevokeDate;
        public String CancelReason;
        public long CancelDate;

        // 行业分类
        public List<IndustryResult.DataBean> club_industry_list;
        /**
         * A String id kept apart from the int Id at the top of this class.
         */
        public String qichacha_id;
        // 百分制分数
        public int PercentileScore;
        // 法律诉讼
        public int legal_proceedings_count;

        // 工商风险
        public int business_risk_count;
    }
}
