/*
 * Runs one payment at a time. startPay remembers the order number, pay type and callback, asks the
 * server for order details and hands them to PayClient. The result arrives later as a KeyValue
 * event on RxBus, picked up by the subscription the constructor makes once. A success is then
 * confirmed with the server through queryOrderStatus, which reuses the stored order number and pay
 * type, so each startPay overwrites the state the event handling depends on. Network requests go
 * into a CompositeDisposable, which release clears along with PayClient.
 */
package app.core.main.pay;

import android.app.Activity;
import android.text.TextUtils;

import app.event.KeyValue;
import app.event.RxBus;
import app.http.observer.ApiResultObserver;
import app.network.account.AccountApi;
import app.payment.sdk.PayClient;
import app.payment.sdk.PayResult;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.network.bean.OrderInfo;
import com.garvevel.jbt.network.bean.OrderParam;
import com.garvevel.jbt.network.bean.OrderStatusParam;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class PayManager {

    public static class InstanceHolder {
        private final static PayManager INSTANCE = new PayManager();

        private InstanceHolder() {
        }

        public static PayManager get() {
            return INSTANCE;
        }
    }

    public static final PayManager getInstance() {
        return InstanceHolder.get();
    }

    public void addSubscription(Disposable subscription) {
        // The composite is created lazily and survives clearSubscriptions, since clear disposes
        // its members but, unlike dispose, leaves it able to take new ones.
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public void release() {
        clearSubscriptions();
        PayClient.getInstance().release();
    }


    private CompositeDisposable subscriptions;
    private PayCallback callback;

    private String orderNo;
    private int payType;

    private PayManager() {
        registerPayEvents();
    }

    public void startPay(final Activity activity, final String orderNo, final int payType, final PayCallback callback) {
        this.orderNo = orderNo;
        this.payType = payType;
        this.callback = callback;
        if (callback != null) {
            callback.onPayStart();
        }
        addSubscription(AccountApi.getInstance().getOrderInfo(new OrderParam(payType, orderNo), new ApiResultObserver<OrderInfo>() {
            @Override
            public void onSuccess(ApiResult<OrderInfo> result) {
                // Pays with the pay type the server returns, not the one passed to startPay;
                // queryOrderStatus still sends the stored payType.
                PayClient.getInstance().pay(activity, result.getData().orderInfo, result.getData().payType);
            }

            @Override
            public void onFailure(Throwable e) {
                // Fetching the order failed, so onOrderError is used rather than onPayError and no
                // payment client is started.
                if (PayManager.this.callback != null) {
                    PayManager.this.callback.onOrderError(e.getMessage());
                }
            }
        }));
    }

    private void registerPayEvents() {
        // kept out of subscriptions, which release() clears
        RxBus.getInstance().toObservable(KeyValue.class).subscribe(new Consumer<KeyValue>() {
            @Override
            public void accept(KeyValue o) {
                if ("wxpaid".equals(o.getKey())) {
                    BaseResp resp = (BaseResp) o.getValue();
                    // Only code 0 goes on to server confirmation, with no trade id. Code -1 passes
                    // the response's error string and -2 an empty message; any other code is
                    // ignored without a callback.
                    if (resp.errCode == 0) {
                        queryOrderStatus(null);
                    } else if (resp.errCode == -1) {
                        if (callback != null) {
                            callback.onPayError(resp.errStr);
                        }
                    } else if (resp.errCode == -2) {
                        if (callback != null) {
                            callback.onPayError("");
                        }
                    }
                } else if ("alipaid".equals(o.getKey())) {
                    PayResult resp = (PayResult) o.getValue();
                    // Only status "9000" is confirmed with the server, passing the result string
                    // as the trade id. Every other status reports the result's message as an
                    // error.
                    if (TextUtils.equals(resp.getStatusCode(), "9000")) {
                        String tradeId = resp.getResult();
                        queryOrderStatus(tradeId);
                    } else {
                        if (callback != null) {
                            callback.onPayError(resp.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void queryOrderStatus(String tradeId) {
        // tradeId may be null, as on the "wxpaid" path; onPayComplete fires only when this server
        // check succeeds.
        addSubscription(AccountApi.getInstance().checkPaid(new OrderStatusParam(payType, orderNo, tradeId), new ApiResultObserver<Object>() {
            @Override
            public void onSuccess(ApiResult<Object> result) {
                if (callback != null) {
                    callback.onPayComplete();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onPayError(e.getMessage());
                }
            }
        }));
    }

    public void removeSubscription(Disposable subscription) {
        if (subscriptions != null) {
            subscriptions.remove(subscription);
        }
    }

    public interface PayCallback {
        void onPayStart();

        void onPayError(String errMsg);

        void onOrderError(String errMsg);

        void onPayComplete();
    }
}
