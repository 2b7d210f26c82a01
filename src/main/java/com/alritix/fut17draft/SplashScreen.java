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
    Interstitial interstitial_Ad = null;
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
        setStricMode();

        language = Locale.getDefault().getLanguage();
        //Reads the texts and flags from the remote XML structure
        readXmlStructure();
        // Turns the two characters backslash and n from the XML into real line breaks, so
        // "Hi\nThere" shows on two lines.
        messageEn = messageEn.replace("\\n", "\n");
        messageEs = messageEs.replace("\\n", "\n");

        TextView noticement = (TextView) findViewById(R.id.eulaText);

        // Checking Language
        if (language.equals("es") && ! messageEs.equals("")) {
            noticement.setText(messageEs);
        } else if (!language.equals("es") && !messageEn.equals("")) {
            noticement.setText(messageEn);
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
                    if(interstitial_Ad.isAdLoaded())
                    {
                        interstitial_Ad.showAd();
                    }
                    else
                    {
                        // No ad is shown, so no close callback comes: the main menu opens at once.
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            // A new ad is loaded before leaving, so the next click has one ready.
                            interstitial_Ad.loadAd();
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
                        if (interstitial_Ad.isAdLoaded()) {
                            interstitial_Ad.showAd();
                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                interstitial_Ad.loadAd();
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

            interstitial_Ad = new Interstitial(SplashScreen.this, "YOUR_APPNEXT_PLACEMENT_ID");
            interstitial_Ad.loadAd();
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
        String ruta = System.getProperty("config.host", "https://config-host.example") + "/app/" + _folderId + "/xmlstructure.xml";

        try
        {
            //CHECKING FOR XML EXIST OR EMPTY ............
            if (_xmlStructure.read(this, ruta))
            {
                //GET LIST OF LAYOUT TYPES

                List< XmlStructure.XmlInfo> xml_layouts = _xmlStructure.layoutTypes();
                List< XmlStructure.XmlInfo> xml_adtypes = _xmlStructure.adTypes();

                //CHECKING FOR XML LAYOUT TYPES & ADTYPES IS NULL OR COUNT DOESN'T MATCH

                if (xml_layouts != null && xml_layouts.size() == 1)
                {
                    // the info is only used when exactly one row is present

                    XmlStructure.XmlInfo info1 = xml_layouts.get(0);
                    // UI text
                    messageEn= info1.messageEn;
                    messageEs= info1.messageEs;
                    buttonYesEn= info1.buttonYesEn;
                    buttonYesEs= info1.buttonYesEs;
                    buttonNoEn= info1.buttonNoEn;
                    buttonNoEs= info1.buttonNoEs;
                    // Force User to Exit the Application
                    forceExit=info1.forceExit;


                } // end if layouts

                //CHECKING FOR XML AD TYPES

                if (xml_adtypes != null && xml_adtypes.size() == 1)
                {
                    // the info is only used when exactly one row is present
                    XmlStructure.XmlInfo info2 = xml_adtypes.get(0);
                    admob = info2.admob;
                    appnext = info2.appnext;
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
    public void setStricMode(){ //Permits network access on the main thread.
        if(Build.VERSION.SDK_INT>9)
        {
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }




}
