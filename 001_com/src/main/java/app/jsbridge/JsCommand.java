/*
 * Turns a JSON object's "name" string into commands and applies the "tid" one. parseList splits
 * the string on semicolons and keeps each piece whose a_2.a lookup is not a_2.None, storing the
 * piece as the name and the quoted values inside its parentheses as args. handleTid then saves
 * args[1] and args[2] into the TraceSession, but only when args[0] is "tid".
 */
package app.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import runtime.AppRuntime;
import trace.TraceSession;

import com.alipay.sdk.protocol.a_2;

public class JsCommand {
    public a_2 protocol;
    public String name;
    public String[] args;

    public JsCommand(String name, a_2 protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public static List<JsCommand> parseList(JSONObject jsonObject) {
        List<JsCommand> list = new ArrayList<>();
        if(jsonObject == null){return list;}
        // A missing key yields "", which splitCommands turns into null, so the list comes back
        // empty.
        String[] s = JsCommand.splitCommands(jsonObject.optString("name", ""));
        if(s == null){return list;}
        for(int i = 0;i<s.length;i++){
            a_2 protocolType = a_2.a(s[i]);
            if(protocolType!= a_2.None){
                JsCommand jsCommand = new JsCommand(s[i],protocolType);
                // args is null when the piece has no '(' before a later ')'.
                jsCommand.args = JsCommand.parseArgs(s[i]);
                list.add(jsCommand);
            }
        }
        return list;
    }

    public a_2 getProtocol() {
        return protocol;
    }

    public String[] getArgs() {
        return args;
    }

    public static void handleTid(JsCommand command){
        String[] args = command.getArgs();
        // Only exactly three arguments are accepted, as in tid, key, value.
        if(args.length != 3){return;}

        if (TextUtils.equals("tid", args[0])) {
            TraceSession traceSession = TraceSession.getInstance(AppRuntime.getInstance().getContext());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                traceSession.save(args[1], args[2]);
            }
        }
    }

    /**
     * Takes the text between the first '(' and the last ')', splits it on quote-comma-quote and
     * strips every quote. Example: "f('tid', 'a1', 'b2')" splits into "'tid", "a1" and "b2'",
     * which become tid, a1 and b2. Empty parentheses give one empty string.
     */
    public static String[] parseArgs(String command) {
        List list = new ArrayList();
        int i = command.indexOf('(');
        int i2 = command.lastIndexOf(')');
        if (i == -1 || i2 == -1 || i2 <= i) {
            return null;
        }
        String substring = command.substring(i + 1, i2);
        for (String str : substring.split("' *, *'", -1)) {
            String trim = str.trim();
            list.add(trim.replaceAll("'", "").replaceAll("\"", ""));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public static String[] splitCommands(String command) {
        // split drops trailing empty pieces, but "a;;b" still keeps an empty middle piece.
        return !TextUtils.isEmpty(command) ? command.split(";") : null;
    }

}
