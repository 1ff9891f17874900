/*
 * Collects an agent code for the password-reset flow, looks the agent up through the
 * activity-scoped ResetViewModel, and moves on to the verification screen. onViewCreated reads the
 * ResetExtras and wires the views. The next button then hands AgentParams to the view model, and
 * the observer set up in onActivityCreated passes the agent result to getAgentInfosSuccess or
 * getAgentInfosFail. Both of those close the loading dialog that the click handler opened.
 * mResetExtras is the one object shared along the way: it receives the agent's code and mobile and
 * is then passed on as the navigation argument.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentResetMobileBinding;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.reset.dialog.AgentAdapter;
import com.garvevel.jbt.reset.dialog.AgentDialog;
import com.garvevel.jbt.reset.model.Agent;
import com.garvevel.jbt.reset.model.AgentResult;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.reset.viewmodel.ResetViewModel;

import app.http.data.Resource;
import app.init.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ResetMobileFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; every view access below goes through it.
     */
    private FragmentResetMobileBinding mViewBinding;
    private NavController mNavController;
    /**
     * Set by parseBundle, then given the chosen agent's code and mobile before it is handed to the
     * next screen.
     */
    private ResetExtras mResetExtras;

    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance any other
     * fragment gets by asking the activity's provider.
     */
    private ResetViewModel mResetViewModel;
    /**
     * Created on the first showAgentDialog call and reused by later calls.
     */
    private AgentDialog mAgentDialog;

    /**
     * dismissAllowingStateLoss lets this run even after the state has been saved, such as from
     * onDestroyView, where a plain dismiss could throw.
     */
    private void closeAgentDialog() {
        if (mAgentDialog != null && mAgentDialog.isShowing()) {
            mAgentDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Error path for the lookup: a null or empty message falls back to a generic server-error
     * string, otherwise the server's own text is shown.
     */
    private void getAgentInfosFail(String msg) {
        ((ResetActivity) requireActivity()).dismissLoading();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showErrorToastRes(R.string.prompt_server_internal_error);
        } else {
            ToastUtils.showErrorToast(msg);
        }
    }

    /**
     * Only the first agent in the list is used. For agents [A, B] where A has a mobile, A's code
     * and mobile go into mResetExtras and the screen navigates with that same object. A null list,
     * an empty list, or a first agent without a mobile shows the check-failed toast instead.
     */
    private void getAgentInfosSuccess(AgentResult agentResult) {
        ((ResetActivity) requireActivity()).dismissLoading();
        List<Agent> agents = agentResult.getAgents();
        Agent agent = agents != null && !agents.isEmpty() ? agents.get(0) : null;
        if (agent != null && !TextUtils.isEmpty(agent.getMobile())) {
            mResetExtras.setAgentCode(agent.getAgentCode());
            mResetExtras.setMobile(agent.getMobile());

            ResetMobileFragmentDirections.ActionResetMobileFragmentToResetVerificationFragment action =
                    ResetMobileFragmentDirections.actionResetMobileFragmentToResetVerificationFragment(mResetExtras);
            mNavController.navigate(action);
        } else {
            ToastUtils.showErrorToastRes(R.string.reset_check_agent_fail);
        }
    }

    /**
     * Packs the extras under the same key that parseBundle looks for first.
     */
    public static ResetMobileFragment newInstance(ResetExtras extras) {
        Bundle args = new Bundle();
        args.putParcelable("com.garvevel.jbt.reset.extras", extras);
        ResetMobileFragment fragment = new ResetMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the extras from the arguments (newInstance), else from the nav graph's default value
     * for the argument. With neither it falls back to an empty ResetExtras, so mResetExtras is
     * never null after this runs.
     */
    private void parseBundle(Bundle args) {
        // parseBundle runs in onViewCreated, before onActivityCreated registers the observer, so
        // the controller is set before getAgentInfosSuccess can navigate with it.
        mNavController = NavHostFragment.findNavController(this);
        final NavDestination root = mNavController.getGraph();
        NavArgument argument = root.getArguments().get("com.garvevel.jbt.reset.extras");
        if (args != null && args.getParcelable("com.garvevel.jbt.reset.extras") != null) {
            mResetExtras = args.getParcelable("com.garvevel.jbt.reset.extras");
        } else if (argument != null && argument.getDefaultValue() != null) {
            mResetExtras = (ResetExtras) argument.getDefaultValue();
        } else {
            mResetExtras = new ResetExtras();
        }
    }

    private void setListeners() {
        // The clear button is not throttled; each tap just empties the field.
        addDisposable(RxView.clicks(mViewBinding.clearImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        mViewBinding.mobileEdit.setText(null);
                    }
                }));
        // throttleFirst drops taps within one second of an accepted one, so a double tap does not
        // start two lookups or open the loading dialog twice.
        addDisposable(RxView.clicks(mViewBinding.nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // The input is trimmed, so a field holding only spaces counts as empty and
                        // no request is sent.
                        String inputCode = mViewBinding.mobileEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(inputCode)) {
                            ToastUtils.showErrorToastRes(R.string.reset_invalid_agent_code);
                        } else {
                            ((ResetActivity) requireActivity()).showLoadingResIdCancelable(R.string.reset_loading_message, false);
                            // The loading dialog opened just above cannot be cancelled and stays
                            // until getAgentInfosSuccess or getAgentInfosFail dismisses it. The
                            // lookup result is read in the getAgentResult observer, not from this
                            // call.
                            mResetViewModel.setAgentParams(new AgentParams(inputCode));
                        }
                    }
                }));
    }

    /**
     * Reads mResetExtras, so it must run after parseBundle.
     */
    private void setupViews() {
        mViewBinding.headerBinding.titleView.setText(getString(R.string.reset_mobile_title));
        mViewBinding.headerBinding.subtitleView.setText(getResources().getString(R.string.reset_mobile_subtitle));
        // An agent code already present in the extras is shown read-only, and the clear button is
        // disabled so it cannot be wiped.
        if (!TextUtils.isEmpty(mResetExtras.getAgentCode())) {
            mViewBinding.mobileEdit.setText(mResetExtras.getAgentCode());
            mViewBinding.mobileEdit.setEnabled(false);
            mViewBinding.clearImage.setEnabled(false);
        }
    }

    /**
     * Builds the dialog and its click listener once; later calls only refresh the list and show
     * it, and do nothing while it is already showing.
     */
    private void showAgentDialog(List<Agent> agentList) {
        if (mAgentDialog == null) {
            mAgentDialog = new AgentDialog();
            mAgentDialog.setCancelable(true);
            mAgentDialog.setOnClickListener(new AgentAdapter.OnAgentClickListener() {
                @Override
                public void onAgentClick(Agent data) {
                    // The dialog is closed before the checks, so it goes away whether or not the
                    // pick is accepted.
                    closeAgentDialog();

                    if (data != null && !TextUtils.isEmpty(data.getMobile())) {
                        ((ResetActivity) requireActivity()).showLoadingResIdCancelable(R.string.reset_loading_message, false);
                        mResetExtras.setMobile(data.getMobile());
                        mResetExtras.setAgentCode(data.getAgentCode());
                        // The chosen agent's mobile and code are stored in mResetExtras before the
                        // SMS request params are handed to the view model.
                        mResetViewModel.setSendSmsParams(new SendSmsParams(data.getMobile(), "0", "modify-password-check"));
                    } else {
                        ToastUtils.showErrorToastRes(R.string.reset_check_agent_fail);
                    }
                }
            });
        }
        if (!mAgentDialog.isShowing()) {
            mAgentDialog.setAgentList(agentList);
            mAgentDialog.show(getAppFragmentManager(), AgentDialog.class.getName());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so the view model and its last result outlive this fragment's
        // view.
        mResetViewModel = new ViewModelProvider(requireActivity()).get(ResetViewModel.class);
        // The result held now is the one LiveData replays to this new view; the view before it has
        // taken it.
        final Resource<ApiResult<AgentResult>> replayed = mResetViewModel.getAgentResult().getValue();
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view registers a fresh one with a fresh replayed value.
        mResetViewModel.getAgentResult().observe(getViewLifecycleOwner(), new Observer<Resource<ApiResult<AgentResult>>>() {
            @Override
            public void onChanged(Resource<ApiResult<AgentResult>> data) {
                // LiveData redelivers the last value when the view lifecycle reaches STARTED.
                // This check drops that replayed result so coming back to this screen does not
                // navigate again, and takes one held back while the app was in the background.
                // LOADING results are ignored as well.
                if (data != replayed) {
                    // The comparison is by reference, so this branch is only reached when the
                    // value held at registration was not null; if it was null, a later null is
                    // dropped like a replay.
                    if (data == null) {
                        getAgentInfosFail(getString(R.string.reset_check_agent_fail));
                    } else if (data.status == Status.ERROR) {
                        getAgentInfosFail(data.message);
                    } else if (data.status == Status.SUCCESS) {
                        // A SUCCESS result is unwrapped twice: the Resource's data is the
                        // ApiResult, whose getData is the AgentResult.
                        getAgentInfosSuccess(data.data.getData());
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBinding = FragmentResetMobileBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the agent dialog together with the view.
        closeAgentDialog();
        super.onDestroyView();
    }

    /**
     * mResetExtras is set by now, since onViewCreated runs before onResume. The prompt repeats on
     * every resume, including a return from later screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        // type 2 is the reset flow started from a first-time login
        if (mResetExtras.getType() == 2) {
            ToastUtils.showErrorToastRes(R.string.login_first_time_prompt);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupViews and setListeners both use mResetExtras, which parseBundle
        // sets.
        parseBundle(getArguments());
        setupViews();
        setListeners();
    }
}
