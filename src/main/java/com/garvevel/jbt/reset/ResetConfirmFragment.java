/*
 * Password confirmation screen of the reset flow. The typed password is checked locally for format
 * and against the token held in ResetExtras, and then a ResetPwdParams is handed to the
 * activity-scoped ResetViewModel. The view model's reset result LiveData, observed from
 * onActivityCreated, hides the loading dialog. On failure it shows a toast; on success it shows a
 * toast and logs the session out. Arguments arrive as a ResetExtras under the key resetExtras and
 * are parsed through ResetConfirmFragmentArgs in onViewCreated.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentResetConfirmBinding;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.ResetPwdParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.reset.viewmodel.ResetViewModel;

import app.common.KeyboardHelper;
import app.http.data.Resource;
import app.user.SessionManager;
import app.init.DeviceInfo;
import app.init.PhoneUtils;
import app.init.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class ResetConfirmFragment extends BaseFragment {

    private FragmentResetConfirmBinding mViewBinding;

    private ResetExtras mResetExtras;

    private boolean mIsPasswordFeedback;
    private ResetViewModel mResetViewModel;
    private NavController mNavController;

    /**
     * Stores the extras under resetExtras, the key ResetConfirmFragmentArgs.fromBundle requires,
     * so parseBundle accepts a fragment built here.
     */
    public static ResetConfirmFragment newInstance(ResetExtras resetExtras) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("resetExtras", resetExtras);
        ResetConfirmFragment fragment = new ResetConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the activity's loading dialog, then shows the given message, or the default failure
     * text when the message is null or empty.
     */
    private void onResetPasswordFail(String message) {
        ((ResetActivity) requireActivity()).dismissLoading();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showErrorToastRes(R.string.reset_password_fail);
        } else {
            ToastUtils.showErrorToast(message);
        }
    }

    /**
     * After hiding the loading dialog and showing the success text, ends the session through
     * SessionManager.logout.
     */
    private void onResetPasswordSuccess() {
        ((ResetActivity) requireActivity()).dismissLoading();
        ToastUtils.showErrorToastRes(R.string.reset_password_success);
        SessionManager.getInstance().logout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so any fragment of ResetActivity that asks the activity's
        // provider gets this same ResetViewModel instance.
        mResetViewModel = new ViewModelProvider(requireActivity()).get(ResetViewModel.class);
        // Tied to the view lifecycle, so the observer is removed when this fragment's view is
        // destroyed.
        mResetViewModel.getResetPwdResult().observe(getViewLifecycleOwner(), new Observer<Resource<ApiResult<String>>>() {
            @Override
            public void onChanged(Resource<ApiResult<String>> apiResultResource) {
                // A null resource counts as failure with the default text. ERROR passes its
                // message on, SUCCESS logs out, and any other status changes nothing.
                if (apiResultResource == null) {
                    onResetPasswordFail(getString(R.string.reset_password_fail));
                } else if (apiResultResource.status == Status.ERROR) {
                    onResetPasswordFail(apiResultResource.message);
                } else if (apiResultResource.status == Status.SUCCESS) {
                    onResetPasswordSuccess();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mViewBinding = FragmentResetConfirmBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the arguments lack resetExtras or hold null there. With no arguments at all,
        // fromBundle receives null and fails on its first call.
        parseBundle(getArguments());
        setupViews();
        // mResetViewModel, used by the confirm click, is assigned in onActivityCreated, which runs
        // after onViewCreated and before any click can arrive.
        setListeners();
    }

    private void parseBundle(Bundle bundle) {
        mResetExtras = ResetConfirmFragmentArgs.fromBundle(bundle).getResetExtras();
    }

    private void setupViews() {
        mNavController = NavHostFragment.findNavController(this);
        mViewBinding.headerBinding.titleView.setText(getString(R.string.reset_confirm_title));
        mViewBinding.headerBinding.subtitleView.setText(getString(R.string.reset_confirm_subtitle));
    }

    private void setListeners() {
        addDisposable(RxView.clicks(mViewBinding.clearImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        mViewBinding.passwordEdit.setText(null);
                    }
                }));

        addDisposable(RxView.clicks(mViewBinding.feedbackImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // The flag, the input type and the icon switch together. The flag starts
                        // false, so the first tap shows the password and the open eye.
                        if (mIsPasswordFeedback) {
                            mIsPasswordFeedback = false;
                            mViewBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            mViewBinding.feedbackImage.setImageResource(R.drawable.ic_close_eye);
                        } else {
                            mIsPasswordFeedback = true;
                            mViewBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            mViewBinding.feedbackImage.setImageResource(R.drawable.ic_open_eye);
                        }
                        // Changing the input type can move the caret, so it is put back after the
                        // last character.
                        mViewBinding.passwordEdit.setSelection(mViewBinding.passwordEdit.length());
                    }
                }));

        // throttleFirst drops taps for one second after each accepted one, so a double tap sends
        // one request.
        addDisposable(RxView.clicks(mViewBinding.confirmButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        KeyboardHelper.hideKeyboardFromEditText(requireContext(), mViewBinding.passwordEdit);
                        // Trimmed, so input made only of spaces counts as empty and gets the hint
                        // toast.
                        String password = mViewBinding.passwordEdit.getText().toString().trim();
                        // Checks run in order; the first failure shows its toast and stops. E.g. a
                        // well-formed password that differs from the token in ResetExtras ends at
                        // the mismatch toast, and nothing is sent.
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showErrorToastRes(R.string.reset_confirm_password_hint);
                        } else if (!PhoneUtils.isValidPassword(password)) {
                            ToastUtils.showErrorToastRes(R.string.reset_password_incorrect);
                        } else if (!TextUtils.equals(mResetExtras.getToken(), password)) {
                            ToastUtils.showErrorToastRes(R.string.reset_confirm_password_not_match);
                        } else if (!PhoneUtils.isValidMobile(mResetExtras.getMobile())) {
                            ToastUtils.showErrorToastRes(R.string.reset_invalid_mobile_number);
                        } else if (TextUtils.isEmpty(mResetExtras.getAgentCode())) {
                            ToastUtils.showErrorToastRes(R.string.reset_invalid_agent_code);
                        } else {
                            ((ResetActivity) requireActivity()).showLoadingResIdCancelable(R.string.reset_loading_message, false);
                            String androidId = DeviceInfo.getAndroidId(requireContext());
                            ResetPwdParams params = new ResetPwdParams.Builder()
                                    .mobile(mResetExtras.getMobile())
                                    .agentCode(mResetExtras.getAgentCode())
                                    .newRawPassword(mResetExtras.getToken())
                                    .passwordFlg(mResetExtras.getType() == 0)
                                    .openId(androidId)
                                    .build();
                            mResetViewModel.setResetPwdParams(params);
                        }
                    }
                }));
    }
}
