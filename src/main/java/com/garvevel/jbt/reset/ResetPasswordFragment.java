/*
 * Lets the user enter a new password during the reset flow and, once it passes the checks, stores
 * it in the shared ResetExtras and moves to the confirm screen. onViewCreated first reads the
 * extras through ResetPasswordFragmentArgs, then sets up the header and the NavController, then
 * wires the next, clear and show-password buttons, whose handlers rely on both. The only other
 * state is whether the password is currently shown in plain text.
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
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentResetPasswordBinding;
import com.garvevel.jbt.reset.model.ResetExtras;

import app.init.PhoneUtils;
import app.init.ToastUtils;
import app.common.KeyboardHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class ResetPasswordFragment extends BaseFragment {

    private FragmentResetPasswordBinding mViewBinding;
    private NavController mNavController;
    private ResetExtras mResetExtras;
    /**
     * True while the password is shown as plain text; starts false, so the first tap on the eye
     * reveals it.
     */
    private boolean mIsPasswordFeedback;

    /**
     * Uses the key "resetExtras", the one ResetPasswordFragmentArgs.fromBundle requires, so a
     * fragment made here parses its arguments without throwing.
     */
    public static ResetPasswordFragment newInstance(ResetExtras extras) {
        Bundle args = new Bundle();
        args.putParcelable("resetExtras", extras);
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseBundle(Bundle args) {
        // fromBundle throws IllegalArgumentException when the extras are missing or null, so this
        // screen cannot start without them.
        ResetPasswordFragmentArgs fragmentArgs = ResetPasswordFragmentArgs.fromBundle(args);
        mResetExtras = fragmentArgs.getResetExtras();
    }

    private void setListeners() {
        addDisposable(RxView.clicks(mViewBinding.nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // The keyboard is hidden before validation, so it is out of the way when
                        // an error toast appears.
                        KeyboardHelper.hideKeyboardFromEditText(requireContext(), mViewBinding.passwordEdit);
                        String password = mViewBinding.passwordEdit.getText().toString().trim();
                        // Checks run in order: an empty field, or one of only spaces after trim,
                        // gets the empty message first; only a non-empty value reaches
                        // PhoneUtils.isValidPassword.
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showErrorToastRes(R.string.reset_password_empty);
                        } else if (!PhoneUtils.isValidPassword(password)) {
                            ToastUtils.showErrorToastRes(R.string.reset_password_incorrect);
                        } else {
                            // The password is carried forward in the extras' token field, and the
                            // same object goes to the confirm screen.
                            mResetExtras.setToken(password);
                            ResetPasswordFragmentDirections.ActionResetPasswordFragmentToResetConfirmFragment action =
                                    ResetPasswordFragmentDirections.actionResetPasswordFragmentToResetConfirmFragment(mResetExtras);
                            mNavController.navigate(action);
                        }
                    }
                }));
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
                        if (mIsPasswordFeedback) {
                            mIsPasswordFeedback = false;
                            // TYPE_TEXT_VARIATION_PASSWORD masks the text.
                            mViewBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            mViewBinding.feedbackImage.setImageResource(R.drawable.ic_close_eye);
                        } else {
                            mIsPasswordFeedback = true;
                            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the text.
                            mViewBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            mViewBinding.feedbackImage.setImageResource(R.drawable.ic_open_eye);
                        }
                        // Changing the input type can move the cursor, so it is put back at the
                        // end of the text.
                        mViewBinding.passwordEdit.setSelection(mViewBinding.passwordEdit.length());
                    }
                }));
    }

    private void setupViews() {
        // setListeners runs after this, so the next button always has a controller to navigate
        // with.
        mNavController = NavHostFragment.findNavController(this);
        mViewBinding.headerBinding.titleView.setText(getString(R.string.reset_password_title));
        mViewBinding.headerBinding.subtitleView.setText(getString(R.string.reset_password_subtitle));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBinding = FragmentResetPasswordBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // parseBundle must run first because the next-button handler writes into mResetExtras.
        parseBundle(getArguments());
        setupViews();
        setListeners();
    }
}
