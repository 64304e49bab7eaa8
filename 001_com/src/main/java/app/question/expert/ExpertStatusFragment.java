/*
 * Shows the outcome of an expert application, chosen by the status argument: 3 means rejected and
 * any other value means approved. Once the personal info request returns a name, the matching
 * message is written after a greeting. For a rejection, the reason is appended from the reason
 * argument, or, if that is empty, from a second request for the review's objection text. Tapping
 * the status area asks the host activity to show its profile step.
 */
package app.question.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.R;
import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.android.volley.VolleyError;
import com.lanlenix.found.question.activity.SubAnsZuanjiaActivity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.utils.StringUtils;

public class ExpertStatusFragment extends Fragment {

    private View rootView;
    private LinearLayout statusLayout;
    private TextView statusText;

    /**
     * Read from the arguments in onCreateView; only 3 selects the rejected message.
     */
    private int status; // 3. 审核不通过, 其他为审核通过
    private String reason = "";
    /**
     * Both messages start with a comma because they are appended directly after the user's name.
     */
    private String approvedMessage = "，您提交的有色问答专家入驻申请已通过，请务必在\"我的\"中打开\"向我提问\"开关并设置提问金额";
    private String rejectedMessage = "，您提交的有色问答专家入驻申请未通过，请仔细阅读未通过原因并完善个人资料重新提交审核，谢谢您的配合！";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.question_frag_expert_status, null);

        statusLayout = rootView.findViewById(R.id.frag_expert_status_layout);
        statusText = rootView.findViewById(R.id.frag_expert_status_text);

        // getArguments() must not be null. A missing status reads as 0, which counts as approved.
        status = getArguments().getInt("status");
        reason = getArguments().getString("reason");

        // The click handler casts the host to SubAnsZuanjiaActivity, so this fragment must be
        // hosted by that activity.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SubAnsZuanjiaActivity) getActivity()).showProfileStep();
            }
        });

        fetchStatusMessage();

        return rootView;
    }

    private void fetchStatusMessage() {
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                QuesMyInfo info = (QuesMyInfo) result;
                if (info.getData() != null) {
                    if (status == 3) {
                        statusText.setText("\t尊敬的" + info.getData().name + rejectedMessage);
                        if (StringUtils.isEmpty(reason)) {
                            // The objection request is sent only after the greeting has been set,
                            // so its text is appended after the message instead of being
                            // overwritten by it.
                            fetchObjection();
                        } else {
                            statusText.append("\n\t原因如下:\n\t" + reason);
                        }
                    } else {
                        statusText.setText("\t尊敬的" + info.getData().name + approvedMessage);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void fetchObjection() {
        QuestionApi.expertReview(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsZhuanjiaMsgBean bean = (SubAnsZhuanjiaMsgBean) o;
                if (bean != null && bean.code == 0) {
                    // Nothing is appended when the objection is empty or the response code is not
                    // 0.
                    if (StringUtils.isNotEmpty(bean.data.objection)) {
                        SubAnsZhuanjiaMsgBean.SubAnsZhuanjiaMsgBeanData data = bean.data;
                        statusText.append("\n\t原因如下:\n\t" + data.objection);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }
}
