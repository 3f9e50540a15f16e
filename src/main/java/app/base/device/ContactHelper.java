/*
 * Opens external apps from the application Context fetched through Koin: a viewer for a URL, or a
 * mail composer addressed to the email_address string resource. Each intent runs in a new task and
 * is started only when some activity resolves it, so with no matching app the call does nothing.
 */
package app.base.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnono.freevpnpro.R;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

public final class ContactHelper implements KoinComponent {
  public static final ContactHelper instance = new ContactHelper();

  /**
   * Mask bit 1 supplies the default URL; otherwise the given URL is opened.
   */
  public static void openUrl(String link, int mask) {
    String url;
    if ((mask & 1) != 0) {
      url = "http://www.privacy-site.example/assets/Privacy%20Policy.html";
    } else {
      url = link;
    }
    Intrinsics.checkNotNullParameter(url, "url");
    Uri uri = Uri.parse(url);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    // NEW_TASK lets startActivity work when the Context from Koin is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(KoinJavaComponent.<Context>get(Context.class).getPackageManager()) != null) {
      KoinJavaComponent.<Context>get(Context.class).startActivity(intent);
    }
  }

  @Override
  public Koin getKoin() {
    // Koin lookups go to the global Koin instance, which must already be started.
    return GlobalContext.INSTANCE.get();
  }

  public final void sendEmail() {
    String mailto = "mailto:" + KoinJavaComponent.<Context>get(Context.class).getString(R.string.email_address);
    Intent intent = new Intent("android.intent.action.SENDTO");
    // A mailto URI with ACTION_SENDTO limits the handlers to apps that send email.
    intent.setData(Uri.parse(mailto));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(KoinJavaComponent.<Context>get(Context.class).getPackageManager()) != null) {
      KoinJavaComponent.<Context>get(Context.class).startActivity(intent);
    }
  }
}
