/*
 * Shows contact details loaded from the server and lets the user send a free-text query. When the
 * view is created it requests system settings on an IO thread. It then fills the phone, email and
 * website views on the main thread and keeps the settings object for the click handlers. The phone
 * and mail clicks do nothing until that object arrives. Sending first validates the comment, then
 * picks a controller by the stored user type, with an anonymous fallback. Each branch shows a
 * progress dialog that its own success or error callback dismisses.
 */
package com.lanlenix.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.SystemSettings;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The annotated view fields are filled only when onCreateView calls bindingButterKnife, so they
 * must not be used before that point.
 */
public class ContactUsFragment extends BackHeaderFragment {

    @BindView(R.id.phone1_text_view)
    AppCompatTextView tvPhone1;
    @BindView(R.id.phone2_text_view)
    AppCompatTextView tvPhone2;
    @BindView(R.id.mail_text_view)
    AppCompatTextView tvEmail;
    @BindView(R.id.web_text_view)
    AppCompatTextView tvWebSite;
    @BindView(R.id.comment_edit_text)
    AppCompatEditText etComment;
    /**
     * Null until the settings request succeeds, and only the success callback ever assigns it. The
     * phone and mail handlers return early while it is null.
     */
    SystemSettings settings;

    /**
     * No arguments Bundle is attached, because the fragment gets all of its data from the settings
     * request.
     */
    public static ContactUsFragment newInstance() {

        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Binding has to come before the title is set and the settings are requested, because both
        // of those steps write to bound views.
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.contact_us));
        // The load runs each time the view is created, so coming back to this fragment from the
        // back stack fetches the settings again.
        getSystemSettings();
        return view;
    }

    private void getSystemSettings() {
        // A new dialog is created for each request and captured by both callbacks below, which are
        // the only places that dismiss it.
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the result on
        // the main thread, so both callbacks can write to views directly.
        StoreController.getSystemSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<SystemSettings>() {
                    @Override
                    public void accept(SystemSettings settings) throws Exception {
                        // Keeping the object lets later clicks dial or mail exactly the values
                        // that are shown on screen.
                        ContactUsFragment.this.settings = settings;
                        tvEmail.setText(settings.smmEmail);
                        tvPhone1.setText(settings.smmMobile1);
                        tvPhone2.setText(settings.smmMobile2);
                        tvWebSite.setText(settings.smmWebsite);
                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // All UI work is skipped once the fragment is detached, because
                        // getActivity() and getView() are not usable then.
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    @OnClick({R.id.phone1_text_view, R.id.phone1_image_view})
    public void phone1Clicked(View view) {
        // A click that comes before the settings arrive, or after the request has failed, does
        // nothing.
        if (settings == null) return;
        IntentUtils.openDial(getActivity(), settings.smmMobile1);
    }

    @OnClick({R.id.phone2_text_view, R.id.phone2_image_view})
    public void phone2Clicked(View view) {
        if (settings == null) return;
        IntentUtils.openDial(getActivity(), settings.smmMobile2);
    }

    @OnClick({R.id.mail_image_view, R.id.mail_text_view})
    public void mailClicked(View view) {
        if (settings == null) return;
        // The subject is the feedback string and the body is empty, so the user writes the message
        // in the mail app.
        IntentUtils.sendEmail(getActivity(), settings.smmEmail, getString(R.string.feedback), "");

    }

    @OnClick({R.id.web_image_view, R.id.web_text_view})
    public void webClicked(View view) {
        // This handler does not read settings, so it works even before they load. The address it
        // opens is fixed and is not the smmWebsite value shown in tvWebSite.
        IntentUtils.openBrowser(getActivity(), "https://www.google.com/");
    }

    @OnClick(R.id.send_button)
    public void sendClicked(View view) {
        // Validation runs on the current text. If it fails, nothing is sent and an error is shown
        // on the field instead.
        if (Validator.isValidText(etComment.getText().toString())) {
            // The text is read a second time here to fill the query body, so the body is the same
            // text that was validated.
            final SubmitQuery query = new SubmitQuery();
            query.body = etComment.getText().toString();
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            // One dialog covers whichever branch runs below, and the success or error callback of
            // that branch dismisses it.
            dialog.show();

            // The stored user type string picks the endpoint. Client, driver and store users each
            // go to their own controller, and any other value goes to the anonymous query.
            switch (DataCenter.getInstance().getUserType()) {
                case "MOBILE_CLIENT":
                    UserController.sendQuery(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<SmmResponse>() {
                                @Override
                                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                    // The success handling is the same in all four branches: show
                                    // a confirmation, clear the comment so it is not sent twice,
                                    // and close the dialog, all only while the fragment is
                                    // attached.
                                    if (isAdded()) {
                                        UiUtil.showMessage(getActivity(), getString(R.string.query_submitted));
                                        etComment.setText("");
                                        dialog.dismiss();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // On failure the dialog is closed before the error handler
                                    // runs, so the error is not shown under a spinner.
                                    if (isAdded()) {
                                        dialog.dismiss();
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                    }
                                }
                            });
                    break;
                case "MOBILE_DRIVER":
                    DriverController.sendQuery(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<SmmResponse>() {
                                @Override
                                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                    if (isAdded()) {
                                        UiUtil.showMessage(getActivity(), getString(R.string.query_submitted));
                                        etComment.setText("");
                                        dialog.dismiss();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        dialog.dismiss();
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                    }
                                }
                            });
                    break;
                case "MOBILE_STORE":
                    MyStoreController.sendQuery(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<SmmResponse>() {
                                @Override
                                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                    if (isAdded()) {
                                        UiUtil.showMessage(getActivity(), getString(R.string.query_submitted));
                                        etComment.setText("");
                                        dialog.dismiss();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        dialog.dismiss();
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                    }
                                }
                            });
                    break;
                default:
                    // Any type that none of the cases above matches is sent as an anonymous query
                    // rather than being dropped.
                    UserController.sendAnonymousQuery(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<SmmResponse>() {
                                @Override
                                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                    if (isAdded()) {
                                        UiUtil.showMessage(getActivity(), getString(R.string.query_submitted));
                                        etComment.setText("");
                                        dialog.dismiss();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        dialog.dismiss();
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                    }
                                }
                            });
            }
        } else {
            // This path opens no dialog and makes no request, and the error stays on the field
            // until the user edits it.
            UiUtil.setEditTextError(etComment, getString(R.string.please_write_text_here));
        }
    }
}
