// Stand-in for the mobile ads SDK: the error of a failed ad load (written from its callers in this tree).
package app.ads.sdk.mobile.api;

/** Why a load failed: a code and a message. */
public class AdLoadError {
  /** The unit id is not one this SDK serves. */
  public static final int ERROR_CODE_NO_FILL = 3;

  private final int code;
  private final String message;

  public AdLoadError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "AdLoadError(code=" + code + ", message=" + message + ")";
  }
}
