/*
 * Shows the service-agreement and privacy text as a dialog with two tappable links and
 * agree/refuse buttons. onCreateView inflates the binding, then onViewCreated builds the styled
 * text and attaches click streams, so both steps need the binding to exist first. Each button
 * calls the OnProtocolClickListener set by the host, if any, and then dismisses the dialog. The
 * host decides what agreeing or refusing does.
 */
package com.garvevel.jbt.splash.widget;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseDialog;
import com.garvevel.jbt.databinding.FragmentProtocolDialogBinding;

import app.common.SettingsNavigator;
import app.links.UrlUtils;
import app.init.SpanUtils;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class ProtocolDialog extends BaseDialog {

    private FragmentProtocolDialogBinding mViewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mViewBinding = FragmentProtocolDialogBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    /**
     * Builds prefix, service link, connector, privacy link and suffix from string resources. Each
     * link gets the important color and a ClickableSpan that opens its URL in the host activity.
     */
    private SpannableStringBuilder generateBuilder() {

        final String prefix = getString(R.string.protocol_dialog_prefix);
        String serviceProtocol = getString(R.string.protocol_dialog_service_protocol);
        final String and = getString(R.string.protocol_dialog_and);
        String privacyPolicy = getString(R.string.protocol_dialog_privacy_policy);
        String suffix = getString(R.string.protocol_dialog_suffix);
        // Read once and captured by both spans, so the foreground color and the link paint match.
        final int importantColor = getResources().getColor(R.color.protocol_dialog_important_color);

        return SpanUtils.of(prefix)
                .append(serviceProtocol).foregroundColor(importantColor)
                .clickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SettingsNavigator.openUrl(requireActivity(), UrlUtils.protocolUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(importantColor);
                        ds.setUnderlineText(false);
                    }
                }).flags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .append(and)
                .append(privacyPolicy).foregroundColor(importantColor)
                .clickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SettingsNavigator.openUrl(requireActivity(), UrlUtils.privacyUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(importantColor);
                        ds.setUnderlineText(false);
                    }
                }).flags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .append(suffix)
                .build();
    }

    private void setupViews() {

        mViewBinding.contentText.setText(generateBuilder());
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods;
        // the transparent highlight color stops a tapped span from flashing a background.
        mViewBinding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        mViewBinding.contentText.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    private void setListeners() {

        // throttleFirst keeps only the first click in any one-second window, so a double tap
        // cannot call onAgree twice before the dismissal takes effect. dismissAllowingStateLoss
        // still dismisses if the host state has already been saved.
        addDisposable(RxView.clicks(mViewBinding.agreeText)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // With no listener set, the tap only dismisses the dialog.
                        if (mListener != null) {
                            mListener.onAgree();
                        }
                        dismissAllowingStateLoss();
                    }
                }));
        addDisposable(RxView.clicks(mViewBinding.refuseText)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        if (mListener != null) {
                            mListener.onDisagree();
                        }
                        dismissAllowingStateLoss();
                    }
                }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setListeners();
    }

    private OnProtocolClickListener mListener;

    public void setOnClickListener(OnProtocolClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the two buttons; each is called before the dialog dismisses itself.
     */
    public interface OnProtocolClickListener {
        void onAgree();
        void onDisagree();
    }
}
