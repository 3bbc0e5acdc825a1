/*
 * Loads a native library and, on construction, parses the JSON string returned by stringFromJNI
 * into many CONSTANTS string fields. Four fields come from the JSON only when pref.getAIC() is
 * false; otherwise they come from the stored preference values. The rest are read from the JSON in
 * both cases. CONSTANTS.pref must be set before constructing, and this must run before
 * CryptoHandler is first used, so that CSK is in place.
 */
package com.cysabex.helixstack.utils;

import org.json.JSONObject;

public class Jparser {

    static {
        // Runs once, when the class is first initialized, so the native method is bound before any
        // constructor calls it. A load failure surfaces as an error during class initialization,
        // not as an exception caught by the constructor.
        System.loadLibrary("native-lib");
    }

    public Jparser(){
        try{
            JSONObject jsonResponse = new JSONObject(stringFromJNI());
            // A null pref throws here and is caught below, leaving every field unchanged.
            if (!CONSTANTS.pref.getAIC()){
                CONSTANTS.GPDR = jsonResponse.getString("GPDR");
                CONSTANTS.AA = jsonResponse.getString("AA");
                CONSTANTS.AB = jsonResponse.getString("AB");
                CONSTANTS.AI = jsonResponse.getString("AI");
            }else{
                CONSTANTS.GPDR = CONSTANTS.pref.getGPDR();
                CONSTANTS.AA = CONSTANTS.pref.getAA();
                CONSTANTS.AB = CONSTANTS.pref.getAB();
                CONSTANTS.AI = CONSTANTS.pref.getAI();
            }
            // getString throws on a missing key, and the catch then skips every later assignment
            // while keeping the earlier ones. A key missing in the middle therefore leaves all
            // following fields at their previous values.
            CONSTANTS.AL = jsonResponse.getString("AL");
            CONSTANTS.AIL = jsonResponse.getString("AIL");
            CONSTANTS.ACL = jsonResponse.getString("ACL");
            CONSTANTS.AGRLL = jsonResponse.getString("AGRLL");
            CONSTANTS.AGRL = jsonResponse.getString("AGRL");
            CONSTANTS.ADGL = jsonResponse.getString("ADGL");
            CONSTANTS.AAIL = jsonResponse.getString("AAIL");
            CONSTANTS.ARGL = jsonResponse.getString("ARGL");
            CONSTANTS.AUAL = jsonResponse.getString("AUAL");
            CONSTANTS.AGTL = jsonResponse.getString("AGTL");
            CONSTANTS.ARDL = jsonResponse.getString("ARDL");
            CONSTANTS.AGDL = jsonResponse.getString("AGDL");
            CONSTANTS.AMBL = jsonResponse.getString("AMBL");
            CONSTANTS.ASGL = jsonResponse.getString("ASGL");
            CONSTANTS.CSK = jsonResponse.getString("CSK");
            CONSTANTS.ACIL = jsonResponse.getString("ACIL");
            CONSTANTS.GIL = jsonResponse.getString("GIL");
            CONSTANTS.ACID = jsonResponse.getString("ACID");
            CONSTANTS.AGL = jsonResponse.getString("AGL");
            CONSTANTS.AKK = jsonResponse.getString("AKK");
            CONSTANTS.AMPL = jsonResponse.getString("AMPL");
            CONSTANTS.AFLL = jsonResponse.getString("AFLL");
            CONSTANTS.AFL = jsonResponse.getString("AFL");
            CONSTANTS.SK1 = jsonResponse.getString("SK1");
            CONSTANTS.SK2 = jsonResponse.getString("SK2");
            CONSTANTS.SKGR = jsonResponse.getString("SKGR");
            CONSTANTS.SKGAID = jsonResponse.getString("SKGAID");
            CONSTANTS.JCID = jsonResponse.getString("JCID");
            CONSTANTS.JCN = jsonResponse.getString("JCN");
            CONSTANTS.JCI = jsonResponse.getString("JCI");
            CONSTANTS.JGN = jsonResponse.getString("JGN");
            CONSTANTS.JGI = jsonResponse.getString("JGI");
            CONSTANTS.JGID = jsonResponse.getString("JGID");
            CONSTANTS.JGD = jsonResponse.getString("JGD");
            CONSTANTS.JGRU = jsonResponse.getString("JGRU");
            CONSTANTS.JGL = jsonResponse.getString("JGL");
            CONSTANTS.JGR = jsonResponse.getString("JGR");
            CONSTANTS.JGTV = jsonResponse.getString("JGTV");
            CONSTANTS.JGLK = jsonResponse.getString("JGLK");
            CONSTANTS.JGRV = jsonResponse.getString("JGRV");
            CONSTANTS.JGP = jsonResponse.getString("JGP");
            CONSTANTS.JGF = jsonResponse.getString("JGF");
            CONSTANTS.JVSGK = jsonResponse.getString("JVSGK");
            CONSTANTS.AMBKMP = jsonResponse.getString("AMBKMP");
            CONSTANTS.AMBKL = jsonResponse.getString("AMBKL");
            CONSTANTS.AMBKS = jsonResponse.getString("AMBKS");
            CONSTANTS.AUL = jsonResponse.getString("AUL");
            CONSTANTS.AURL = jsonResponse.getString("AURL");
            CONSTANTS.AUAAL = jsonResponse.getString("AUAAL");
        }catch (Exception e){
            CONSTANTS.logCat("JPARSER = "+e.getMessage());
            e.getLocalizedMessage();
        }

    }

    public native String stringFromJNI();
}
