/*
 * Shows HTML text about the current opus or its recording in a title-less dialog activity. Callers
 * build the launching intent with createIntent, passing a content type. onCreate reads that type
 * back and takes the text from OpusRepository, falling back to the opus's language-specific field
 * when the text is empty. It then loads the text into a WebView with the opus directory as base
 * URL, so relative references in the HTML resolve to files there.
 */
package de.veltelio.carusmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.veltelio.carusmusic.data.DecryptionManager;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.domain.Opus;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebviewDialogActivity
  extends Activity
{
  private static final Logger log = LoggerFactory.getLogger(WebviewDialogActivity.class);
  private WebView webView;


  /**
   * The content type must match one of the two case labels in onCreate; any other value leaves the
   * page empty.
   */
  public static Intent createIntent(Context context, String contentType)
  {
    Intent intent = new Intent(context, WebviewDialogActivity.class);
    intent.putExtra("de.veltelio.carusmusic.CONTENT_TYPE", contentType);
    return intent;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutResources.activity_webview_dialog);

    webView = (WebView)findViewById(ViewIds.infoWebView);

    configureWebView(webView);

    // Get the creating intent extra indicating what we should show
    String contentType = getIntent().getStringExtra("de.veltelio.carusmusic.CONTENT_TYPE");

    // We stay language dependend
    Opus opus = OpusRepository.getInstance().getOpus();
    // Any device language other than German maps to English; for example, a French device gets the
    // English text.
    Locale phoneLocale =
      Locale.GERMAN.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage()) ? Locale.GERMAN : Locale.ENGLISH;
    boolean displayGermanInfo = Locale.GERMAN.equals(phoneLocale);

    // Fallback value if something is null or empty
    String webViewContent = "";
    // A missing extra yields null, and a switch on a null String throws NullPointerException.
    switch(contentType){
      case "CONTENT_OPUS_INFO":{
        webViewContent = OpusRepository.getInstance().getOpusInfo();
        if ( webViewContent.isEmpty() ){
          if ( displayGermanInfo ){
            webViewContent = opus.getOpusInfoOpusLang1();
          }else{
            webViewContent = opus.getOpusInfoOpusLang2();
          }
        }
        break;
      }
      case "CONTENT_RECORD_INFO":{
        webViewContent = OpusRepository.getInstance().getRecordingInfo();
        if ( webViewContent.isEmpty() ){
          if ( displayGermanInfo ){
            webViewContent=opus.getOpusInfoRecordingLang1();
          }else{
            webViewContent=opus.getOpusInfoRecordingLang2();
          }
        }
        break;
      }
    }

    // We open the webViewContent relatively to the Opus dir as base url
    DecryptionManager decryptMan = DecryptionManager.getInstance();
    String decryptedDir = decryptMan.getOpusDir();
    // The trailing slash makes relative links in the HTML resolve inside the opus directory rather
    // than its parent.
    String asBaseUrl = "file:///" + decryptedDir + "/";

    // We load html as text
    webView.loadDataWithBaseURL(asBaseUrl, webViewContent, "text/html", "utf-8", null);
  }

  private void configureWebView(WebView webView)
  {
    WebSettings webSettings = webView.getSettings();
    // File and content access plus JavaScript let the loaded HTML use local images, scripts and
    // content-provider data.
    webSettings.setAllowContentAccess(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setJavaScriptEnabled(true);
  }
}
