package com.alritix.fut17draft;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.absdev.fut17.R;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;

import java.util.List;
import java.util.Locale;

/**
 * Shows a notice with two buttons. The texts and the ad and exit flags come from a remote XML read
 * on the main thread. The layout defaults stay wherever the XML gives nothing.
 */
public class SplashScreen extends Activity {
    private String language;
    private String _folderId = "fifa";
    Interstitial interstitialAd = null;
    XmlStructure _xmlStructure;
    // A value of 1 makes the No button close the application
    private int forceExit=-1;
    private int admob=-1;
    private int appnext=-1;
    //MESSAGES
    // Messages English
    private String messageEn = "";
    // Messages Spanish
    private String messageEs = "";
    //BUTTONS
    // Buttons English
    private String buttonYesEn = "";
    private String buttonNoEn = "";
    // Buttons Spanish
    private String buttonYesEs = "";
    private String buttonNoEs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        //Allows the XML structure to be downloaded on the main thread.
        setStrictMode();

        language = Locale.getDefault().getLanguage();
        //Reads the texts and flags from the remote XML structure
        readXmlStructure();
        // Turns the two characters backslash and n from the XML into real line breaks, so
        // "Hi\nThere" shows on two lines.
        messageEn = messageEn.replace("\\n", "\n");
        messageEs = messageEs.replace("\\n", "\n");

        TextView noticeText = (TextView) findViewById(R.id.eulaText);

        // Checking Language
        if (language.equals("es") && ! messageEs.equals("")) {
            noticeText.setText(messageEs);
        } else if (!language.equals("es") && !messageEn.equals("")) {
            noticeText.setText(messageEn);
        }


        Button button = (Button) findViewById(R.id.yesButton);

        // Checking Language
        if (language.equals("es") && ! buttonYesEs.equals("")) {
            button.setText(buttonYesEs);
        } else if (!language.equals("es") && !buttonYesEn.equals("")) {
            button.setText(buttonYesEn);
        }


        // MainActivity is started from the ad-closed callback, or at once when no ad has loaded.
        // With admob set to 1 this button does nothing.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // AppNext interstitial unless the AdMob flag is set
                if (! (admob==1)) {
                    if(interstitialAd.isAdLoaded())
                    {
                        interstitialAd.showAd();
                    }
                    else
                    {
                        // No ad is shown, so no close callback comes: the main menu opens at once.
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            // A new ad is loaded before leaving, so the next click has one ready.
                            interstitialAd.loadAd();
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                        }

                    });
                }


            }

        }); // end Yes button

        button = (Button) findViewById(R.id.noButton);

        // Checking Language
        if (language.equals("es") && ! buttonNoEs.equals("")) {
            button.setText(buttonNoEs);
        } else if (!language.equals("es") && !buttonNoEn.equals("")) {
            button.setText(buttonNoEn);
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // forceExit equal to 1 closes the splash without showing an ad.
                if (forceExit==1) {
                    finish();
                } else {

                    // AppNext interstitial unless the AdMob flag is set
                    if (! (admob==1)) {
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.showAd();
                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                interstitialAd.loadAd();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                }

            }
        }); // end NO button


        // AppNext interstitial unless the AdMob flag is set
        if (! (admob==1)) {

            interstitialAd = new Interstitial(SplashScreen.this, "YOUR_APPNEXT_PLACEMENT_ID");
            interstitialAd.loadAd();
        }

    }



    /**
     * Any read failure or exception leaves every field at its default, and the exception is only
     * printed. Each list is used only when it holds exactly one entry.
     */
    public void readXmlStructure() {

        //READS THE XML STRUCTURE FOR MESSAGES, BUTTON TEXTS AND AD FLAGS


        if (_xmlStructure == null) _xmlStructure = new XmlStructure();

        //DOWNLOADS THE XML STRUCTURE
        String xmlUrl = System.getProperty("config.host", "https://config-host.example") + "/app/" + _folderId + "/xmlstructure.xml";

        try
        {
            //CHECKING FOR XML EXIST OR EMPTY ............
            if (_xmlStructure.read(this, xmlUrl))
            {
                //GET LIST OF LAYOUT TYPES

                List< XmlStructure.XmlInfo> layoutInfos = _xmlStructure.layoutTypes();
                List< XmlStructure.XmlInfo> adTypeInfos = _xmlStructure.adTypes();

                //CHECKING FOR XML LAYOUT TYPES & ADTYPES IS NULL OR COUNT DOESN'T MATCH

                if (layoutInfos != null && layoutInfos.size() == 1)
                {
                    // the info is only used when exactly one row is present

                    XmlStructure.XmlInfo layoutInfo = layoutInfos.get(0);
                    // UI text
                    messageEn= layoutInfo.messageEn;
                    messageEs= layoutInfo.messageEs;
                    buttonYesEn= layoutInfo.buttonYesEn;
                    buttonYesEs= layoutInfo.buttonYesEs;
                    buttonNoEn= layoutInfo.buttonNoEn;
                    buttonNoEs= layoutInfo.buttonNoEs;
                    // Force User to Exit the Application
                    forceExit=layoutInfo.forceExit;


                } // end if layouts

                //CHECKING FOR XML AD TYPES

                if (adTypeInfos != null && adTypeInfos.size() == 1)
                {
                    // the info is only used when exactly one row is present
                    XmlStructure.XmlInfo adInfo = adTypeInfos.get(0);
                    admob = adInfo.admob;
                    appnext = adInfo.appnext;
                }

            } // end for xml exists


        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * StrictMode.setThreadPolicy is called only when SDK_INT is above 9. permitAll lifts every
     * thread check, including network access, for the main thread.
     */
    public void setStrictMode(){ //Permits network access on the main thread.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }




}
