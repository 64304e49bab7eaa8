package com.lanlenix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.other.Dialog_SubAnsGiveMoney;
import com.lanlenix.mine.activity.my.MyMessageActivity;
import com.lanlenix.mine.card.activity.OtherCardActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** A tap on a push: the push SDK opens XingeActivity by its name with the message in its link; the screen the message names opens. */
@RunWith(RobolectricTestRunner.class)
public class XingeActivityTest {
    @Before
    public void serve() {
        // Fetches the application before the static managers below are touched; the returned value
        // is not kept.
        RuntimeEnvironment.getApplication();
        // Gives the collection manager's singleton a new LogEvent for each test, so events
        // recorded by an earlier test are not carried into this one.
        collection.CollectionManager.getInstance().event = new com.lanlenix.model.collection.LogEvent();
        LocalServer.start();
        // Clearing after start means each test begins with no records: every question, answer,
        // card and message the screens show is written by that test.
        LocalServer.clear();
        SpUtils.token = "token";
    }

    @After
    public void logOut() {
        SpUtils.token = "";
        // The answer test sets view_answer_asker_share and a reader with user_id 5; without these
        // two resets, later tests in the same run would still see them.
        event.AppConfig.clearCache();
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    /**
     * Gson's parser reads the short record form used below, with unquoted keys and single-quoted
     * strings. The tests take ids such as "id" from what the server returns, because it assigns
     * them.
     */
    private static JsonObject write(String path, String record) {
        return LocalServer.write(path, JsonParser.parseString(record).getAsJsonObject()).getAsJsonObject();
    }

    /** Opens XingeActivity as the push SDK does, then the screen that takes the link it starts (by the app's intent filters). */
    private static Activity tap(String message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uri.encode escapes the message's quotes and braces, so the JSON reaches XingeActivity
        // whole in the data query parameter.
        Intent sdk = new Intent().setClassName(app, XingeActivity.class.getName())
                .setData(Uri.parse("xg://push?data=" + Uri.encode(message)));
        ActivityInfo host = app.getPackageManager().getActivityInfo(sdk.getComponent(), 0);
        assertTrue("the push SDK opens it from outside", host.exported);
        Activity xinge = Robolectric.buildActivity(XingeActivity.class, sdk).setup().get();
        // After setup, XingeActivity must already be finishing; it only hands the message on.
        assertTrue(xinge.isFinishing());
        Intent link = null;
        // Drains every intent XingeActivity started and keeps the last one that carries a link;
        // started intents with no data are skipped.
        for (Intent next; (next = shadowOf(xinge).getNextStartedActivity()) != null; ) {
            if (next.getData() != null) {
                link = next;
            }
        }
        assertNotNull("a link started", link);
        // Resolves through the manifest's intent filters, so the test fails if no screen declares
        // a filter for the link.
        ResolveInfo screen = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("a screen takes " + link.getData(), screen);
        return Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), link).setup().get();
    }

    /**
     * The h1000dp qualifier gives a tall window, so the answers and the paid strip can lie inside
     * it, which Seen.visible requires.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")
    public void anAnswerPushOpensItsQuestionWithTheAnswers() throws Exception {
        int question = write("/questioncenter/api/v2/question", "{title:'镍价近期为何大幅波动？',question_type:1,answer_count:2,"
                + "create_time:'2026-12-14 09:00:00',user:{id:9,name:'孙八'},category:{id:3,name:'镍'}}").get("id").getAsInt();
        // A second question whose answer must not appear, so the test checks that the detail
        // screen shows only its own question's answers.
        int other = write("/questioncenter/api/v2/question", "{title:'铝棒加工费走势如何',question_type:1,user:{id:10},category:{id:4}}").get("id").getAsInt();
        write("/questioncenter/api/v2/answer", "{question_id:" + question + ",content:'印尼镍矿出口政策调整',user:{id:10,name:'周九'}}");
        write("/questioncenter/api/v2/answer", "{question_id:" + question + ",content:'不锈钢排产回升',user:{id:11,name:'吴十'}}");
        write("/questioncenter/api/v2/answer", "{question_id:" + other + ",content:'另一个问题的回答',user:{id:12,name:'郑一'}}");
        // A paid answer: a view_money of 5, not yet viewed and no preview, which the screen shows
        // as the "5元偷看" strip checked below.
        write("/questioncenter/api/v2/answer", "{question_id:" + question + ",content:'库存拐点在二季度',view_money:5,has_viewed:false,"
                + "preview_content_length:0,user:{id:13,name:'王五'}}");
        // With 0.35 to the asker and the same share to the answerer, the pair takes 0.35 × 2 = 70%
        // and the platform takes 100 − 70 = 30%, the line the pay sheet must read.
        event.AppConfig.getConfig().view_answer_asker_share = 0.35f;
        // A reader who neither asked nor answered (a user left by an earlier class could be the paid answer's author).
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:5}}}",
                com.lanlenix.model.UserInfoResult.class));

        // msg_content is itself a JSON string: the Java escape \\\" yields \" inside the outer
        // JSON, so the inner object carries the question id.
        Activity screen = tap("{\"msg_type\":8,\"sub_type\":1,\"msg_content\":\"{\\\"question\\\":{\\\"id\\\":" + question + "}}\"}");
        assertEquals(SubAnsQuestionDetailsActivty.class, screen.getClass());
        Seen.awaitText(screen, "镍价近期为何大幅波动？");
        Seen.awaitText(screen, "印尼镍矿出口政策调整");
        Seen.awaitText(screen, "不锈钢排产回升");
        assertNull(Seen.find(screen.getWindow().getDecorView(), "另一个问题的回答"));
        assertTrue("back", Seen.visible(screen.findViewById(R.id.iv_back)));
        assertTrue("share", Seen.visible(screen.findViewById(R.id.iv_share)));
        // The paid answer's strip: a touch opens the pay sheet, whose share line reads the shares.
        Seen.touch(Seen.awaitText(screen, "5元偷看"));
        // Read right after the touch, whose idle lets the click's handler start the pay sheet.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dialog_SubAnsGiveMoney.class.getName(), pay.getComponent().getClassName());
        Activity sheet = Robolectric.buildActivity(Dialog_SubAnsGiveMoney.class, pay).setup().get();
        Seen.awaitText(sheet, "其中70%提问者和回答者平分,平台收取30%");
        // No balance record is written, so the sheet shows a balance of 0.
        Seen.awaitText(sheet, "(可用余额0元)");
        Seen.touch(Seen.awaitText(sheet, "支付宝支付"));
        // A touch on the 支付宝 row sets payMethod to 2.
        assertEquals(2, ((Dialog_SubAnsGiveMoney) sheet).payMethod);
        assertTrue("pay", Seen.visible(Seen.awaitText(sheet, "确认支付")));
        Seen.touch(sheet.findViewById(R.id.closeButton));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aCardPushOpensThatUsersCard() throws Exception {
        // Another user's card, written first, so the check below proves the screen shows only the
        // card whose id the push names.
        write("/cardcenter/cards", "{name:'周九',company:'南山铝材厂',job:'销售经理',user_id:10}");
        String card = write("/cardcenter/cards", "{name:'孙八',company:'东岭镍业有限公司',job:'采购总监',user_id:9,"
                + "cellphone:'13911112222',email:'sunba@example.com',address:'无锡市新吴区锡兴路6号'}").get("id").getAsString();

        // jump_type "202" with the card id as jump_param is the message this test expects to open
        // OtherCardActivity.
        Activity screen = tap("{\"msg_type\":3,\"sub_type\":1,\"jump_type\":\"202\",\"jump_param\":\"" + card + "\"}");
        assertEquals(OtherCardActivity.class, screen.getClass());
        Seen.awaitText(screen, "孙八");
        Seen.awaitText(screen, "东岭镍业有限公司");
        assertNull(Seen.find(screen.getWindow().getDecorView(), "周九"));
        assertTrue("the cover pager", Seen.visible(screen.findViewById(R.id.viewpager)));
        // Each field shows in its own row beside its label, once the user scrolls down to it.
        ScrollView scroll = (ScrollView) screen.findViewById(R.id.fb_card_cover).getParent().getParent();
        String[][] fields = {{"手机", "13911112222"}, {"邮箱", "sunba@example.com"}, {"地址", "无锡市新吴区锡兴路6号"}};
        // The rows line up with fields by index: phone, mail, address.
        int[] rows = {R.id.layout_phone_card_info, R.id.layout_mail_card_info, R.id.layout_address_card_info};
        for (int i = 0; i < rows.length; i++) {
            View row = screen.findViewById(rows[i]);
            // Scrolling to the row's top brings its texts into the window; awaitText only finds
            // visible text.
            scroll.scrollTo(0, row.getTop());
            // Both label and value must have the same row as parent, so a value shown under the
            // wrong label fails.
            assertEquals(row, Seen.awaitText(screen, fields[i][1]).getParent());
            assertEquals(row, Seen.awaitText(screen, fields[i][0]).getParent());
        }
    }

    @Test
    public void aMessagePushOpensTheMessagesOfItsType() throws Exception {
        // Two messages of type 2 and one of type 3; the type-2 push must list only the first two.
        write("/msgcenter/messagesnew", "{msg_id:501,msg_type:2,title:'交易提醒',msg_content:'您关注的铝锭报价已更新'}");
        write("/msgcenter/messagesnew", "{msg_id:502,msg_type:2,title:'交易提醒',msg_content:'您的锌锭询价有了新回复'}");
        write("/msgcenter/messagesnew", "{msg_id:503,msg_type:3,title:'名片消息',msg_content:'孙八查看了您的名片'}");

        Activity screen = tap("{\"msg_type\":2,\"sub_type\":1}");
        assertEquals(MyMessageActivity.class, screen.getClass());
        Seen.awaitText(screen, "您关注的铝锭报价已更新");
        Seen.awaitText(screen, "您的锌锭询价有了新回复");
        assertNull(Seen.find(screen.getWindow().getDecorView(), "孙八查看了您的名片"));
        // The list fills the page: no loading view above it.
        assertEquals(screen.findViewById(R.id.fl_my_message).getHeight(), screen.findViewById(R.id.lv_list).getHeight());
        // The shown messages are marked read; the test ends once that request is in.
        Seen.await("the messages marked read", () -> LocalServer.records("/msgcenter/messages/501,502/setread").size() == 1);
    }
}
