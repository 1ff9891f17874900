/*
 * Singleton payment dispatcher: pay picks WeChat for PAY_TYPE_WECHAT and Alipay for every other
 * value. Both paths report through RxBus, not a return value. Alipay's blocking PayTask runs on
 * the io scheduler, and its result, or a synthetic failure, is posted on the main thread. The
 * WeChat request is built from the order JSON and sent. Failures found before or while sending go
 * through onResp, so listeners get one event kind. release disposes the pending Alipay
 * subscription and detaches the WeChat api.
 */
package app.payment.sdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.event.KeyValue;
import app.event.RxBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Pays an order with the SDK its pay type names and posts the SDK's answer on RxBus, on the main
 * thread: "alipaid" with a PayResult, "wxpaid" with WeChat's BaseResp.
 * <p>
 * Alipay's orderInfo is the SDK's order string; PayTask runs off the main thread. WeChat's is the
 * JSON of the pay request (appid, partnerid, prepayid, package, noncestr, timestamp, sign); WeChat
 * answers onResp, and when the request can't be sent (no WeChat app, bad order) the answer is an
 * error (ERR_COMM).
 */
public class PayClient implements IWXAPIEventHandler {

    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;

    /**
     * Created eagerly; the same object also serves as the IWXAPIEventHandler, so the instance that
     * sends a request is the one that posts WeChat's answer.
     */
    private static final PayClient INSTANCE = new PayClient();

    private Disposable aliPayTask;
    private IWXAPI wxApi;

    private PayClient() {
    }

    public static PayClient getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String orderInfo, int payType) {
        if (payType == PAY_TYPE_WECHAT) {
            payByWeChat(activity, orderInfo);
        } else {
            payByAlipay(activity, orderInfo);
        }
    }

    private void payByAlipay(final Activity activity, final String orderInfo) {
        aliPayTask = Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // payV2 blocks until the pay flow ends, which is why this callable is subscribed
                // on the io scheduler.
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        RxBus.getInstance().post(new KeyValue<>("alipaid", new PayResult(result)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A thrown exception still produces an "alipaid" event, with resultStatus
                        // "4000" and the exception's message as memo, so listeners need no
                        // separate error path.
                        Map<String, String> result = new HashMap<>();
                        result.put("resultStatus", "4000");
                        result.put("memo", e.getMessage());
                        RxBus.getInstance().post(new KeyValue<>("alipaid", new PayResult(result)));
                    }
                });
    }

    private void payByWeChat(Activity activity, String orderInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException | NullPointerException e) {
            onResp(error("订单信息有误"));
            return;
        }
        // The app id comes from the order itself, so the api is created per payment and replaces
        // the previous reference.
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), req.appId, true);
        if (!wxApi.isWXAppInstalled()) {
            onResp(error("未安装微信"));
        } else if (!wxApi.registerApp(req.appId) || !wxApi.sendReq(req)) {
            onResp(error("微信支付请求失败"));
        }
    }

    private static BaseResp error(String message) {
        PayResp resp = new PayResp();
        // ERR_COMM is a generic failure code, so these local failures differ from WeChat's own
        // errors only by errStr.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = message;
        return resp;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat's answer to the pay request.
     */
    @Override
    public void onResp(BaseResp resp) {
        RxBus.getInstance().post(new KeyValue<>("wxpaid", resp));
    }

    /**
     * Each reference is nulled after release, so a second call does nothing.
     */
    public void release() {
        if (aliPayTask != null) {
            aliPayTask.dispose();
            aliPayTask = null;
        }
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }
}
