/*
 * Moves business-card data between CardDetail.CardBean and the Android contacts provider.
 * readContact queries a picked contact URI for name, phone and contact id. It then runs separate
 * ContentResolver queries keyed by that contact id for email, website, organization and work
 * address, and fills one CardBean. saveContact does the reverse: it inserts an empty raw contact,
 * then one Data row per field linked to it. The three other save methods copy fields from other
 * result beans into a CardBean and delegate to saveContact. On a missing cursor or any insert
 * exception, both paths show a toast asking the user to enable contacts permission.
 */
package app.card;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.AddressBookInfoResult;
import com.lanlenix.model.club.CompanyCardResult;
import com.lanlenix.utils.ToastUtils;

public class ContactsHelper {

    /**
     * Projection for readContact, which reads only by position: index 0 is the name, 1 the phone
     * number, 2 the contact id. Reordering the first three entries changes what is read.
     */
    public static final String[] CONTACT_COLUMNS = new String[]{
            ContactsContract.Data.DISPLAY_NAME,//联系人
            ContactsContract.CommonDataKinds.Phone.NUMBER,//电话
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//联系人ID
            ContactsContract.CommonDataKinds.Phone.NUMBER,//电话
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Organization.TITLE//公司职位
    };

    /**
     * Returns null when the query yields no cursor, after showing the permission toast. It returns
     * a CardBean with nothing set when no row has a name.
     */
    public static CardDetail.CardBean readContact(Uri contractUri, Activity act) {
        Cursor cursor;
        Cursor websiteCursor = null;
        Cursor emailCursor = null;
        Cursor addressCursor = null;
        Cursor companyCursor = null;
        String content = null;//网址
        CardDetail.CardBean card = null;

        ContentResolver resolver = act.getContentResolver();
        //提供联系人的Uri资源
        //查询相关数据库获取联系人的具体信息的Cursor对象
        cursor = resolver.query(contractUri, CONTACT_COLUMNS, null, null, null);

        if (cursor != null) {
            //读取电话联系人的信息
            card = new CardDetail.CardBean();

            // One CardBean is reused across rows, so with several named rows each overwrites the
            // fields it finds and the last such row wins.
            while (cursor.moveToNext()) {

                String contactName = cursor.getString(0);//姓名
                // Rows without a name are skipped entirely, leaving values from earlier rows in
                // place.
                if (TextUtils.isEmpty(contactName)) {
                    continue;
                }
                card.setName(contactName);
                //电话
                String cellphone = cursor.getString(1);
                card.setCellphone(cellphone);
                long contactId = cursor.getLong(2);

                //邮箱
                if (emailCursor != null) emailCursor.close();
                if (websiteCursor != null) websiteCursor.close();
                if (companyCursor != null) companyCursor.close();
                if (addressCursor != null) addressCursor.close();
                // contactId is a long read from the cursor and concatenated into the selection.
                // Only the first email row is used.
                emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
                if (emailCursor != null && emailCursor.moveToNext()) {
                    String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));//邮箱
                    card.setEmail(email);
                }
                //网址
                websiteCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ? ", new String[]{contactId + "", ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);
                if (websiteCursor != null && websiteCursor.moveToNext()) {
                    content = websiteCursor.getString(websiteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));//网址
                    card.setWebsite(content);
                }
                //公司名称和职位
                String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereArgs = new String[]{contactId + "", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                companyCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, selection, whereArgs, null);

                if (companyCursor != null && companyCursor.moveToFirst()) {
                    // Organization.DATA is the same column as Organization.COMPANY, and DATA4 is
                    // the same column as TITLE.
                    String company = companyCursor.getString(companyCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                    String title = companyCursor.getString(companyCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA4));

                    card.setCompany(company);
                    card.setJob(title);
                }

                addressCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ? ", new String[]{contactId + "", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);
                //遍历所用地址
                while (addressCursor != null && addressCursor.moveToNext()) {

                    int type = addressCursor.getInt(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {//公司地址
                        String workAddress = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));//地址
                        card.setAddress(workAddress);
                    }
                }
            }

            if (emailCursor != null) {
                emailCursor.close();
            }
            if (websiteCursor != null) {
                websiteCursor.close();
            }
            if (companyCursor != null) {
                companyCursor.close();
            }
            if (addressCursor != null) {
                addressCursor.close();
            }
            cursor.close();
        } else {
            // A null cursor is treated as missing contacts permission; the toast asks the user to
            // check that it is enabled.
            ToastUtils.show(act, "请检查是否开启通讯录权限");
        }

        return card;
    }


    /**
     * Writes the card as a new contact: name, mobile phone, work email, work organization,
     * homepage website, work postal address and a photo row without image data. The result
     * reflects only whether the final photo insert returned a URI; earlier insert results are not
     * checked.
     */
    public static boolean saveContact(CardDetail.CardBean card, Context context) {
        boolean isSuccess = false;
        try {
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();

            // An empty raw contact is inserted first so its id can link the Data rows. A null URI
            // makes parseId throw, which the catch turns into a toast and false.
            Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long contactId = ContentUris.parseId(rawContactUri);
            //向具体的数据表(id值的查询结果表)中添加一条name记录
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // The whole name is stored as the given name, with no split into family name.
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, card.getName());//联系人名字


            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            //添加联系人的电话号码
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, card.getCellphone());//联系人的电话号码
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            //联系人的Email地址
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Email.DATA, card.getEmail());//电子邮件
            values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            //联系人的公司名称
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            // Organization.MIMETYPE is the same column as Data.MIMETYPE used by the other rows.
            values.put(ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, card.getCompany());//公司
            values.put(ContactsContract.CommonDataKinds.Organization.TITLE, card.getJob());//职位
            values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            //网址
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Website.URL, card.getWebsite());//网址

            values.put(ContactsContract.CommonDataKinds.Website.TYPE,
                    ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);


            //公司地址
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, card.getAddress());
            values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            //头像
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            //添加插入数据
            Uri dataUri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            isSuccess = dataUri != null;
        } catch (Exception e) {
            ToastUtils.show(context, "请检查是否开启通讯录权限");
        }
        return isSuccess;
    }

    /**
     * Copies the seven card fields one by one; null fields are passed through and stored as null
     * values by saveContact.
     */
    public static boolean saveEasyContact(CardDetailEasyBean card, Context context) {
        CardDetail.CardBean cardBean = new CardDetail.CardBean();
        cardBean.setName(card.name);
        cardBean.setCellphone(card.cellphone);
        cardBean.setEmail(card.email);
        cardBean.setCompany(card.company);
        cardBean.setJob(card.job);
        cardBean.setWebsite(card.website);
        cardBean.setAddress(card.address);
        return saveContact(cardBean, context);

    }


    /**
     * Same field copy as saveEasyContact, from an address-book result entry.
     */
    public static boolean saveAddressBookContact(AddressBookInfoResult.DataBean card, Context context) {
        CardDetail.CardBean cardBean = new CardDetail.CardBean();
        cardBean.setName(card.name);
        cardBean.setCellphone(card.cellphone);
        cardBean.setEmail(card.email);
        cardBean.setCompany(card.company);
        cardBean.setJob(card.job);
        cardBean.setWebsite(card.website);
        cardBean.setAddress(card.address);
        return saveContact(cardBean, context);

    }

    /**
     * Same field copy again, from a company card result entry.
     */
    public static boolean saveCompanyContact(CompanyCardResult.DataBean card, Context context) {
        CardDetail.CardBean cardBean = new CardDetail.CardBean();
        cardBean.setName(card.name);
        cardBean.setCellphone(card.cellphone);
        cardBean.setEmail(card.email);
        cardBean.setCompany(card.company);
        cardBean.setJob(card.job);
        cardBean.setWebsite(card.website);
        cardBean.setAddress(card.address);
        return saveContact(cardBean, context);

    }

}
