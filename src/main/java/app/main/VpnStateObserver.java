package app.main;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.ui.vpn.MainActivity;
import com.telnono.freevpnpro.ui.vpn.MainViewModel;
import com.telnono.freevpnpro.ui.vpn.MainViewModel$limitConnectDuration$2;
import com.telnono.freevpnpro.ui.vpn.MainViewModel$uploadConnectStatus$2;

import k.a.v0;
import k.a.y;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Sets the connect button text and artwork for each VPN state, and starts follow-up work only on a
 * fresh connection.
 */
public final class VpnStateObserver implements g.p.q {
    public final MainActivity activity;

    @Override
    public final void a(Object o) {
        VPN.VPNState state = (VPN.VPNState) o;
        if (state != null) {
            switch (state) {
                case DISCONNECTED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connect));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect;
                    // Static states load a drawable into connectView in place of the Lottie
                    // animation.
                    h.e.a.o.a request = h.e.a.b.d(connectView).j(drawable).D(h.e.a.k.r.e.c.b()).p(new h.e.a.k.r.c.i_2(), true);
                    ((h.e.a.f_2) request).z(connectView);
                    break;
                }
                case CONNECTING: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connecting));
                    activity.getBinding().connectView.setAnimation(R.raw.animator_connecting);
                    // The intro plays only up to frame 25. ConnectAnimatorListener takes over when
                    // that pass ends.
                    activity.getBinding().connectView.setMaxFrame(25);
                    activity.getBinding().connectView.f(false);
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    ConnectAnimatorListener listener = new ConnectAnimatorListener(activity);
                    // A new listener is added on every CONNECTING state. When it fires it clears
                    // this list, which removes the listener too.
                    connectView.k.g.e.add(listener);
                    activity.getBinding().connectView.h();
                    break;
                }
                case CONNECTED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connected));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect_success;
                    h.e.a.o.a request = h.e.a.b.d(connectView).j(drawable).D(h.e.a.k.r.e.c.b()).p(new h.e.a.k.r.c.i_2(), true);
                    ((h.e.a.f_2) request).z(connectView);
                    // Only a fresh connection (not a repeated CONNECTED state) starts the follow-up work
                    if (activity.vpnState == VPN.VPNState.CONNECTING) {
                        activity.toReport();
                        MainViewModel model = activity.getViewModel();
                        // Any earlier limitDurationJob is given O(null) when a() holds, before the
                        // field is replaced by the newly launched job.
                        v0 job = model.limitDurationJob;
                        if (job != null && job.a()) {
                            job.O(null);
                        }
                        model.limitDurationJob = h.i.b.e.d.a0(g.i.b.d.D(model), null, null,
                                new MainViewModel$limitConnectDuration$2(model, null), 3, null);
                        MainViewModel uploadModel = activity.getViewModel();
                        y scope = g.i.b.d.D(uploadModel);
                        CoroutineExceptionHandler.a key = CoroutineExceptionHandler.a.e;
                        // Only the upload launch carries UploadStatusExceptionHandler. The
                        // limit-duration launch gets none.
                        h.i.b.e.d.a0(scope, new UploadStatusExceptionHandler(key), null,
                                new MainViewModel$uploadConnectStatus$2(uploadModel, null), 2, null);
                        FirebaseAnalytics.getInstance(activity).logEvent("Vpn_connect_success", null);
                    }
                    break;
                }
                case FAILED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connect_fail));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect_fail;
                    h.e.a.o.a request = h.e.a.b.d(connectView).j(drawable).D(h.e.a.k.r.e.c.b()).p(new h.e.a.k.r.c.i_2(), true);
                    ((h.e.a.f_2) request).z(connectView);
                    FirebaseAnalytics.getInstance(activity).logEvent("Vpn_connect_failed", null);
                    break;
                }
                default:
                    break;
            }
        }
        // Stored after the switch so that the CONNECTED branch can still compare against the
        // previous state. A null state skips the switch but is still stored.
        activity.vpnState = state;
    }

    public VpnStateObserver(MainActivity activity) {
        this.activity = activity;
    }
}
