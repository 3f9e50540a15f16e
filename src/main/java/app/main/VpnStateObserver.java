/*
 * Updates the main screen's connect button from VPN state changes. Each state sets the status
 * text. DISCONNECTED, CONNECTED and FAILED load a static drawable into the Lottie view through
 * Glide, while CONNECTING plays the first part of the connecting animation and hands off to
 * ConnectAnimatorListener. The previous state is kept in the activity's vpnState field and written
 * after the switch. This lets a CONNECTED that follows CONNECTING be told apart, and only that
 * case reports, restarts the duration job, uploads the status and logs success.
 */
package app.main;

import androidx.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.ui.vpn.MainActivity;
import com.telnono.freevpnpro.ui.vpn.MainViewModel;

import androidx.lifecycle.ViewModelKt;

import app.error.ErrorHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;

public final class VpnStateObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object o) {
        // A null state skips the switch but is still stored as the previous state below.
        VPN.VPNState state = (VPN.VPNState) o;
        if (state != null) {
            switch (state) {
                case DISCONNECTED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connect));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect;
                    RequestBuilder<Drawable> request = Glide.with(connectView).load(drawable).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop());
                    // The Lottie view is an ImageView, so Glide can put the static icon into it in
                    // place of the animation.
                    request.into(connectView);
                    break;
                }
                case CONNECTING: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connecting));
                    activity.getBinding().connectView.setAnimation(R.raw.animator_connecting);
                    // The first pass stops at frame 25 without looping. The listener added below
                    // takes over when that pass ends.
                    activity.getBinding().connectView.setMaxFrame(25);
                    activity.getBinding().connectView.loop(false);
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    ConnectAnimatorListener listener = new ConnectAnimatorListener(activity);
                    // A new listener is added on every CONNECTING change. When it fires it clears
                    // all update listeners, so listeners do not pile up across finished passes.
                    connectView.addAnimatorUpdateListener(listener);
                    activity.getBinding().connectView.playAnimation();
                    break;
                }
                case CONNECTED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connected));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect_success;
                    RequestBuilder<Drawable> request = Glide.with(connectView).load(drawable).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop());
                    request.into(connectView);
                    // Only a fresh connection (not a repeated CONNECTED state) starts the follow-up work
                    if (activity.vpnState == VPN.VPNState.CONNECTING) {
                        activity.toReport();
                        MainViewModel model = activity.getViewModel();
                        // Any earlier limitDurationJob is cancelled while it is active, before the
                        // field is replaced by the newly launched job.
                        Job job = model.limitDurationJob;
                        if (job != null && job.isActive()) {
                            job.cancel(null);
                        }
                        // The job is launched in viewModelScope, so it is cancelled along with the
                        // view model. Its handle is kept so the next fresh connection can cancel
                        // it.
                        model.limitDurationJob = BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> model.limitConnectDuration(continuation));
                        MainViewModel uploadModel = activity.getViewModel();
                        CoroutineScope scope = ViewModelKt.getViewModelScope(uploadModel);
                        // Only the upload launch carries ErrorHandler. The limit-duration launch
                        // gets none.
                        BuildersKt.launch(scope, new ErrorHandler(CoroutineExceptionHandler.Key), CoroutineStart.DEFAULT,
                                (launched, continuation) -> uploadModel.uploadConnectStatus(continuation));
                        FirebaseAnalytics.getInstance(activity).logEvent("Vpn_connect_success", null);
                    }
                    break;
                }
                case FAILED: {
                    activity.getBinding().tvConnect.setText(activity.getString(R.string.connect_fail));
                    LottieAnimationView connectView = activity.getBinding().connectView;
                    Integer drawable = R.drawable.i_connect_fail;
                    RequestBuilder<Drawable> request = Glide.with(connectView).load(drawable).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop());
                    request.into(connectView);
                    // Logged on every FAILED change, whereas success is logged only after
                    // CONNECTING.
                    FirebaseAnalytics.getInstance(activity).logEvent("Vpn_connect_failed", null);
                    break;
                }
                default:
                    break;
            }
        }
        // Must stay after the switch, because the CONNECTED branch compares against the previous
        // state. Writing it first would make that check never true.
        activity.vpnState = state;
    }

    public VpnStateObserver(MainActivity activity) {
        this.activity = activity;
    }
}
