/*
 * Runs the SMS verification step of a password reset. It reads ResetExtras from the fragment
 * arguments, sends a code to that mobile number the first time the screen is shown, and submits
 * the code once the input view reports it complete. Both requests go out as params set on the
 * activity-scoped ResetViewModel, and this fragment observes its send and check result LiveData;
 * each observer dismisses the activity's loading dialog, then shows a toast or navigates on. A
 * successful send starts a 60-second countdown that hides the retry link until it ends.
 * onViewCreated must wire the listeners before onActivityCreated fires the automatic send through
 * a click on the retry link.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentResetVerificationBinding;
import com.garvevel.jbt.http.model.Api;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.CheckSmsParams;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.reset.viewmodel.ResetViewModel;

import app.common.KeyboardHelper;
import app.http.data.Resource;
import app.init.PhoneUtils;
import app.init.ToastUtils;
import app.verifycode.view.VerifyCodeView;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * Second step of the password reset: sends an SMS code to the mobile number in ResetExtras, checks
 * the code the user types, and on success navigates to the reset-password screen. Results come
 * back through the activity-scoped ResetViewModel.
 */
public class ResetVerificationFragment extends BaseFragment {

  /**
   * Length of the resend countdown in seconds; startCountDown emits this many values plus one,
   * from 60 down to 0.
   */
  private static final int COUNT_DOWN_TIME = 60;

  private NavController mNavController;
  private FragmentResetVerificationBinding mViewBinding;
  private ResetViewModel mResetViewModel;

  /**
   * Reset params
   */
  private ResetExtras mResetExtras;

  /**
   * Kept on the fragment instance, not the view, so only the first onActivityCreated sends
   * automatically; a recreated view of the same instance restarts the countdown instead.
   */
  private boolean isAutoSend = true;

  /**
   * Stores the extras under the same "resetExtras" key that
   * ResetVerificationFragmentArgs.fromBundle reads in parseBundle, so a fragment made here parses
   * its arguments the same way as one reached by navigation.
   */
  public static ResetVerificationFragment newInstance(ResetExtras resetExtras) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("resetExtras", resetExtras);

    ResetVerificationFragment fragment = new ResetVerificationFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Handles each failed check: an empty errMsg falls back to the invalid-code text, and the input
   * is cleared so the user can type a new code, which fires onInputCompleted again.
   */
  private void onCheckFail(String errMsg) {
    ((ResetActivity) requireActivity()).dismissLoading();

    if (TextUtils.isEmpty(errMsg)) {
      ToastUtils.showErrorToastRes(R.string.reset_invalid_sms_code);
    } else {
      ToastUtils.showErrorToast(errMsg);
    }

    mViewBinding.captchaEdit.reset();
  }

  /**
   * Clears the entered code before leaving, then passes the same ResetExtras on to the
   * reset-password screen through the navigation action.
   */
  private void onCheckSuccess() {
    ((ResetActivity) requireActivity()).dismissLoading();

    mViewBinding.captchaEdit.reset();
    ResetVerificationFragmentDirections.ActionResetVerificationFragmentToResetPasswordFragment
        action = ResetVerificationFragmentDirections
        .actionToResetPasswordFragment(mResetExtras);
    mNavController.navigate(action);
  }

  /**
   * Toasts errMsg, or the generic send-failure text when errMsg is null or empty; the countdown is
   * not started, so a failed send never hides the retry link.
   */
  private void onSendSmsCodeFail(String errMsg) {
    ((ResetActivity) requireActivity()).dismissLoading();
    if (TextUtils.isEmpty(errMsg)) {
      ToastUtils.showErrorToastRes(R.string.reset_send_sms_fail);
    } else {
      ToastUtils.showErrorToast(errMsg);
    }
  }

  /**
   * Only a successful send starts the countdown, which hides the retry link for its duration.
   */
  private void onSendSmsCodeSuccess() {
    ((ResetActivity) requireActivity()).dismissLoading();
    ToastUtils.showErrorToastRes(R.string.reset_send_sms_success);
    startCountDown();
  }

  /**
   * fromBundle throws IllegalArgumentException unless the arguments hold a non-null "resetExtras",
   * so later uses of mResetExtras can rely on it being set.
   */
  private void parseBundle(Bundle bundle) {
    ResetVerificationFragmentArgs args = ResetVerificationFragmentArgs.fromBundle(bundle);
    mResetExtras = args.getResetExtras();
  }

  private void setCountDownVisible(boolean visible) {
    mViewBinding.countdownText.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Both listeners only put params into the ViewModel; the outcome of each request arrives through
   * the observers registered in onActivityCreated.
   */
  private void setListeners() {
    // throttleFirst drops further taps within one second of an accepted tap, so a double tap sends
    // one request.
    addDisposable(
        RxView.clicks(mViewBinding.retryText)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Unit>() {
              @Override
              public void accept(Unit unit) {
                // An invalid mobile number never reaches the ViewModel.
                if (!PhoneUtils.isMobileNumber(mResetExtras.getMobile())) {
                  ToastUtils.showErrorToastRes(R.string.reset_invalid_mobile_number);
                  return;
                }

                ((ResetActivity) requireActivity())
                    .showLoadingResIdCancelable(R.string.reset_loading_message, false);

                /**
                 * 调用发送验证码接口
                 */
                mResetViewModel.setSendSmsParams(
                    new SendSmsParams(mResetExtras.getMobile(),"0","modify-password-check"));
              }
            })
    );

    // onInputCompleted fires once the code view holds a full code; onTextChanged does nothing, so
    // partial input sends no request.
    mViewBinding.captchaEdit.setOnVerificationCodeChangedListener(
        new VerifyCodeView.OnCodeChangedListener() {
          @Override
          public void onInputCompleted(CharSequence charSequence) {
            String smsCode = charSequence.toString();

            ((ResetActivity) requireActivity())
                .showLoadingResIdCancelable(R.string.reset_loading_message, false);

            /**
             * 调用核对验证码接口
             */
            mResetViewModel.setCheckSmsParams(
                new CheckSmsParams(mResetExtras.getMobile(), smsCode, "0"));
          }

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

          }
        });
  }

  private void setRetryBtnVisible(boolean visible) {
    mViewBinding.retryText.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Must run after parseBundle, because the subtitle embeds the mobile number from mResetExtras,
   * formatted by PhoneUtils into the subtitle string resource.
   */
  private void setupViews() {
    mNavController = NavHostFragment.findNavController(this);

    mViewBinding.headerBinding.titleView.setText(getString(R.string.reset_verification_title));
    String subTitle = getString(R.string.reset_verification_subtitle,
        PhoneUtils.formatMobile(mResetExtras.getMobile()));
    mViewBinding.headerBinding.subtitleView.setText(subTitle);
  }

  /**
   * interval(0, 1 s) emits 0, 1, 2… at once and then every second; take(61) keeps 0..60 and the
   * map turns them into 60..0, so the text counts from 60 to 0 over 60 seconds before completion
   * shows the retry link again.
   */
  private void startCountDown() {
    addDisposable(
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(COUNT_DOWN_TIME + 1)
            .map(new Function<Long, Long>() {
              @Override
              public Long apply(Long aLong) {
                return COUNT_DOWN_TIME - aLong;
              }
            })
            .doOnSubscribe(new Consumer<Disposable>() {
              // doOnSubscribe runs when the subscription is made, on the calling thread, so the
              // retry link is hidden and the countdown text shown before the first tick arrives.
              @Override
              public void accept(Disposable disposable) {
                // On subscribed
                setRetryBtnVisible(false);
                setCountDownVisible(true);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              // Ticks are produced on a background scheduler; observeOn moves them to the main
              // thread before the TextView is touched.
              @Override
              public void accept(Long aLong) {
                updateCountDown(aLong);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {

              }
            }, new Action() {
              // Runs after the tick for 0 has been shown.
              @Override
              public void run() {
                // On complete.
                setCountDownVisible(false);
                setRetryBtnVisible(true);
              }
            })
    );
  }

  /**
   * The remaining seconds are the format argument of the string resource, and the formatted text
   * is parsed as HTML so it can carry styling.
   */
  private void updateCountDown(Long count) {
    String countDownText = getString(R.string.reset_verification_count_down, count);
    mViewBinding.countdownText.setText(HtmlCompat.fromHtml(countDownText, HtmlCompat.FROM_HTML_MODE_LEGACY));
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Scoped to the activity, so the ViewModel and its last results outlive this fragment's view
    // and are shared with anything else that asks the activity's provider for it.
    mResetViewModel = new ViewModelProvider(requireActivity())
        .get(ResetViewModel.class);
    // The results held now are the ones LiveData replays to this new view; the view before it has
    // taken them.
    final Resource<ApiResult<String>> replayedSend = mResetViewModel.getSendSmsResult().getValue();
    final Resource<ApiResult<String>> replayedCheck = mResetViewModel.getCheckSmsResult().getValue();

    /**
     * 监听发送验证码结果
     */
    mResetViewModel.getSendSmsResult()
        .observe(getViewLifecycleOwner(), new Observer<Resource<ApiResult<String>>>() {
          @Override
          public void onChanged(Resource<ApiResult<String>> apiResultResource) {
            // LiveData delivers once the view is started, and it replays the last result to a new
            // view. The replayed result is dropped, so it does not toast again or navigate; a
            // result held back while the app was in the background is taken on return.
            if (apiResultResource == replayedSend) {
              return;
            }

            // A null value counts as a failed send.
            if (apiResultResource == null) {
              onSendSmsCodeFail(getString(R.string.reset_send_sms_fail));
              return;
            }

            if (apiResultResource.status == Status.ERROR) {
              onSendSmsCodeFail(apiResultResource.message);
              return;
            }

            // Example: with data present and a result code that is neither empty nor Api.FAIL,
            // Api.MANYTIMES gives the too-many-requests message and any other code counts as sent.
            // A status other than ERROR or SUCCESS matches no branch, so nothing happens and the
            // loading dialog stays up.
            if (apiResultResource.status == Status.SUCCESS) {
              if (apiResultResource.data != null && !TextUtils
                  .isEmpty(apiResultResource.data.getResultCode()) && !TextUtils
                  .equals(Api.FAIL, apiResultResource.data.getResultCode())) {

                if(TextUtils.equals(Api.MANYTIMES, apiResultResource.data.getResultCode())){
                  onSendSmsCodeFail(getString(R.string.reset_send_sms_manytimes_fail));
                  return;
                }

                onSendSmsCodeSuccess();
              } else {
                onSendSmsCodeFail(getString(R.string.reset_send_sms_fail));
              }
            }
          }
        });

    /**
     * 监听核对验证码结果
     */
    mResetViewModel.getCheckSmsResult()
        .observe(getViewLifecycleOwner(), new Observer<Resource<ApiResult<String>>>() {
          @Override
          public void onChanged(Resource<ApiResult<String>> apiResultResource) {
            // Compared by reference, so a new Resource delivered after this view subscribes is
            // handled even if its content equals the replayed one.
            if (apiResultResource == replayedCheck) {
              return;
            }

            if (apiResultResource == null) {
              onCheckFail(getString(R.string.reset_invalid_sms_code));
              return;
            }

            // ERROR shows the server's message, or the invalid-code text when that message is
            // empty, and clears the input.
            if (apiResultResource.status == Status.ERROR) {
              onCheckFail(apiResultResource.message);
              return;
            }

            if (apiResultResource.status == Status.SUCCESS) {
              // Only "suc" proceeds. "timeout" means the code expired, and any other result code,
              // or no data, is reported as an invalid code.
              if(apiResultResource.data != null && TextUtils.equals(Api.SUCCESS, apiResultResource.data.getResultCode())){
                onCheckSuccess();
              }else{
                if(apiResultResource.data != null && TextUtils.equals(Api.TIMEOUT, apiResultResource.data.getResultCode())){
                  onCheckFail(getString(R.string.reset_sms_code_expired));
                  return;
                }
                onCheckFail(getString(R.string.reset_invalid_sms_code));
              }
            }
          }
        });

    /**
     * To send sms immediately.
     */
    if (isAutoSend) {
      isAutoSend = false;

      // performClick goes through the RxView click stream that setListeners registered in
      // onViewCreated, so the mobile-number check, the loading dialog and the throttle apply to
      // the automatic send as well.
      mViewBinding.retryText.performClick();

    } else {
      // A recreated view starts a full 60-second countdown rather than resuming the earlier one.
      startCountDown();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The binding is inflated without the container; every other method reaches the views through
    // it, so none of them may run before this.
    mViewBinding = FragmentResetVerificationBinding.inflate(inflater);
    return mViewBinding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back to this screen raises the keyboard on the code input
    // again.
    KeyboardHelper.showKeyboardForEditText(requireContext(), mViewBinding.captchaEdit);
  }

  @Override
  public void onViewCreated(@NonNull View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: setupViews reads mResetExtras, which parseBundle sets, and setListeners must
    // be in place before onActivityCreated's automatic click.
    parseBundle(getArguments());
    setupViews();
    setListeners();
  }
}
